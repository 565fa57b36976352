/*
 * Shows the signed-in member's consumption records as a paged list with pull-down refresh and
 * pull-up load-more. Each request goes through GetConsumeListHandler with the current page and
 * page size, and the reply comes back on mHandler. mHandler appends the rows to mMsgList, advances
 * the page and turns load-more on or off. A pull-down rewinds paging and sets isUpdate, so the
 * next reply first clears the list. Login callbacks reload the list on success and close the
 * screen on cancel, and tapping a row opens TrasactionMsgDetailActivity with that record.
 */
package com.dorderix.ui.msg;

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
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.MessageManager;
import com.dorderix.logic.PagingManager;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.GetConsumeListHandler;
import com.miratro.model.GetConsumeListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：交易记录消息列表界面（界面）
 * 
 */
public class TrasactionMsgListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ILoginCallBack {

	@AbIocView(id = R.id.trasaction_listview)
	private ListView listView = null;
	@AbIocView(id = R.id.activity_push_listview)
	private AbPullToRefreshView pullToFreshView = null;

	/**
	 * Backs the adapter; pages are appended here in arrival order, and a refresh clears it.
	 */
	List<GetConsumeListModel.Consum> mMsgList = new ArrayList<GetConsumeListModel.Consum>();
	private ListViewAdapter adapter;
	private boolean isUpdate = false;
	/**
	 * Tracks the next page to request and the total count; the page advances only when a success
	 * reply arrives.
	 */
	private PagingManager pagingManager = new PagingManager();

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The clear runs before the switch, so it also happens when the reply is not a success
			// and the list then stays empty.
			if (isUpdate) {
				mMsgList.clear();
				adapter.notifyDataSetChanged();
				isUpdate = false;
				ToastX.show("已刷新");
				pullToFreshView.onHeaderRefreshFinish();
			}
			// The wait view and the footer spinner are closed for every reply, whatever its code.
			MyApplication.getContext().dimissWaitView();
			pullToFreshView.onFooterLoadFinish();
			
			switch (msg.what) {
			case HandlerCUtils.GETCONSUMELIST_SUCCESS:
				GetConsumeListModel data = (GetConsumeListModel) msg.obj;
				if (data != null) {
					pagingManager.setTotal_size(Integer.valueOf(data.getTotal()));
					if (data.getData() != null) {
						mMsgList.addAll(data.getData());
					}
					// With init(0, 20), the first request asks for page 0; after its reply the
					// current page is 1, so the next footer load asks for page 1.
					pagingManager.setCurrent_page(pagingManager
							.getCurrent_page() + 1);
					// Load-more stays enabled only while the paging manager still reports more
					// rows after the advance.
					if (!pagingManager.hasMore()) {
						pullToFreshView.setLoadMoreEnable(false);
					} else {
						pullToFreshView.setLoadMoreEnable(true);
					}
					// An empty page still triggers notifyDataSetChanged below, so rows loaded
					// earlier stay visible.
					if( data.getData()==null || data.getData().isEmpty()){
						ToastX.show("没有记录");
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastX.show("没有记录");
				}
				break;
			}
		}
	};

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("消费记录");
		adapter = new ListViewAdapter();
	}

	@Override
	public void initListener() {
		// Registered here and removed in onDestroy, so login results reach this screen only while
		// it exists.
		LoginManager.getInstance().addLoginCallBack(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		pullToFreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Rewinds to page 0 with 20 rows per page, the same values initListener
						// starts with.
						pagingManager.init(0, 20);
						// Set with the rewind, so the next reply of page 0 replaces the list, also
						// the reload after a login that the pull asked for.
						isUpdate = true;
						boolean isLogin = LoginManager.getInstance().isLogin(
								true);
						if (isLogin) {
							netGetList();
						}
					}
				});
		pullToFreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// This wait view is dismissed by mHandler when the reply arrives.
						MyApplication.getContext().showWaitView(
								TrasactionMsgListActivity.this, "", "");
						netGetList();
					}
				});
		// Must come before initData, because netGetList reads the current page and page size from
		// this manager.
		pagingManager.init(0, 20);
		initData();
	}

	/**
	 * Checks the login again itself, so a footer load by a signed-out user sends nothing. The
	 * member id, page and size are sent as strings.
	 */
	private void netGetList() {
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			new GetConsumeListHandler(mHandler, UserManager.getMember_id()
					+ "", TrasactionMsgListActivity.this, pagingManager
					.getCurrent_page() + "", pagingManager.getPage_size() + "")
					.handler();
		}
	}

	@Override
	public void initData() {
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			MyApplication
					.getContext()
					.showWaitView(
							TrasactionMsgListActivity.this, "",
							"");
			netGetList();
			// The unread transaction count is reset and listeners are told only when the user is
			// signed in and the first request has been sent.
			MessageManager.getInstance().setUnreadMsgCount4Transaction(0);
			MessageManager.getInstance().sendReadStateCallBack();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_trasaction_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The detail screen reads the record back under this same key, so the two must match.
		bundle.putSerializable("Consum", mMsgList.get(position));
		baseStartActivity(TrasactionMsgDetailActivity.class, bundle);
	}

	// 给Adapter设置适配器参数，填充自定义ListView
	public class ListViewAdapter extends BaseAdapter {
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is ignored instead of being passed to the base class.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public int getCount() {
			// 如果返回0，那么将不会有列表项被显示在ListView上
			return mMsgList.size();
		}

		@Override
		public Object getItem(int position) {
			return mMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						TrasactionMsgListActivity.this).inflate(
						R.layout.item_trasaction_msg, null);
				mViewHolder = new ViewHolder();
				mViewHolder.time = (TextView) convertView
						.findViewById(R.id.msg_time);
				mViewHolder.title = (TextView) convertView
						.findViewById(R.id.trasaction_msg_title);
				mViewHolder.date = (TextView) convertView
						.findViewById(R.id.trasaction_msg_date);
				mViewHolder.trasaction_price = (TextView) convertView
						.findViewById(R.id.trasaction_msg_price);
				mViewHolder.trasaction_time = (TextView) convertView
						.findViewById(R.id.trasaction_time);
				mViewHolder.trasaction_model = (TextView) convertView
						.findViewById(R.id.trasaction_model);
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			GetConsumeListModel.Consum consum = mMsgList.get(position);
			// String concatenation shows a null time as "null" here, unlike the date field below.
			mViewHolder.time.setText(consum.getCreated_time()
					+ "");
			mViewHolder.title.setText(consum.getShop_name() + "-"
					+ consum.getCard_name());
			
			// "yyyy-MM-dd HH:mm:ss" becomes "MM-dd"; a missing time or a date part shorter than
			// "yyyy-" leaves the date empty.
			String day = isNull(consum.getCreated_time()) ? "" : consum.getCreated_time().split(" ")[0];
			mViewHolder.date.setText(day.length() < 5 ? "" : day.substring(5));
			String dawei;
			if("20".equals(consum.getUnits())){
				dawei = "次";
			}else{
				dawei = "元";
			}
			
			mViewHolder.trasaction_price.setText(StringCommonUtils.getNewPrice(consum.getPayable_amount()) + dawei);
			mViewHolder.trasaction_time.setText(consum.getCreated_time()
					+ "");
			mViewHolder.trasaction_model.setText(consum
					.getConsumeType()
					+ "");
			return convertView;
		}

		class ViewHolder {
			private TextView time;
			private TextView date;
			private TextView title;
			private TextView trasaction_price;
			private TextView trasaction_time;
			private TextView trasaction_model;
		}

	}

	@Override
	public void isLogin(String user_id) {
		// A successful login reloads through initData; the page is not rewound here, so the
		// request uses whatever page the paging manager holds.
		initData();
	}

	@Override
	public void loginError(String errorCode) {
	}

	@Override
	public void loginCancel() {
		// Cancelling the login closes the list, because it cannot load without a member.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginManager.getInstance().removeLoginCallBack(this);
	}

}
