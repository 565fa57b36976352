/*
 * Shows the system broadcast messages page by page in a pull-to-refresh list. Each
 * GetBroadcastListHandler request carries pagingManager's page and size and reports to mHandler.
 * mHandler appends the page to mMsgList, advances the page counter and redraws through
 * ListViewAdapter. initData, called from initView, rewinds the paging, loads page 0 and marks
 * system messages as read. A header pull rewinds and sets isUpdate so that its reply replaces the
 * list, while a footer pull fetches the next page. Unlike the share list, no login is checked
 * before a request.
 */
package com.dorderix.ui.msg;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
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
import com.dorderix.logic.MessageManager;
import com.dorderix.logic.PagingManager;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.GetBroadcastListHandler;
import com.miratro.model.GetBroadcastListModel;
import com.miratro.utils.HandlerCUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@AbIocView(id = R.id.system_msg_listview)
	private ListView listView;
	private AbPullToRefreshView mAbPullToRefreshView;
	List<GetBroadcastListModel.Broadcast> mMsgList = new ArrayList<GetBroadcastListModel.Broadcast>();
	private ListViewAdapter adapter;
	
	/**
	 * Set by a header pull; the next reply clears mMsgList before appending, then resets the flag.
	 */
	private boolean isUpdate = false;
	private PagingManager pagingManager = new PagingManager();
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Here the wait view and footer are stopped before the refresh clear, on every reply
			// whatever msg.what is.
			MyApplication.getContext().dimissWaitView();
			mAbPullToRefreshView.onFooterLoadFinish();
			if(isUpdate) {
				mMsgList.clear();
				adapter.notifyDataSetChanged();
				isUpdate = false;
				ToastX.show("已刷新");
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
			switch (msg.what) {
			case HandlerCUtils.GETBROADCASTLIST_SUCCESS:
				GetBroadcastListModel data = (GetBroadcastListModel) msg.obj;
				// A null model counts as empty and leaves the paging unchanged, so a footer load
				// retries the same page.
				if(data == null){
					ToastX.show("没有记录");
					break;
				}
				
				pagingManager.setTotal_size(Integer.valueOf(data.getTotal()));
				if(data.getData() != null)
					mMsgList.addAll(data.getData());

				// After the first reply for page "0" the counter is 1, so the next footer load
				// asks for page "1".
				pagingManager.setCurrent_page(pagingManager.getCurrent_page() + 1);
				// Footer loading is switched off once paging reports nothing more, and on again when
				// a refresh finds more.
				if (!pagingManager.hasMore()) {
					mAbPullToRefreshView.setLoadMoreEnable(false);
				} else {
					mAbPullToRefreshView.setLoadMoreEnable(true);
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
		return R.layout.activity_system_msg_list;
	}

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("系统消息");
		adapter = new ListViewAdapter();
		
		// Assigned before initData, because replies to that first request reach mHandler, which
		// uses this view.
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.activity_push_listview);
		initData();
	}

	@Override
	public void initListener() {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Both pulls start enabled; after each successful reply, mHandler turns footer loading off
		// or on according to hasMore.
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(true);
		
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(
							AbPullToRefreshView view) {

						MyApplication.getContext().showWaitView(SystemMsgListActivity.this, "", "");
						new GetBroadcastListHandler(mHandler, SystemMsgListActivity.this,
								pagingManager.getCurrent_page() + "",
								pagingManager.getPage_size() + "").handler();
					}
				});

		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				pagingManager.init(0, 20);
				
				isUpdate = true;
				new GetBroadcastListHandler(mHandler, SystemMsgListActivity.this,
						pagingManager.getCurrent_page() + "",
						pagingManager.getPage_size() + "").handler();
			}
		});
		
		
	}

	@Override
	public void initData() {
		// Rewinds to page 0 and size 20 before the first request; mMsgList is not cleared here,
		// unlike in a header refresh.
		pagingManager.init(0, 20);
		
		MyApplication.getContext().showWaitView(SystemMsgListActivity.this, "", "");
		new GetBroadcastListHandler(mHandler, SystemMsgListActivity.this,
				pagingManager.getCurrent_page() + "",
				pagingManager.getPage_size() + "").handler();	
		
		// Opening the list zeroes the unread system count and sends the read-state callback.
		MessageManager.getInstance().setUnreadMsgCount4System(0);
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
			// Inflates a row only when no recycled one is offered; the ViewHolder kept in the tag
			// saves repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						SystemMsgListActivity.this).inflate(
						R.layout.item_system_msg, null);
				
				mViewHolder = new ViewHolder();
				mViewHolder.time = (TextView) convertView.findViewById(R.id.msg_time);
				mViewHolder.title = (TextView) convertView.findViewById(R.id.system_msg_title);
				mViewHolder.content = (TextView) convertView.findViewById(R.id.system_msg_content);
				
				// Set once at inflation, so a recycled row keeps the first position it was built
				// for.
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			GetBroadcastListModel.Broadcast broadcast = mMsgList.get(position);
			
			// Each missing field shows 无 instead of being left blank.
			mViewHolder.time.setText(isNull(broadcast.getCreated_time()) ? "无" : broadcast.getCreated_time());
			mViewHolder.title.setText(isNull(broadcast.getBroadcast_title()) ? "无" : broadcast.getBroadcast_title());
			mViewHolder.content.setText(isNull(broadcast.getBroadcast_content()) ? "无" : broadcast.getBroadcast_content());
			
			return convertView;
		}

		class ViewHolder {
			private TextView time;
			private TextView title;
			private TextView content;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
