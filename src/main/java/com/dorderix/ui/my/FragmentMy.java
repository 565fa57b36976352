/*
 * Shows a user screen: a header with profile, wallet balance and card count above a paged list of
 * the member's cards. initView looks up the views and builds the header. initListener wires the
 * clicks and the footer loader, then calls initData. initData fills the header, asks for the
 * balance, attaches the adapter, resets paging and requests page 0. mHandler appends each returned
 * page to mCardList, which the adapter reads; blanceHandler writes the balance into UserManager
 * and the header.
 */
package com.dorderix.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseFragment;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.http.RespModel.Resp_GetMemberPlatformBalance;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.ui.setting.PersonalDataActivity;
import com.dorderix.ui.setting.SettingActivity;
import com.miratro.http.handler.GetCardPackageListHandler;
import com.miratro.model.GetCardPackageListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.LogX;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentMy extends BaseFragment implements AdapterView.OnItemClickListener{

	View headerView;
	ImageView headImage;
	TextView userName, phoneNumber;
	View userLayout;
	TextView cardCount,account;
	View orderLayout,accountLayout;
	/**
	 * Backing list for ListViewAdapter; each position in it is a list row after the header, so row
	 * indexes must be shifted by the header count before use.
	 */
	private List<GetCardPackageListModel.Card> mCardList = new ArrayList<GetCardPackageListModel.Card>();
	/**
	 * Index of the next page to request; it only advances when the server reports more cards
	 * beyond the pages loaded so far.
	 */
	private int current_page = 0;
	private int page_size = 30;
	private int total_size = 0;
	private ListViewAdapter adapter;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView listView;
	/**
	 * Receives card-page results for both the first load and footer loads; it hides the wait view
	 * and ends the footer spinner for every message before checking its type.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			mAbPullToRefreshView.onFooterLoadFinish();
			switch (msg.what) {
			case HandlerCUtils.GETCARDPACKAGELIST_SUCCESS:
				GetCardPackageListModel model = (GetCardPackageListModel) msg.obj;
				List<GetCardPackageListModel.Card> cardList = model.getData();
				// The total must be a decimal string, since Integer.valueOf parses it before any
				// list handling.
				total_size = Integer.valueOf(model.getTotal());
				// A page-0 reply that arrives while the list already holds cards is dropped, so a
				// repeated first-page result does not append the same cards twice.
				if (current_page == 0 && mCardList.size()>0) {
					// first page already loaded, ignore
				} else {
					// Example with total 75 and page size 30: page 0 gives 75 > 30, so the page
					// moves to 1 and loading stays on; page 1 gives 75 > 60, so it moves to 2;
					// page 2 gives 75 <= 90, so footer loading is turned off.
					if (total_size <= (current_page + 1) * page_size) {
						mAbPullToRefreshView.setLoadMoreEnable(false);
						mCardList.addAll(cardList);
						LogX.i("测试", "没有更多");
					} else {
						current_page++;
						mCardList.addAll(cardList);
						mAbPullToRefreshView.setLoadMoreEnable(true);
						LogX.i("测试", "有更多");
					}
					if (cardCount != null) {
						cardCount.setText("(" + total_size + ")");
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	//mSettingImg
	private ImageView mSettingImg;
	/**
	 * Handles the balance request; message type 2000 carries the balance response, and a null
	 * response or a balance that isNull rejects leaves both UserManager and the header text
	 * unchanged.
	 */
	@SuppressLint("HandlerLeak")
	private Handler blanceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				Resp_GetMemberPlatformBalance resp = (Resp_GetMemberPlatformBalance) msg.obj;
				if (resp != null && !isNull(resp.getBalance_extract())) {
					UserManager.setBalance_extract(resp
							.getBalance_extract());
					if (account != null) {
						account.setText(isNull(UserManager.getBalance_extract()) ? "0元" : UserManager.getBalance_extract());
					}

				}
				break;
			}
		}
	};

	@Override
	public void initView() {
		// Must run first: it also finds gotoTopBtn, which getView later shows or hides.
		initHeadView();
		listView = (ListView) mainView.findViewById(R.id.card_listview);
		mAbPullToRefreshView = (AbPullToRefreshView) mainView
				.findViewById(R.id.activity_push_listview);
		mSettingImg = (ImageView) mainView.findViewById(R.id.fragment_setting_img);
	}

	@Override
	public void initListener() {
		mSettingImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseStartActivity(SettingActivity.class);
			}
		});

		listView.setOnItemClickListener(this);
		// Footer loading starts off and is only turned on by mHandler once a page shows more cards
		// remain; pull-to-refresh from the top is never enabled here.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Requests the page held in current_page, which mHandler has already advanced past
				// the last loaded page.
				MyApplication.getContext().showWaitView(getActivity(), "",
						"");
				new GetCardPackageListHandler(mHandler, MyApplication
						.getContext(), current_page + "", page_size + "",
						AbSharedUtil.getString(MyApplication.getContext(),
								"member_id")).handler();
			}
		});
		// Triggers the first load once every listener is in place.
		initData();
	}
	
	private View layoutUser;

	/**
	 * Inflates the header with no parent; it is attached to the list later, in refreshHeaderView.
	 */
	private void initHeadView() {
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headerview_my, null);
		//头像
		headImage = (ImageView) headerView.findViewById(R.id.ic_user);
		//昵称
		userName = (TextView) headerView.findViewById(R.id.tv_user_name);
		//电话
		phoneNumber = (TextView) headerView.findViewById(R.id.tv_phonenumber);
		//卡包数量
		cardCount = (TextView) headerView.findViewById(R.id.my_card_count_tv);
		//点击头像进入个人资料
		userLayout = headerView.findViewById(R.id.layout_user);
		//账户余额
		account = (TextView) headerView.findViewById(R.id.tv_account);
		//订单
		orderLayout = headerView.findViewById(R.id.layout_orders);
		//我的账户，即钱包
		accountLayout = headerView.findViewById(R.id.layout_account);
		userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	personalData();
            }
        });
		orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 订单点击响应
        		baseStartActivity(StatementListActivity.class);
            }
        });
		gotoTopBtn = (ImageButton) mainView.findViewById(R.id.goto_top_btn);
		gotoTopBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getScrollY only estimates the offset, so far scrolls jump to the top at once and
				// short ones animate.
				if (getScrollY() > 800) {
					listView.setSelection(0);
				} else {
					listView.smoothScrollToPosition(0);
				}
				
			}
		});
	}

	/**
	 * Empty nickname or phone shows as blank text, and a missing balance shows as zero; the avatar
	 * is only reloaded when an image address exists.
	 */
	private void refreshHeaderView() {
		userName.setText(isNull(UserManager.getNickName()) ? "" : UserManager.getNickName());

		phoneNumber.setText(isNull(UserManager.getUserPhone()) ? "" : UserManager.getUserPhone());

		if (!isNull(UserManager.getHeadImage())) {
			ImageUtils.showRoundCornerBitmap(getActivity(),
					UserManager.getHeadImage(), headImage);
		}
		
		account.setText(isNull( UserManager.getBalance_extract()) ? "0元" : UserManager
				.getBalance_extract());
		
		accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	/****我的钱包****/
            	baseStartActivity(MyAccountActivity.class);
			}
        });

		// On the first call the header is added before initData attaches the adapter; the count
		// check keeps later calls from adding it again.
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}
	}

	   /**
     * 个人资料(登陆)
     * */
    private void personalData() {
        // The true argument is passed to the login check; the profile screen opens only when it
        // returns true.
        boolean isLogin = LoginManager.getInstance().isLogin(true);
        if (isLogin) {
            baseStartActivity(PersonalDataActivity.class);
        }
    }

	@Override
	public void initData() {
		refreshHeaderView();
		refreshBlance();

		if (adapter == null) {
			adapter = new ListViewAdapter();
			listView.setAdapter(adapter);
		}
		// Paging restarts from page 0 with an empty list, so the page-0 reply is accepted by the
		// duplicate check in mHandler.
		current_page = 0;
		mCardList.clear();
		MyApplication.getContext().showWaitView(getActivity(), "", "");
		new GetCardPackageListHandler(mHandler, MyApplication.getContext(),
				current_page + "", page_size + "", AbSharedUtil.getString(
						MyApplication.getContext(), "member_id")).handler();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/*钱包余额*/
	private void refreshBlance() {
		// The reply arrives asynchronously on blanceHandler, which updates the header text.
		new RequestManager().netGetMemberPlatformBalance(blanceHandler);
		
	}

	public class ListViewAdapter extends BaseAdapter {
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are skipped so they never reach the base class.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public int getCount() {
			return mCardList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_card, null);
				mViewHolder = new ViewHolder();
				mViewHolder.cardBg = convertView.findViewById(R.id.card_content_view);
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
				mViewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.vip);
				mViewHolder.icon_zhu = (ImageView) convertView.findViewById(R.id.gongxiang_zhu);
				mViewHolder.icon_fu = (ImageView) convertView.findViewById(R.id.gongxiang_fu);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			GetCardPackageListModel.Card mCard = mCardList.get(position);
			
			// Cycles through the four backgrounds by row index; row 5 uses index 1, the blue one.
			mViewHolder.cardBg.setBackgroundResource(cardBgs[position % 4]);
			
			ImageUtils.showCustomRoundCornerBitmap(MyApplication.getContext(),
					mCard.getLogo_url(), mViewHolder.image, 6, false);
			mViewHolder.cardName.setText(mCard.getCard_name());
			String danwei;
			// Unit code "20" shows the balance with "次"; any other code, null included, uses "元".
			if ("20".equals(mCard.getUnits())) {
				danwei = "次";
			} else {
				danwei = "元";
			}
			
			mViewHolder.blance.setText(StringCommonUtils.getNewPrice(mCard.getAvailable_value())+ danwei);
			mViewHolder.shopName.setText(mCard.getShop_name());
			// The discount badge is hidden only when the discount is exactly "10"; an empty
			// discount still shows the badge with blank text.
			if (TextUtils.isEmpty(mCard.getDiscount()) || !mCard.getDiscount().equals("10")) {
				mViewHolder.discountView.setVisibility(View.VISIBLE);
				mViewHolder.discount.setText(mCard.getDiscount());
			} else {
				mViewHolder.discountView.setVisibility(View.GONE);
			}
			// 是不是VIP
			boolean is_vip = Boolean.valueOf(mCard.getIs_giving());
			mViewHolder.vipIcon.setVisibility(is_vip ? View.VISIBLE : View.GONE);
			
			if ("1".equals(mCard.getIs_share())) {
				mViewHolder.icon_zhu.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.icon_zhu.setVisibility(View.GONE);
			}
			
			// icon_fu shows only for get-way "40" with is_share "0", while icon_zhu depends only
			// on is_share being "1".
			if ("40".equals(mCard.getCard_get_way()) && "0".equals(mCard.getIs_share())) {
				mViewHolder.icon_fu.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.icon_fu.setVisibility(View.GONE);
			}
			
			listViewPosition = position;
			
			// The button follows the row bound most recently, so it shows once a row past index 5
			// has been drawn and hides again when a row at 5 or below is bound.
			if (position > 5) {
				gotoTopBtn.setVisibility(View.VISIBLE);
			} else {
				gotoTopBtn.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		class ViewHolder {
			private View cardBg;
			private ImageView image;
			private TextView shopName;
			private TextView discount;
			private TextView cardName;
			private TextView blance;
			private View discountView;
			private ImageView vipIcon;
			private ImageView icon_zhu;
			private ImageView icon_fu;
		}
	}
	
	/**
	 * Estimates the pixel offset from the list top as rows above times the first child's height,
	 * plus how far that child is pushed up. Example: first visible row 3, child height 200, top
	 * -50 gives 50 + 600 = 650. It returns 0 when the list has no children.
	 */
	public int getScrollY() {  
		View c = listView.getChildAt(0);  
        if (c == null) {  
            return 0;  
        }  
        int firstVisiblePosition = listView.getFirstVisiblePosition();  
        int top = c.getTop();  
       
	   return -top + firstVisiblePosition * c.getHeight();  
    }  

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_main_cards;
	}

	private int[] cardBgs = {
			R.drawable.card_bg_green_selector,
			R.drawable.card_bg_blue_selector,
			R.drawable.card_bg_yellow_selector,
			R.drawable.card_bg_red_selector
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Position 0 is the header, so it opens nothing; other positions are shifted by the
		 // header count to index mCardList.
		 if(position!=0){
			 gotoCardDetail(position - listView.getHeaderViewsCount());
	        }
	}
	
	private int listViewPosition = 0;

	private ImageButton gotoTopBtn;
	/**
	 * Opens the card detail screen with the card id and shop name as extras; the position must
	 * already be a mCardList index.
	 */
	private void gotoCardDetail(int position) {
		GetCardPackageListModel.Card mCard = mCardList.get(position);
		Bundle mBundle = new Bundle();
		mBundle.putString("card_id", mCard.getCard_id());
		mBundle.putString("shop_name", mCard.getShop_name());
		Intent mIntent = new Intent(getActivity(), MyCardDetailActivity.class);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

}
