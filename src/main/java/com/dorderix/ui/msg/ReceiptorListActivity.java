/*
 * Lists the members who received a shared card, identified by the "card_record_id" intent extra,
 * in pages of 20 with pull-to-refresh and load-more. netGetList sends the current page from
 * PagingManager, and mHandler appends each reply to mMemberList. The adapter renders mMemberList.
 * A successful reply advances the page and enables or disables load-more from hasMore. Pull-down
 * sets isUpdate, which makes the next reply clear the list first, so the fresh first page replaces
 * the old rows.
 */
package com.dorderix.ui.msg;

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
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.PagingManager;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.GetShareMemberListHandler;
import com.miratro.model.GetShareMemberListModel;
import com.miratro.utils.HandlerCUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiptorListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@AbIocView(id = R.id.receiptor_listview)
	private ListView listView;
	@AbIocView(id = R.id.activity_push_listview)
	private AbPullToRefreshView pullToFreshView;
	private ListViewAdapter adapter;

	/**
	 * Set only by a header refresh and cleared by the next reply of any kind.
	 */
	private boolean isUpdate = false;
	private PagingManager pagingManager = new PagingManager();

	@Override
	public void initView() {
		initBackLayout();

		setTitleText("领取人记录");

		adapter = new ListViewAdapter();

		// Paging is reset to (0, 20) before the first request; a header refresh resets it the same
		// way.
		pagingManager.init(0, 20);

		initData();
	}

	@Override
	public void initListener() {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		pullToFreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Paging is reset before the login check, so even when not logged in, the next
				// footer load asks for the first page.
				pagingManager.init(0, 20);
				boolean isLogin = LoginManager.getInstance().isLogin(true);
				if (isLogin) {
					isUpdate = true;
					netGetList();
				}
			}
		});

		pullToFreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The wait view is dismissed in mHandler, on every reply.
				MyApplication.getContext().showWaitView(ReceiptorListActivity.this, "", "");
				netGetList();
			}
		});

	}

	@Override
	public void initData() {
		netGetList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_receiptor_list;
	}

	/**
	 * Shared by the adapter and mHandler; both run on the main thread, since the handler is
	 * created with the activity's looper.
	 */
	List<GetShareMemberListModel.Member> mMemberList = new ArrayList<GetShareMemberListModel.Member>();

	public class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mMemberList.size();
		}

		@Override
		public Object getItem(int i) {
			return mMemberList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder mViewHolder = null;
			if (view == null) {
				view = LayoutInflater.from(ReceiptorListActivity.this).inflate(R.layout.item_receiptor, null);
				mViewHolder = new ViewHolder();
				mViewHolder.phonenumber = (TextView) view.findViewById(R.id.phonenumber);
				mViewHolder.price = (TextView) view.findViewById(R.id.price);
				mViewHolder.date = (TextView) view.findViewById(R.id.date);
				// Views are recycled through the ViewHolder in the tag; a recycled view keeps the
				// id set when it was first inflated.
				view.setId(i);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}

			GetShareMemberListModel.Member member = mMemberList.get(i);

			// Empty fields fall back to placeholders: a text in place of the phone number, "0" for
			// the value and an empty date.
			mViewHolder.phonenumber.setText(isNull(member.getMobile_number()) ? "暂无手机号" : member.getMobile_number());
			mViewHolder.price.setText(isNull(member.getNominal_value()) ? "0" : member.getNominal_value());
			mViewHolder.date.setText(isNull(member.getCreated_time()) ? "" : member.getCreated_time());

			return view;
		}

		class ViewHolder {
			private TextView phonenumber;
			private TextView price;
			private TextView date;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is ignored instead of being passed to the base class.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

	private void netGetList() {

		if (getIntent() != null) {
			// Without a non-empty "card_record_id", no request is sent, and so no reply reaches
			// mHandler.
			if (!isNull(getIntent().getStringExtra("card_record_id"))) {
				String card_record_id = getIntent().getStringExtra("card_record_id");
				new GetShareMemberListHandler(mHandler, this, card_record_id, pagingManager.getCurrent_page() + "", pagingManager.getPage_size() + "").handler();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// On a refresh, the old rows are cleared before this reply is processed, even when the
			// reply is a failure, which then leaves the list empty.
			if (isUpdate) {
				mMemberList.clear();
				adapter.notifyDataSetChanged();
				isUpdate = false;
				ToastX.show("已刷新");
				pullToFreshView.onHeaderRefreshFinish();
			}
			MyApplication.getContext().dimissWaitView();
			pullToFreshView.onFooterLoadFinish();
			switch (msg.what) {
			case HandlerCUtils.GETMEMBERLIST_SUCCESS:
				GetShareMemberListModel data = (GetShareMemberListModel) msg.obj;
				if (data != null) {
					// The total must be a numeric string; Integer.valueOf parses it for
					// PagingManager's hasMore check.
					pagingManager.setTotal_size(Integer.valueOf(data.getTotal()));
					if (data.getData() != null) {
						mMemberList.addAll(data.getData());
					}
					// The page advances once per successful reply, so the next footer load
					// requests the following page; for example, page 0 becomes 1 after the first
					// load.
					pagingManager.setCurrent_page(pagingManager.getCurrent_page() + 1);
					if (!pagingManager.hasMore()) {
						pullToFreshView.setLoadMoreEnable(false);
					} else {
						pullToFreshView.setLoadMoreEnable(true);
					}

					// An empty page still advances paging, and it raises the "no records" toast.
					if ((null == data.getData()) || data.getData().isEmpty()) {
						ToastX.show("没有记录");
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastX.show("没有记录");
				}
				break;
			default:
				ToastX.show("获取分享人列表失败，请重试");
				break;
			}
		}
	};
}
