/*
 * Shows a paged list of shops for the card template id received in the launching intent, ten rows
 * per request, sending the device's longitude and latitude with each request. initData sends the
 * first request, and the footer load listener set in initListener sends each later one. Replies
 * arrive on mHandler, which appends rows to mShopList, advances current_page and turns off loading
 * more once the reported total is reached. ListViewAdapter renders mShopList, and tapping a row
 * opens ShopCardsActivity for that shop.
 */
package com.dorderix.ui.shop;

import android.content.Intent;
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
import com.miratro.http.handler.GetCommonShopLisHandler;
import com.miratro.model.GetCommonShopListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonShopListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@AbIocView(id = R.id.activity_push_listview)
	private AbPullToRefreshView mAbPullToRefreshView;
	@AbIocView(id = R.id.common_shop_listview)
	private ListView mShopListView;
	private ListViewAdapter adapter;

	/**
	 * Backing list for ListViewAdapter. Only mHandler adds to it and nothing here clears it, so
	 * pages pile up in the order their replies arrive.
	 */
	List<GetCommonShopListModel.Shop> mShopList = new ArrayList<GetCommonShopListModel.Shop>();
	private String card_template_id;

	/**
	 * Zero-based index sent with the next request. It grows only when a success reply is handled,
	 * so after a failed request the same page is asked for again.
	 */
	private int current_page = 0;
	private int page_size = 10;
	private int total_size = 0;

	@Override
	public void initView() {
		this.setTitleText("适用店铺");
		this.initBackLayout();
		mShopListView.setAdapter(new ListViewAdapter());
		initData();
	}

	@Override
	public void initListener() {
		mShopListView.setOnItemClickListener(this);
		// Only footer loading is on and pull to refresh stays off, so the list is never reset
		// while the activity lives.
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(false);

		// 设置监听器
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// The wait view shown here is dismissed by mHandler on any reply message.
						MyApplication.getContext().showWaitView(
								CommonShopListActivity.this, "", "");

						// Numbers and coordinates are sent as strings built by concatenation.
						// current_page is still the index of the page not yet loaded.
						new GetCommonShopLisHandler(
								mHandler, MyApplication.getContext(),
								card_template_id, current_page + "", page_size
										+ "", MyApplication.longitude + "", MyApplication.latitude + "").handler();
					}
				});

	}

	@Override
	public void initData() {
		adapter = new ListViewAdapter();
		mShopListView.setAdapter(adapter);
		Intent mIntent = getIntent();
		if (mIntent != null) {
			// The launching intent must carry extras holding card_template_id, because getExtras()
			// is dereferenced directly.
			card_template_id = mIntent.getExtras().getString("card_template_id");
			MyApplication.getContext().showWaitView(this, "", "");
			new GetCommonShopLisHandler(
					mHandler, MyApplication.getContext(), card_template_id,
					current_page + "", page_size + "", MyApplication.longitude + "", MyApplication.latitude
							+ "").handler();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_common_shop_list;
	}

	/**
	 * Passes the same card template id on to LocationsActivity.
	 */
	public void goToLocationsActivity(View v) {
		Bundle mBundle = new Bundle();
		mBundle.putString("card_template_id", card_template_id);
		baseStartActivity(LocationsActivity.class, mBundle);
	}

	/**
	 * Built with the default constructor, so it is bound to the looper of the thread that creates
	 * the activity, and its messages are handled on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int id = msg.what;
			// Every message, success or not, dismisses the wait view and ends the footer
			// animation, so the screen does not stay busy after a failure.
			MyApplication.getContext().dimissWaitView();

			mAbPullToRefreshView.onFooterLoadFinish();
			switch (id) {
			case HandlerCUtils.GETCOMMONSHOPLIST_SUCCESS:
				GetCommonShopListModel mGetCommonShopListModel = (GetCommonShopListModel) msg.obj;
				List<GetCommonShopListModel.Shop> shopList = mGetCommonShopListModel.getData();
				// The total must be a decimal integer string, because Integer.valueOf throws on
				// anything else.
				total_size = Integer.valueOf(mGetCommonShopListModel.getTotal());

				current_page = current_page + 1;
				// Example: with a total of 25 and a page size of 10, the checks run 25 <= 10, then
				// 25 <= 20, then 25 <= 30 on the third reply, which turns loading off.
				if (total_size <= current_page * page_size) {
					mAbPullToRefreshView.setLoadMoreEnable(false);
				}
				mShopList.addAll(shopList);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	public class ListViewAdapter extends BaseAdapter {

		/**
		 * Null observers are ignored instead of being passed to BaseAdapter.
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
			// A new row inflates its child views and caches them in a holder. A recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(CommonShopListActivity.this).inflate(R.layout.item_shop, null);
				mViewHolder = new ViewHolder();
				mViewHolder.image = (RectangleImageView) convertView.findViewById(R.id.item_shop_image);
				mViewHolder.name = (TextView) convertView.findViewById(R.id.item_shop_name);
				mViewHolder.address = (TextView) convertView.findViewById(R.id.item_shop_address);
				mViewHolder.detail = (TextView) convertView.findViewById(R.id.item_shop_detail);
				mViewHolder.discountView = convertView.findViewById(R.id.discount_view);
				mViewHolder.discountTxt = (TextView) convertView.findViewById(R.id.discount_text);
				mViewHolder.zengTagTxt = (TextView) convertView.findViewById(R.id.zeng_tag);
				mViewHolder.distanceTxt = (TextView) convertView.findViewById(R.id.distance);
				// The id records only the position the row was first built for. A recycled row
				// keeps that id.
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			GetCommonShopListModel.Shop mShop = mShopList.get(position);
			mViewHolder.name.setText(mShop.getShop_name());
			mViewHolder.detail.setText(mShop.getDescription());
			mViewHolder.address.setText(mShop.getAddress());
			ImageUtils.showCustomRoundCornerBitmap(MyApplication
					.getContext(), mShop.getLogo_url(), mViewHolder.image, 6, true);

			String lowestDiscountStr = mShop.getLowest_discount();
			// A lowest discount of "10" or "0" removes the badge with GONE, so it takes no space.
			// Any other value, null included, shows the badge with that text.
			if ((!isNull(lowestDiscountStr) && lowestDiscountStr.equals("10"))
					|| (!isNull(lowestDiscountStr) && lowestDiscountStr
							.equals("0"))) {
				mViewHolder.discountView.setVisibility(View.GONE);
			} else {
				mViewHolder.discountView.setVisibility(View.VISIBLE);
				mViewHolder.discountTxt.setText(lowestDiscountStr);

			}
			String isGift = mShop.getIs_gift();
			// Only an is_gift value of "10" shows the gift tag. Otherwise the tag is hidden with
			// INVISIBLE, which keeps its space in the row.
			if ("10".equals(isGift)) {
				mViewHolder.discountTxt.setText(lowestDiscountStr);
				mViewHolder.zengTagTxt.setVisibility(View.VISIBLE);

			} else {
				mViewHolder.zengTagTxt.setVisibility(View.INVISIBLE);
			}

			mViewHolder.distanceTxt.setText(mShop.getDistance());
			return convertView;

		}

		class ViewHolder {

			private RectangleImageView image;
			private TextView name;
			private TextView address;
			private TextView detail;
			private View discountView;
			private TextView discountTxt;
			private TextView zengTagTxt;
			private TextView distanceTxt;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header views are added to this list, so position indexes mShopList directly.
		String shop_id = mShopList.get(position).getShop_id();
		String shop_name = mShopList.get(position).getShop_name();
		Bundle mBundle = new Bundle();
		mBundle.putString("shop_id", shop_id);
		mBundle.putString("shop_name", shop_name);
		Intent mIntent = new Intent(this, ShopCardsActivity.class);
		// ShopCardsActivity is started with FLAG_ACTIVITY_NEW_TASK, carrying the shop id and name
		// as extras.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);

	}
}
