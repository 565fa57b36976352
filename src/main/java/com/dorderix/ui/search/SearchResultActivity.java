/*
 * Shows a paged list of shops matching the search term passed in the "search_str" extra. initData
 * creates the adapter and asks GetShopListHandler for page current_page; each footer pull asks for
 * the same page index again. mHandler gets every reply: it appends a non-empty page to mShopList,
 * advances current_page, and turns off load-more once total_size is covered. An empty first page
 * closes the screen. mShopList is shared by the adapter and the item click, which opens
 * ShopCardsActivity with the chosen shop's id and name.
 */
package com.dorderix.ui.search;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.shop.ShopCardsActivity;
import com.dorderix.view.RectangleImageView;
import com.miratro.http.handler.GetShopListHandler;
import com.miratro.model.GetShopListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@AbIocView(id = R.id.shop_listview)
	private ListView listView;

	@AbIocView(id = R.id.activity_push_listview)
	private AbPullToRefreshView mAbPullToRefreshView;

	/**
	 * Grows by appending each page that arrives and is never cleared, so adapter positions stay
	 * stable.
	 */
	List<GetShopListModel.Shop> mShopList = new ArrayList<GetShopListModel.Shop>();

	private ListViewAdapter adapter;

	// 当前页面索引
	private int current_page = 0;
	// 页面大小
	private int page_size = 30;
	// 总页面条数
	private int total_size = 0;

	private String search_str;

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("搜索列表");
		initData();
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(this);
		// 设置加载更多可见
		mAbPullToRefreshView.setLoadMoreEnable(true);
		// 关闭下拉刷新
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(
							AbPullToRefreshView abPullToRefreshView) {
						MyApplication.getContext().showWaitView(
								SearchResultActivity.this, "", "");
						// Requests page current_page, which only advances when a non-empty page
						// arrives, so an empty or failed reply means the next pull asks for the
						// same page again.
						new GetShopListHandler(mHandler,
								SearchResultActivity.this,
								current_page + "",
								page_size + "",
								MyApplication.longitude + "",
								MyApplication.latitude + "",
								search_str,
								"").handler();
					}
				});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait view and the footer spinner are closed for every message, whatever its what
			// code, so neither stays on screen after a reply.
			MyApplication.getContext().dimissWaitView();
			mAbPullToRefreshView.onFooterLoadFinish();
			switch (msg.what) {
			case HandlerCUtils.GETSHOPLIS_SUCCESS:
				GetShopListModel mGetShopListModel = (GetShopListModel) msg.obj;
				List<GetShopListModel.Shop> shopList = mGetShopListModel.getData();
				// The total must be a decimal integer string for Integer.valueOf; it is updated on
				// every successful reply, even an empty one.
				total_size = Integer.valueOf(mGetShopListModel.getTotal());
				// An empty first page shows a toast and closes the screen.
				if (shopList == null || shopList.isEmpty()) {
					// An empty page that arrives after earlier pages leaves the list and the
					// load-more state unchanged.
					if (mShopList.isEmpty()) {
						showToast("没有找到搜索结果");
						finish();
					}
				} else {
					++current_page;
					// Example: with a total of 65 and a page size of 30, the check compares 65
					// against 30, then 60, then 90, so load-more is turned off after the third
					// page.
					if (total_size <= current_page * page_size) {
						mAbPullToRefreshView.setLoadMoreEnable(false);
					}
					mShopList.addAll(shopList);
					adapter.notifyDataSetChanged();
				}
				break;

			}
		};
	};

	@Override
	public void initData() {
		// getString with a default gives "" when the key is absent or null, but getExtras itself
		// must not return null.
		search_str = getIntent().getExtras().getString("search_str", "");
		
		adapter = new ListViewAdapter();
		listView.setAdapter(adapter);
		// 等待框
		MyApplication.getContext().showWaitView(this, "", "");
		// The first request runs as the activity opens and passes the application context, while
		// later footer loads pass the activity.
		new GetShopListHandler(mHandler, MyApplication.getContext(),
				current_page + "", page_size + "", MyApplication.longitude
						+ "", MyApplication.latitude + "", search_str, "")
				.handler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_shop_list;
	}

	/**
	 * ListView适配器
	 * 
	 * @ClassName: ListViewAdapter
	 * 
	 */
	public class ListViewAdapter extends BaseAdapter {

		class ViewHolder {
			private RectangleImageView image;
			private TextView name;
			private TextView address;
			private TextView detail;

			// 商家活动标签控件
			private View discountView;
			private TextView discountTxt;
			private TextView zengTagTxt;

			private TextView distanceTxt;
		}

		/**
		 * 忽略为空的观察者
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public int getCount() {
			return mShopList.size();
		}

		@Override
		public Object getItem(int position) {
			return mShopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchResultActivity.this)
						.inflate(R.layout.item_shop, null);
				mViewHolder = new ViewHolder();
				mViewHolder.image = (RectangleImageView) convertView
						.findViewById(R.id.item_shop_image);
				mViewHolder.name = (TextView) convertView
						.findViewById(R.id.item_shop_name);
				mViewHolder.address = (TextView) convertView
						.findViewById(R.id.item_shop_address);
				mViewHolder.detail = (TextView) convertView
						.findViewById(R.id.item_shop_detail);

				// 获取商家活动标签控件
				mViewHolder.discountView = convertView
						.findViewById(R.id.discount_view);
				mViewHolder.discountTxt = (TextView) convertView
						.findViewById(R.id.discount_text);
				mViewHolder.zengTagTxt = (TextView) convertView
						.findViewById(R.id.zeng_tag);

				mViewHolder.distanceTxt = (TextView) convertView
						.findViewById(R.id.distance);

				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// 获取当前的商户
			GetShopListModel.Shop mShop = mShopList.get(position);

			mViewHolder.name
					.setText(isNull(mShop.getShop_name()) ? "(商户名称等待上传)" : mShop
							.getShop_name());
			mViewHolder.detail.setText(mShop.getDescription());
			mViewHolder.address.setText(mShop.getAddress());

			// 把图片改为圆角
			ImageUtils.showCustomRoundCornerBitmap(
					MyApplication.getContext(),
					mShop.getLogo_url(), mViewHolder.image, 6, true);

			// 活动标签。
			// 只取折扣和是否赠送状态
			String lowestDiscountStr = mShop.getLowest_discount();
			// The discount badge is hidden only when the value is exactly "10" or "0"; any other
			// value, such as "8.5", shows the badge with that raw text.
			if ((!isNull(lowestDiscountStr) && lowestDiscountStr.equals("10"))
					|| (!isNull(lowestDiscountStr) && lowestDiscountStr
							.equals("0"))) {
				mViewHolder.discountView.setVisibility(View.INVISIBLE);
			} else {
				mViewHolder.discountView.setVisibility(View.VISIBLE);
				mViewHolder.discountTxt.setText(lowestDiscountStr);
			}

			// Comparing on the literal is null-safe, and the gift tag shows only when the value is
			// exactly "10".
			if ("10".equals(mShop.getIs_gift())) {
				mViewHolder.zengTagTxt.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.zengTagTxt.setVisibility(View.INVISIBLE);
			}

			mViewHolder.distanceTxt.setText(mShop.getDistance());

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight into mShopList, because the adapter reads the same list and
		// no header rows are added.
		String shop_id = mShopList.get(position).getShop_id();
		String shop_name = mShopList.get(position).getShop_name();
		Bundle mBundle = new Bundle();
		mBundle.putString("shop_id", shop_id);
		mBundle.putString("shop_name", shop_name);
		baseStartActivity(ShopCardsActivity.class, mBundle);
	}

}
