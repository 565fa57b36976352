/*
 * Lets the user pick one membership card to share or to give away, depending on the boolean
 * "is_share" extra, and returns it to the caller. initView inflates the same list layout twice and
 * wires one page to usable cards and one to unusable cards inside a two-page ViewPager. initData
 * sends two GetCardListHandler requests, one per page, and their replies arrive on mUseListHandler
 * and mUnUseListHandler. Those handlers fill useList or unuseList and hand the list to the
 * matching UseListAdapter. Tapping a usable card sets the result and finishes; unusable cards are
 * display-only.
 */
package com.dorderix.ui.my;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.UserManager;
import com.miratro.http.handler.GetCardListHandler;
import com.miratro.model.GetCardListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.LogX;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择会员卡
 *
 */
public class CardsChooseActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Filter codes passed as the last GetCardListHandler argument: the usable page asks with
	 * CAN_SHARE or CAN_GIVE, and the unusable page asks with the matching CAN_NOT_ value.
	 */
	private static final String CAN_SHARE = "1";
	private static final String CAN_GIVE = "2";
	private static final String CAN_NOT_SHARE = "3";
	private static final String CAN_NOT_GIVE = "4";

	@AbIocView(id = R.id.use_txt)
	private TextView mUseTxt;
	@AbIocView(id = R.id.unuse_txt)
	private TextView mUnUseTxt;
	@AbIocView(id = R.id.cads_viewpager)
	private ViewPager mViewPager;

	private AbPullToRefreshView mUseAbPullView;
	private ListView mUseListView;
	private UseListAdapter mUseListAdapter;
	// 当前用户会员卡
	private List<GetCardListModel.Card> useList = new ArrayList<GetCardListModel.Card>();

	private AbPullToRefreshView mUnUseAbPullView;
	private ListView mUnUseListView;
	private UseListAdapter mUnUseListAdapter;
	// 当前用户无法使用会员卡
	private List<GetCardListModel.Card> unuseList = new ArrayList<GetCardListModel.Card>();

	private View mUseView;
	private View mUnUseView;
	/**
	 * Result codes for setResult on item click; the code is SHARE_RESULT when is_share is true,
	 * otherwise GIVE_RESULT, and the chosen card always travels under the "card" extra.
	 */
	public static final int GIVE_RESULT = 21;
	public static final int SHARE_RESULT = 22;

	private OrderPagerAdapter mPagerAdapter;

	/**
	 * Cycled by position % 4 for usable cards, so position 5 gets index 1, the blue selector;
	 * unusable cards use a gray background instead.
	 */
	private int[] cardBgs = new int[] { R.drawable.card_bg_green_selector,
			R.drawable.card_bg_blue_selector, R.drawable.card_bg_yellow_selector,
			R.drawable.card_bg_red_selector };


	/**
	 * Each list keeps its own paging counters; the list handlers advance pageIndex only when the
	 * server total exceeds the pages received so far.
	 */
	private int pageIndex_unuse = 0;
	private int pageSize_unuse = 100;
	private int total_size_unuse = 0;
	private int pageIndex = 0;
	private int pageSize = 100;
	private int total_size = 0;

	@Override
	public void initView() {
		// Inflated twice so each page owns separate pull and list views; OrderPagerAdapter adds
		// these exact instances to the pager rather than creating new ones.
		mUseView = LayoutInflater.from(this).inflate(
				R.layout.cards_choose_listview, null);
		mUnUseView = LayoutInflater.from(this).inflate(
				R.layout.cards_choose_listview, null);

		mUseAbPullView = (AbPullToRefreshView) mUseView
				.findViewById(R.id.cards_choose_pullrefreshview);
		mUnUseAbPullView = (AbPullToRefreshView) mUnUseView
				.findViewById(R.id.cards_choose_pullrefreshview);

		mUseListView = (ListView) mUseView
				.findViewById(R.id.cards_choose_listview);
		mUnUseListView = (ListView) mUnUseView
				.findViewById(R.id.cards_choose_listview);

		mUseListAdapter = new UseListAdapter(true);// 会员卡适配器
		mUseListView.setAdapter(mUseListAdapter);
		mUnUseListAdapter = new UseListAdapter(false);
		mUnUseListView.setAdapter(mUnUseListAdapter);

		mPagerAdapter = new OrderPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);

		// 关闭下拉刷新和加载更多
		mUseAbPullView.setPullRefreshEnable(false);
		// Load-more starts off; a list handler turns it back on only when the reported total is
		// larger than the cards fetched so far.
		mUseAbPullView.setLoadMoreEnable(false);

		mUnUseAbPullView.setPullRefreshEnable(false);
		mUnUseAbPullView.setLoadMoreEnable(false);

		initBackLayout();
		// initData runs from here, so the requests go out once the adapters and pager already
		// exist to receive results.
		initData();
	}

	@Override
	public void initListener() {
		mUseTxt.setOnClickListener(this);
		mUnUseTxt.setOnClickListener(this);
		// 给ViewPager添加监听改变TextView的选中状态
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int index) {
						if (index == 0) {
							setTextViewSelected(true);
						} else {
							setTextViewSelected(false);
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		// Only the usable list is clickable. position indexes useList directly, which is the same
		// list object the adapter was given in mUseListHandler.
		mUseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GetCardListModel.Card mCard = useList.get(position);
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("card", mCard);
				mIntent.putExtras(mBundle);
				// is_share was read from the launching Intent in initData and decides which result
				// code the caller sees.
				if (is_share) {
					setResult(SHARE_RESULT, mIntent);// 分享
				} else {
					setResult(GIVE_RESULT, mIntent);// 转赠
				}
				CardsChooseActivity.this.finish();

			}
		});

	}

	/**
	 * Only read by initData, so the screen always opens on page 0, the usable list.
	 */
	private int mCurrentPagerIndex = 0;

	@Override
	public void initData() {
		setTitleText("会员卡列表");
		setTextViewSelected(true);
		mViewPager.setCurrentItem(mCurrentPagerIndex);
		Intent mIntent = getIntent();
		// Without extras, is_share keeps its default false and the screen works in give mode.
		if (mIntent != null && mIntent.getExtras() != null) {
			is_share = mIntent.getExtras().getBoolean("is_share", false);
		}
		// Both requests start at the initial page index with a page size of 100; the first result
		// fills page 0 and the second fills page 1.
		if (is_share) {              //获取可分享的会员卡
			new GetCardListHandler(mUseListHandler, MyApplication.getContext(),
					String.valueOf(pageIndex),
					String.valueOf(pageSize),
					UserManager.getInstance().getMember_id(), CAN_SHARE)
					.handler();
			new GetCardListHandler(mUnUseListHandler,
					MyApplication.getContext(),
					String.valueOf(pageIndex),
					String.valueOf(pageSize),
					UserManager.getInstance().getMember_id(), CAN_NOT_SHARE)
					.handler();
		} else {                     //获取转赠
			new GetCardListHandler(mUseListHandler, MyApplication.getContext(),
					String.valueOf(pageIndex),
					String.valueOf(pageSize),
					UserManager.getInstance().getMember_id(), CAN_GIVE)
					.handler();
			new GetCardListHandler(mUnUseListHandler,
					MyApplication.getContext(),
					String.valueOf(pageIndex),
					String.valueOf(pageSize),
					UserManager.getInstance().getMember_id(), CAN_NOT_GIVE)
					.handler();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_cards_choose;
	}

	@Override
	public void onClick(View v) {
		// Tapping a tab only moves the pager; the page-change listener then updates which tab
		// looks selected.
		switch (v.getId()) {
		case R.id.use_txt:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.unuse_txt:
			mViewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	// 设置TextView的选中状态
	private void setTextViewSelected(boolean useSelected) {
		mUseTxt.setSelected(useSelected);
		mUnUseTxt.setSelected(!useSelected);
	}

	/**
	 * Always serves exactly two pages backed by the pre-inflated views. isViewFromObject can
	 * compare by identity because instantiateItem returns the view itself as the key.
	 */
	public class OrderPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (position == 0) {
				view = mUseView;
			} else {
				view = mUnUseView;
			}
			// The same view object is added again whenever the page is re-instantiated, which
			// works because destroyItem has removed it from the container first.
			container.addView(view, position);
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

	}

	/**
	 * Shared by both pages; is_use only changes the card background, colored for usable cards and
	 * gray for unusable ones. The card list is held by reference, so the list handlers can swap it
	 * via setmCardList.
	 */
	public class UseListAdapter extends BaseAdapter {
		private List<GetCardListModel.Card> mCardList = new ArrayList<GetCardListModel.Card>();
		private boolean is_use = true;

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are dropped here instead of being passed to the base implementation.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		public UseListAdapter(boolean is_use) {
			this.is_use = is_use;
		}

		public List<GetCardListModel.Card> getmCardList() {
			return mCardList;
		}

		public void setmCardList(List<GetCardListModel.Card> mCardList) {
			this.mCardList = mCardList;
		}

		@Override
		public int getCount() {
			// Reports zero rows for a null or empty list, so getView is never asked for a position
			// in that state.
			if (mCardList != null && !mCardList.isEmpty()) {
				return mCardList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(CardsChooseActivity.this)
						.inflate(R.layout.item_card, null);
				mViewHolder = new ViewHolder();
				mViewHolder.cardBg = convertView
						.findViewById(R.id.card_content_view);
				mViewHolder.image = (ImageView) convertView
						.findViewById(R.id.card_image);
				mViewHolder.shopName = (TextView) convertView
						.findViewById(R.id.shop_name);
				mViewHolder.discount = (TextView) convertView
						.findViewById(R.id.discount);
				mViewHolder.cardName = (TextView) convertView
						.findViewById(R.id.card_name);
				mViewHolder.blance = (TextView) convertView
						.findViewById(R.id.blance);
				mViewHolder.discountView = convertView
						.findViewById(R.id.discount_view);
				mViewHolder.vipIcon = (ImageView) convertView
						.findViewById(R.id.vip);
				mViewHolder.icon_zhu = (ImageView) convertView
						.findViewById(R.id.gongxiang_zhu);
				mViewHolder.icon_fu = (ImageView) convertView
						.findViewById(R.id.gongxiang_fu);
				convertView.setId(position);
				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			GetCardListModel.Card mCard = mCardList.get(position);

			if (is_use) {
				mViewHolder.cardBg
						.setBackgroundResource(cardBgs[(position % 4)]);
			} else {
				mViewHolder.cardBg
						.setBackgroundResource(R.drawable.card_bg_10_gray);
			}
			ImageUtils.showCustomRoundCornerBitmap(CardsChooseActivity.this,
					mCard.getLogo_url(), mViewHolder.image, 6, false);

			String danwei = "元";
			// Units "20" shows the balance with 次; any other value, including null, falls back to
			// 元.
			if ("20".equals(mCard.getUnits())) {
				danwei = "次";
			}
			mViewHolder.blance.setText(StringCommonUtils.getNewPrice(mCard.getAvailable_value()) + danwei);
			mViewHolder.cardName.setText(mCard.getCard_name());
			mViewHolder.shopName.setText(mCard.getShop_name());
			// The discount row is hidden only when the value is exactly "10"; a null or empty
			// discount still shows the row, with empty text.
			if (TextUtils.isEmpty(mCard.getDiscount())
					|| !mCard.getDiscount().equals("10")) {
				mViewHolder.discount.setText(mCard.getDiscount());
				mViewHolder.discountView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.discountView.setVisibility(View.GONE);
			}
			// Boolean.valueOf(String) is true only for "true" in any letter case; null or any
			// other text hides the icon.
			boolean is_vip = Boolean.valueOf(mCard.getIs_official());
			mViewHolder.vipIcon.setVisibility(is_vip ? View.VISIBLE
					: View.GONE);

			boolean is_share = Boolean.valueOf(mCard.getIs_share());
			mViewHolder.icon_zhu.setVisibility(is_share ? View.VISIBLE
					: View.GONE);

			// icon_fu appears only when card_get_way is exactly "40".
			if ("40".equals(mCard.getCard_get_way())) {
				mViewHolder.icon_fu.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.icon_fu.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			private View cardBg;
			private ImageView image;
			private ImageView vipIcon;
			private ImageView icon_zhu;
			private ImageView icon_fu;
			private TextView shopName;
			private TextView discount;
			private TextView cardName;
			private TextView blance;
			private View discountView;
		}
	}

	/**
	 * 是否是分享
	 */
	private boolean is_share = false;

	/**
	 * Receives the usable-card reply, updates the paging state and refreshes mUseListAdapter; any
	 * message other than GETCARDLIST_SUCCESS is ignored.
	 */
	private Handler mUseListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerCUtils.GETCARDLIST_SUCCESS: {
				GetCardListModel mGetCardListModel = (GetCardListModel) msg.obj;
				List<GetCardListModel.Card> cardList = mGetCardListModel.getData();
				total_size = Integer.valueOf(mGetCardListModel.getTotal());
				// With pageSize 100 and pageIndex 0, a total of 100 gives 100 <= 100, so the reply
				// replaces useList and load-more stays off. A total of 150 gives 150 > 100, so
				// pageIndex becomes 1, the cards are appended and load-more is enabled.
				if ((total_size <= ((pageIndex + 1) * pageSize))) {
					mUseAbPullView.setLoadMoreEnable(false);
					useList = cardList;
					LogX.i("测试", "没有更多");
				} else {
					pageIndex++;
					useList.addAll(cardList);
					mUseAbPullView.setLoadMoreEnable(true);
					LogX.i("测试", "有更多");
				}
				// Passing the list object again is needed in the replace branch, because useList
				// now points to a different list than the adapter holds.
				mUseListAdapter.setmCardList(useList);
				mUseListAdapter.notifyDataSetChanged();
				break;
			}

			default:
				break;
			}
		};
	};

	/**
	 * Same paging rules as mUseListHandler, applied to the unusable list and its own counters.
	 */
	private Handler mUnUseListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerCUtils.GETCARDLIST_SUCCESS: {
				GetCardListModel mGetCardListModel = (GetCardListModel) msg.obj;
				List<GetCardListModel.Card> cardList = mGetCardListModel.getData();
				total_size_unuse = Integer.valueOf(mGetCardListModel.getTotal());
				if ((total_size_unuse <= ((pageIndex_unuse + 1) * pageSize_unuse))) {
					mUnUseAbPullView.setLoadMoreEnable(false);
					unuseList = cardList;
					LogX.i("测试", "没有更多");
				} else {
					pageIndex_unuse++;
					unuseList.addAll(cardList);
					mUnUseAbPullView.setLoadMoreEnable(true);
					LogX.i("测试", "有更多");
				}
				mUnUseListAdapter.setmCardList(unuseList);
				// notifyDataSetChanged makes the ListView re-query getCount and redraw with the
				// newly set list.
				mUnUseListAdapter.notifyDataSetChanged();
				break;
			}

			default:
				break;
			}
		};
	};
}
