/*
 * Lists the signed-in member's share records page by page and opens ShareMsgDetailActivity for a
 * tapped row. netGetList sends a request only when LoginManager reports a login, and the reply
 * comes back on mHandler. mHandler appends the page to mMsgList, advances pagingManager and
 * redraws through ListViewAdapter. A header pull rewinds the paging and sets isUpdate so that the
 * next reply replaces the list, while a footer pull asks for the next page. The activity is a
 * login callback: a login reloads, a cancelled login closes the screen, and onDestroy unregisters
 * it.
 */
package com.dorderix.ui.msg;

import android.annotation.SuppressLint;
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
import com.miratro.http.handler.GetShareInformationListHandler;
import com.miratro.model.GetShareInformationListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareMsgListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener , ILoginCallBack{

	@AbIocView(id = R.id.activity_push_listview)
	private AbPullToRefreshView pullToFreshView;

	@AbIocView(id = R.id.share_listview)
	private ListView listView;

	/**
	 * Backing list shared by the adapter, the item click handler and mHandler; it changes only
	 * inside mHandler, which runs on the main thread it was created on.
	 */
	List<GetShareInformationListModel.ShareInfo> mMsgList = new ArrayList<GetShareInformationListModel.ShareInfo>();
	private ListViewAdapter adapter;
	
	/**
	 * True from a header pull until the next reply arrives.
	 */
	private boolean isUpdate = false;
	private PagingManager pagingManager = new PagingManager();
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// The clear runs for any reply while a refresh is pending, whatever msg.what is. It
			// comes before the success branch so that page 0 is not appended to the old rows.
			if(isUpdate) {
				mMsgList.clear();
				adapter.notifyDataSetChanged();
				isUpdate = false;
				ToastX.show("已刷新");
				pullToFreshView.onHeaderRefreshFinish();
			}
			
			
			// The wait view of a footer load and the footer spinner are both stopped on every
			// reply, success or not.
			MyApplication.getContext().dimissWaitView();
			pullToFreshView.onFooterLoadFinish();
			switch (msg.what) {
			case HandlerCUtils.GETSHARE_INFORMATION_LIST_SUCCESS:
				GetShareInformationListModel data = (GetShareInformationListModel) msg.obj;
				// A null model counts as empty and leaves the paging unchanged, so the next footer
				// load asks for the same page again.
				if(data == null){
					ToastX.show("没有记录");
					break;
				}
				
				// The total arrives as text and is parsed here; pagingManager's hasMore below
				// decides the footer from it.
				pagingManager.setTotal_size(Integer.valueOf(data.getTotal()));
				if(data.getData() != null)
					mMsgList.addAll(data.getData());

				// Advances after each successful reply: a first request for page "0" leaves the
				// counter at 1, so the next footer load sends "1".
				pagingManager.setCurrent_page(pagingManager.getCurrent_page() + 1);
				// Footer loading is switched off once paging reports nothing more, and on again when
				// a refresh finds more.
				if (!pagingManager.hasMore()) {
					pullToFreshView.setLoadMoreEnable(false);
				} else {
					pullToFreshView.setLoadMoreEnable(true);
				}
				
				if(data.getData() == null || data.getData().isEmpty())
					ToastX.show("没有记录");

				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int getLayoutResID() {
		return R.layout.activity_share_list;
	}

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("分享记录");
		adapter = new ListViewAdapter();
		pagingManager.init(0,20);
	}

	@Override
	public void initListener() {
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		pullToFreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {	

				// Rewinds to page 0 before asking. isUpdate is set with it, so the next reply of
				// page 0 replaces the list, also the reload after a login that the pull asked for.
				pagingManager.init(0, 20);
				isUpdate = true;
				
				// When not logged in, no request goes out here; the reload then comes through the
				// isLogin callback, which calls initData.
				boolean isLogin = LoginManager.getInstance().isLogin(true);
				if(isLogin) {
					netGetList();
				}
				
			}
		});
		
		pullToFreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {

				// The wait view shown here is dismissed by mHandler when the reply arrives.
				MyApplication.getContext().showWaitView(ShareMsgListActivity.this, "", "");
				netGetList();
			}
		});

		// Registered before the first load and removed again in onDestroy.
		LoginManager.getInstance().addLoginCallBack(this);
		
		initData();
	}

	private void netGetList() {
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if(isLogin) {
			// Page and size are sent as decimal strings along with the member id from UserManager;
			// the handler posts its result to mHandler.
			new GetShareInformationListHandler(mHandler, 
					ShareMsgListActivity.this, 
					UserManager.getMember_id(),
					pagingManager.getCurrent_page() + "",
					pagingManager.getPage_size() + "").handler();	
		}
	}
	

	@Override
	public void initData() {
		netGetList();
		
		// Opening the list counts all share messages as read: the unread share count is zeroed and
		// the read-state callback is sent.
		MessageManager.getInstance().setUnreadMsgCount4Share(0);
		MessageManager.getInstance().sendReadStateCallBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	
	public class ListViewAdapter extends BaseAdapter {

		@Override
		public void unregisterDataSetObserver(
				DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public int getCount() {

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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder mViewHolder;
			// A row is inflated only when no recycled view is offered. Its ViewHolder is stored as
			// the tag, so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						ShareMsgListActivity.this).inflate(
						R.layout.item_share_msg, null);
				
				mViewHolder = new ViewHolder();
				mViewHolder.time = (TextView) convertView.findViewById(R.id.msg_time);
				mViewHolder.title = (TextView) convertView.findViewById(R.id.share_msg_title);
				mViewHolder.date = (TextView) convertView.findViewById(R.id.share_msg_date);
				
				mViewHolder.share_price = (TextView) convertView.findViewById(R.id.share_msg_price);
				
				mViewHolder.share_time = (TextView) convertView.findViewById(R.id.share_time);
				mViewHolder.share_time_tag = (TextView) convertView.findViewById(R.id.share_time_tag);
				
				mViewHolder.share_model = (TextView) convertView.findViewById(R.id.share_model);
				
				// The id is set once, at inflation, so a recycled row keeps the position it was
				// first built for.
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			
			GetShareInformationListModel.ShareInfo shareInfo = mMsgList.get(position);
			
			mViewHolder.time.setText(isNull(shareInfo.getCreated_time()) ? "" : shareInfo.getCreated_time());
			mViewHolder.title.setText(isNull(shareInfo.getCard_name()) ? "" : shareInfo.getCard_name());
			// Shows the month and day only: "yyyy-MM-dd HH:mm" becomes "MM-dd". A date part
			// shorter than five characters leaves it empty.
			String day = isNull(shareInfo.getCreated_time()) ? "" : shareInfo.getCreated_time().split(" ")[0];
			mViewHolder.date.setText(day.length() < 5 ? "" : day.substring(5));
			
			String dawei;
			if("20".equals(shareInfo.getUnits()))
				dawei = "次";
			else
				dawei = "元";

			mViewHolder.share_price.setText(StringCommonUtils.getNewPrice(shareInfo.getMoney())+dawei);
			
			mViewHolder.share_time.setText(isNull(shareInfo.getCreated_time()) ? "" : shareInfo.getCreated_time());
			
			// For a type code other than "80" or "60", the tag and model labels are not set here,
			// so a recycled row keeps the text of its previous record.
			if(!isNull(shareInfo.getType()) && shareInfo.getType().equals("80")){//共享
				mViewHolder.share_time_tag.setText("共享时间：");
				mViewHolder.share_model.setText("共享");
			}else if(!isNull(shareInfo.getType()) && shareInfo.getType().equals("60")){//赠送
				mViewHolder.share_time_tag.setText("赠送时间：");
				mViewHolder.share_model.setText("赠送");
			}
			return convertView;
		}

		class ViewHolder {
			private TextView time;
			private TextView title;
			private TextView date;
			private TextView share_price;
			private TextView share_time;
			private TextView share_model;
			private TextView share_time_tag;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The record goes under "ShareInfo", the key ShareMsgDetailActivity reads back from its
		// extras.
		bundle.putSerializable("ShareInfo", mMsgList.get(position));
		baseStartActivity(ShareMsgDetailActivity.class,bundle);
	}

	@Override
	public void isLogin(String user_id) {
		// A completed login reloads from the current page counter and zeroes the unread count
		// again.
		initData();
	}

	@Override
	public void loginCancel() {
		// Cancelling the login closes the list, since this list sends no request without a login.
		finish();
	}

	@Override
	public void loginError(String errorCode) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginManager.getInstance().removeLoginCallBack(this);
	}

}
