/*
 * Shows a paged list of shops fetched from the server and opens a shop's cards screen when a row
 * is tapped. The list can be filtered by a category id passed in the launching intent. initData
 * sends the request for page 0, and each later page is requested when the pull-to-refresh footer
 * is pulled. Both requests pass current_page, page_size, the application's stored longitude and
 * latitude, searchName and category_id to GetShopListHandler, which replies through mHandler.
 * mHandler appends each successful page to mShopList, advances current_page and turns off further
 * loading once the reported total is reached, while the adapter reads mShopList directly.
 */
package com.dorderix.ui.shop;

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
import com.dorderix.view.RectangleImageView;
import com.miratro.http.handler.GetShopListHandler;
import com.miratro.model.GetShopListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Filled from the layout by the AbIocView annotation, like the pull-to-refresh container
	 * below.
	 */
	@AbIocView(id = R.id.shop_listview)
	private ListView listView;
	@AbIocView(id = R.id.activity_push_listview)
	private AbPullToRefreshView mAbPullToRefreshView;

	private ListViewAdapter adapter;
	/**
	 * Holds every shop loaded so far across all pages. The adapter and item clicks index into it
	 * by position, so it only grows, followed by notifyDataSetChanged.
	 */
	List<GetShopListModel.Shop> mShopList = new ArrayList<GetShopListModel.Shop>();
	/**
	 * Page index sent with the next request. It is incremented only after a successful reply, so
	 * the next footer pull after a failed load asks for the same page again.
	 */
	private int current_page = 0;// 当前页 从0开始
	private int page_size = 30;// 每页条数
	/**
	 * Total reported by the server, compared with current_page times page_size to decide when no
	 * pages remain.
	 */
	private int total_size = 0;// 总数

	/**
	 * Stays empty unless the launching intent carries a non-empty category_id extra.
	 */
	private String category_id = "";// 商户列表的类型
	/**
	 * Never reassigned in this class, so every request sends its initial value.
	 */
	private String searchName = "";// 搜索提交上来的汉字

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("商户列表");
		// The adapter and the first request are set up here, as part of view initialisation.
		initData();
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(this);
		// Only footer loading is used, and pull-down refresh is disabled. Load-more starts enabled
		// and is switched off by mHandler once all pages are loaded.
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// Shows a wait view that mHandler dismisses when any reply arrives.
						MyApplication.getContext().showWaitView(
								ShopListActivity.this, "", "");
						// Requests the next page with the same parameters as the first load, and
						// the reply arrives in mHandler.
						new GetShopListHandler(
								mHandler,
								ShopListActivity.this,
								current_page + "",
								page_size + "",
								MyApplication.longitude + "",
								MyApplication.latitude + "",
								searchName,
								category_id).handler();

					}
				});
	}

	@Override
	public void initData() {
		adapter = new ListViewAdapter();
		listView.setAdapter(adapter);
		// Both extras are optional. A category_name extra replaces the default title set in
		// initView.
		if (getIntent() != null) {
			if (!isNull(getIntent().getStringExtra("category_id"))) {
				category_id = getIntent().getStringExtra("category_id");
			}
			if (!isNull(getIntent().getStringExtra("category_name"))) {
				setTitleText(getIntent().getStringExtra("category_name"));
			}
		}
		MyApplication.getContext().showWaitView(ShopListActivity.this, "", "");
		// First page request: current_page is still 0 here because only a successful reply
		// increments it.
		new GetShopListHandler(mHandler, MyApplication.getContext(), current_page+"", page_size+"", MyApplication.longitude+"", MyApplication.latitude+"", searchName, category_id).handler();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait view and the footer spinner are cleared for every message, so a reply other
			// than success also ends the loading state.
			MyApplication.getContext().dimissWaitView();
			mAbPullToRefreshView.onFooterLoadFinish();
			int what = msg.what;
			switch (what) {
			case HandlerCUtils.GETSHOPLIS_SUCCESS: {// 商家搜索（获取商的信息）
				GetShopListModel mGetShopListModel = (GetShopListModel) msg.obj;
				List<GetShopListModel.Shop> shopList = mGetShopListModel.getData();
				total_size = Integer.valueOf(mGetShopListModel.getTotal())
						.intValue();
				// Example with total 75 and page size 30: after the first page current_page is 1
				// and 75 > 30 keeps loading on. After the third page 75 <= 90 disables load-more.
				++current_page;
				if (total_size <= (current_page * page_size)) {
					mAbPullToRefreshView.setLoadMoreEnable(false);
				}
				// New rows are appended after earlier pages rather than replacing them, then the
				// adapter redraws.
				mShopList.addAll(shopList);
				adapter.notifyDataSetChanged();
			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_shop_list;
	}

	/**
	 * Adapter over mShopList that recycles row views through a ViewHolder stored in each row's
	 * tag.
	 */
	public class ListViewAdapter extends BaseAdapter {

		class ViewHolder {
			private RectangleImageView image;
			private TextView name;
			private TextView address;
			private TextView detail;
			private TextView discountTxt;
			private TextView zengTagTxt;
			private View discountView;
			private TextView distanceTxt;
		}

		/**
		 * A null observer is ignored instead of being passed on to BaseAdapter.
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
				convertView = LayoutInflater.from(ShopListActivity.this)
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
				mViewHolder.discountView = convertView
						.findViewById(R.id.discount_view);
				mViewHolder.discountTxt = (TextView) convertView
						.findViewById(R.id.discount_text);
				mViewHolder.zengTagTxt = (TextView) convertView
						.findViewById(R.id.zeng_tag);
				mViewHolder.distanceTxt = (TextView) convertView
						.findViewById(R.id.distance);
				// The view id is set to the position only when the row is inflated, so a recycled
				// row keeps the position it was first created for.
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			GetShopListModel.Shop mShop = mShopList.get(position);
			// 商户名称
			mViewHolder.name
					.setText(isNull(mShop.getShop_name()) ? "(商户名称等待上传)"
							: mShop.getShop_name());
			// With a category name, the detail line is prefixed by it in brackets, as in
			// 【name】description. Otherwise only the description shows.
			if (StringCommonUtils.isNullOrEmpty(mShop.getCategory_name())) {
				mViewHolder.detail.setText(mShop.getDescription());
			} else {
				mViewHolder.detail.setText("【" + mShop.getCategory_name()
						+ "】" + mShop.getDescription());
			}

			mViewHolder.address.setText(mShop.getAddress());
			ImageUtils.showCustomRoundCornerBitmap(MyApplication.getContext(),
					mShop.getLogo_url(), mViewHolder.image, 6, true);
			// The discount badge is hidden for the values "10" and "0", and shown with the raw
			// text for any other value.
			String discount = mShop.getLowest_discount();
			// 折扣
			if ((!isNull(discount) && discount.equals("10"))
					|| (!isNull(discount) && discount.equals("0"))) {
				mViewHolder.discountView.setVisibility(View.INVISIBLE);
			} else {
				mViewHolder.discountView.setVisibility(View.VISIBLE);
				mViewHolder.discountTxt.setText(discount);
			}
			// 赠
			if ("10".equals(mShop.getIs_gift())) {
				// The gift tag shows only when is_gift is exactly "10". INVISIBLE keeps its space
				// in the row either way.
				mViewHolder.zengTagTxt.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.zengTagTxt.setVisibility(View.INVISIBLE);
			}
			// 距离
			mViewHolder.distanceTxt.setText(mShop.getDistance());
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mShopList, the same list the adapter draws from, and the shop's id
		// and name are passed to ShopCardsActivity.
		String shop_id = mShopList.get(position).getShop_id();
		String shop_name = mShopList.get(position).getShop_name();
		Bundle mBundle = new Bundle();
		mBundle.putString("shop_id", shop_id);
		mBundle.putString("shop_name", shop_name);
		baseStartActivity(ShopCardsActivity.class, mBundle);
	}
}
