/*
 * Shows the member's cash-back account: a header with the withdrawable balance and cash-back
 * totals, then a paged list of cash-back records loaded from the network. initListener sets the
 * paging manager to page 0 with size 20 and installs the pull-to-refresh listeners, then calls
 * initData, which sends a request only while the list is empty. Every request posts its reply to
 * mHandler. The handler closes the spinners, fills the header, clears the list while the page
 * counter is 0, appends the page and advances the counter. A header pull resets the counter to 0
 * and sets isUpdate. A footer pull asks for whatever page the counter names.
 */
package com.dorderix.ui.my;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.PagingManager;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.http.RespModel.Resp_GetMemberCashBackListModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.utils.ToastX;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户Activity
 */
public class MyAccountActivity extends BaseActivity {
	// 显示列表视图
	@AbIocView(id = R.id.account_listview)
	private ListView listView;

	/**
	 * Rows shown by AccountListAdapter. The handler appends each page and empties the list only
	 * when the page counter reads 0; initData sends a request only while this list is empty.
	 */
	private List<Resp_GetMemberCashBackListModel.CashBack> list = new ArrayList<Resp_GetMemberCashBackListModel.CashBack>();
	
	/**
	 * Its notifyDataSetChanged also writes listviewState in the header, so initView must have set
	 * that field before the handler first notifies the adapter.
	 */
	private AccountListAdapter adapter;

	// 视图布局
	private View headerView;
	
	// 账户明细标题
	private TextView listviewState;
	// 可提现余额
	private TextView totalPrice;
	// 分享返现金额
	private TextView fenxiangPrice;
	// 充值返现
	private TextView chongzhiPrice; 

	// 分享返现,充值返现的小字描述
	private TextView mChongzhiFanxianTxt, mFenxiangFanxianTxt;

	@AbIocView(id = R.id.activity_push_listview)
	private AbPullToRefreshView pullToFreshView;// 下拉刷新控件

	@AbIocView(id = R.id.title_view)
	private View title_view;// 标题栏视图

	/** 定义分页管理器 */
	PagingManager mPagingManager = new PagingManager();

	/**
	 * Set by a header pull and cleared by the next message the handler processes, so the refreshed
	 * toast appears once per pull.
	 */
	private boolean isUpdate = false;// 是否刷新

	/**
	 * Receives the cash-back list reply from RequestManager. The wait view and both pull spinners
	 * are closed for every message, whatever its what code, before case 2000 reads the data.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyApplication.getContext().dimissWaitView();
			pullToFreshView.onFooterLoadFinish();
			pullToFreshView.onHeaderRefreshFinish();
			if (isUpdate) {
				adapter.notifyDataSetChanged();
				isUpdate = false;
				ToastX.show("已刷新");
			}
			switch (msg.what) {
			case 2000:
				Resp_GetMemberCashBackListModel resp = (Resp_GetMemberCashBackListModel) msg.obj;
				if (resp != null) {
					// 分享返现接口的总金额
					fenxiangPrice.setText(resp.getShare_amount() + "元");
					// 可提现余额
					totalPrice.setText(UserManager.getBalance_extract() + "元");
					// 充值返现接口的总金额
					chongzhiPrice.setText(resp.getRecharge_amount() + "元");
					// The total arrives as a string; Integer.valueOf throws NumberFormatException
					// unless it is a plain integer. The paging manager keeps it for the hasMore
					// check below.
					mPagingManager.setTotal_size(Integer.valueOf(resp.getTotal()));
					// A page counter of 0 means a first load or a header pull, so the old rows are
					// dropped before the reply is added. For example, with page size 20, after a
					// refresh the list holds only the 20 fresh rows instead of 40.
					if (mPagingManager.getCurrent_page() == 0) {
						list.clear();
					}
					list.addAll(resp.getData());
					// The counter now names the next page to request. After the first reply it
					// goes from 0 to 1, so the next footer pull sends "1".
					mPagingManager.setCurrent_page(mPagingManager.getCurrent_page() + 1);
					if (!mPagingManager.hasMore()) {
						// Once hasMore turns false, footer loading is switched off until a pull
						// refresh switches it back on.
						pullToFreshView.setLoadMoreEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastX.show("没有记录,请重试");
				}
				break;
			}
		};
	};

	@Override
	public int getLayoutResID() {
		return R.layout.activity_my_account;
	}

	@Override
	public void initView() {
		// Inflated with a null parent, so the header root's layout_ attributes are not applied
		// from a container at this point.
		headerView = LayoutInflater.from(this).inflate(R.layout.headerview_my_account, null);
		listviewState = (TextView) headerView.findViewById(R.id.listviewState);
		totalPrice = (TextView) headerView.findViewById(R.id.account_total_price);
		fenxiangPrice = (TextView) headerView.findViewById(R.id.fenxiang_price);
		chongzhiPrice = (TextView) headerView.findViewById(R.id.chongzhi_price);
		mChongzhiFanxianTxt = (TextView) headerView.findViewById(R.id.chongzhi_fanxian_txt);
		mFenxiangFanxianTxt = (TextView) headerView.findViewById(R.id.fenxiang_fanxian_txt);
		// The underline flag is added to the flags already set on these texts.
		mFenxiangFanxianTxt.getPaint().setFlags(mFenxiangFanxianTxt.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);// 添加下划线
		mChongzhiFanxianTxt.getPaint().setFlags(mChongzhiFanxianTxt.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// The header becomes list position 0, which is what onScroll tests to decide the title bar
		// colour.
		listView.addHeaderView(headerView);

	}

	@Override
	public void initListener() {
		adapter = new AccountListAdapter();
		listView.setAdapter(adapter);

		// Page counter 0 and page size 20. Every request sends both values as strings.
		mPagingManager.init(0, 20);
		adapter = new AccountListAdapter();
		listView.setAdapter(adapter);
		pullToFreshView.setLoadMoreEnable(true);
		pullToFreshView.setPullRefreshEnable(true);

		pullToFreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				isUpdate = true;
				// Setting page 0 makes the handler clear the list before adding the reply. Footer
				// loading is switched back on here after hasMore may have turned it off.
				mPagingManager.setCurrent_page(0);
				pullToFreshView.setLoadMoreEnable(true);
				// 网络请求
				RequestManager.getInstance().netGetMemberCashBackList(mHandler, mPagingManager.getCurrent_page() + "", mPagingManager.getPage_size() + "");
			}
		});

		pullToFreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The wait view blocks the screen until the handler dismisses it on the reply.
				MyApplication.getContext().showWaitView(MyAccountActivity.this, "", "");
				// 网络请求
				RequestManager.getInstance().netGetMemberCashBackList(mHandler, mPagingManager.getCurrent_page() + "", mPagingManager.getPage_size() + "");
			}
		});

		initBackLayout();

		// Runs after mPagingManager.init, so the first request asks for page "0" with size "20".
		initData(); // 开始先获取第一页数据

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The title bar is fully transparent while the header is the top visible row. Once
				// it scrolls off, the bar gets a blue at alpha 200 of 255.
				if (firstVisibleItem == 0) {
					title_view.setBackgroundColor(Color.argb(0, 0, 0, 0));
				} else {
					title_view.setBackgroundColor(Color.argb(200, 54, 148, 219));
				}
			}
		});
		// 点击查看返现规则
		mChongzhiFanxianTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = "充值返现奖励条件：\n\n" + "·必须先满足分享返现规则；\n" + "·被赠送/分享的好友在纷卡平台购买任意卡片后，您可获得平台提供的返现奖励；\n" +
								  "·具体返现金额可查看购买卡片的商户参与返现活动的比例。\n\n"+"以上所有解释权归纷卡所有。";
				MyApplication.getContext().showOnlyConfirmAffirmDialog(MyAccountActivity.this, "提示", content, null);
			}
		});

		mFenxiangFanxianTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = "分享返现规则：\n\n" + "·将任意一张卡片，点击赠送或共享，通过微信、短信、朋友圈或复制链接等方式发送给您的好友；\n" +
								  "·您的好友在领取卡片成功后，您可获得返现奖励。\n\n" + "分享返现奖励条件：\n\n" + "·您的好友必须是从未注册《纷卡》APP；\n" 
								  + "·且第一次领取您分享/赠送的卡片；\n\n" +"以上所有解释权归纷卡所有。";
				MyApplication.getContext().showOnlyConfirmAffirmDialog(MyAccountActivity.this, "提示", content, null);
			}
		});
	}

	@Override
	public void initData() {
		// Sends nothing once rows are loaded, so a later call to initData does not reload or
		// duplicate the first page.
		if (list == null || list.isEmpty()) {
			// 网络请求
			RequestManager.getInstance().netGetMemberCashBackList(mHandler, mPagingManager.getCurrent_page() + "", mPagingManager.getPage_size() + "");
		}
	}
	
	/**
	 * 点击提现跳转提现页面
	 * @param v
	 */
	public void doTiXian(View v){
		baseStartActivity(TiXianEditActivity.class);
	}
	
	/**
	 * 点击提现记录跳转提现记录页面
	 * @param v
	 */
	public void tixianNotes(View v){
		baseStartActivity(TiXianRecordListActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * listview 列表Item的Adapter
	 *
	 */
	private class AccountListAdapter extends BaseAdapter {
		@Override
		public void notifyDataSetChanged() {
			// After the base notify, the header caption switches between the empty and the
			// non-empty text according to getCount.
			super.notifyDataSetChanged();
			// 根据是否有数据设置列表标题
			listviewState.setText(getCount() == 0 ? "无账户明细" : "账户明细");
		}

		@Override
		public int getCount() {
			return ((list == null || list.isEmpty()) ? 0 : list.size());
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
			// A row view and its holder are built only when no recycled view is passed in. A
			// recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.item_account_fanxian, null);
				mViewHolder = new ViewHolder();
				mViewHolder.nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
				mViewHolder.price = (TextView) convertView.findViewById(R.id.price);
				mViewHolder.date = (TextView) convertView.findViewById(R.id.date);
				mViewHolder.type = (TextView) convertView.findViewById(R.id.type);
				mViewHolder.phonenumber = (TextView) convertView.findViewById(R.id.tv_phonenumber);
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// ListView offsets positions for the header view it was given, so position 0 here is
			// the first record, not the header.
			Resp_GetMemberCashBackListModel.CashBack info = list.get(position);
			// A nick name that isNull rejects is shown as empty text.
			mViewHolder.nickName.setText(isNull(info.getNick_name()) ? "" : info.getNick_name());
			mViewHolder.price.setText(info.getAmount() + "元");
			mViewHolder.phonenumber.setText(info.getMobile_number());
			
			// 是否是充值奖励
			mViewHolder.type.setText(info.isRechargeReward() ? "充值奖励" : "分享奖励");
			mViewHolder.date.setText(info.getCreated_time() + "");

			return convertView;
		}

		class ViewHolder {
			private TextView nickName, price, date, type, phonenumber;
		}
	}
}
