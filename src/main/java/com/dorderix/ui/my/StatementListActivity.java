/*
 * Shows the logged-in member's transactions as a ListView that loads more pages when pulled up
 * from the bottom. initData resets state and asks GetMemberTransactionListHandler for page zero,
 * and each footer pull asks for current_page with the same page size and member id. Every reply
 * reaches mHandler, which closes the wait view and footer. On success it appends the page to
 * mTransactionList, advances current_page and turns off load-more once all rows are fetched.
 * ListViewAdapter reads mTransactionList directly, so it must be notified after each append, and
 * the login callback reloads the list after a later login or closes the screen if login is
 * abandoned.
 */
package com.dorderix.ui.my;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.miratro.http.handler.GetMemberTransactionListHandler;
import com.miratro.model.GetMemberTransactionListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表
 */
public class StatementListActivity extends BaseActivity implements ILoginCallBack{
	
	@AbIocView(id=R.id.activity_push_listview)
	private AbPullToRefreshView mAbPullToRefreshView;
	
	@AbIocView(id=R.id.statement_listview)
	private ListView listView;
	
	private ListViewAdapter adapter;
	/**
	 * Shared by the adapter and mHandler; it grows one page at a time until initData clears it.
	 */
	List<GetMemberTransactionListModel.Transaction> mTransactionList = new ArrayList<GetMemberTransactionListModel.Transaction>();
	
	/**
	 * Zero-based index of the next page to request; mHandler increments it after each successful
	 * reply.
	 */
	private int current_page=0;
	private int page_size=10;
	/**
	 * Row count reported by the server, compared with the rows requested so far to detect the last
	 * page.
	 */
	private int total_size=0;
	
	@Override
	public void initView() {
		initBackLayout();
		setTitleText("账单");
		// Registering here lets isLogin and loginCancel below react when the user finishes or
		// abandons login.
		LoginManager.getInstance().addLoginCallBack(this);
		initData();
	}

	@Override
	public void initListener() {
		// Only loading from the bottom is enabled; refreshing from the top is off, so a full
		// reload happens only through initData.
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			public void onFooterLoad(AbPullToRefreshView view) {
				// current_page already points past the last page received, so a footer pull never
				// asks for the same page twice.
				MyApplication.getContext().showWaitView(StatementListActivity.this, "", "");
				new GetMemberTransactionListHandler(mHandler, MyApplication.getContext(),
						String.valueOf(current_page),
						String.valueOf(page_size),
						AbSharedUtil.getString(MyApplication.getContext(), "member_id")).handler();
			}
		});
	}

	@Override
	public void initData() {
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			// A fresh adapter and a cleared list mean a reload after login drops earlier rows
			// before page zero is requested again.
			adapter = new ListViewAdapter();
			listView.setAdapter(adapter);
			current_page=0;
			mTransactionList.clear();
			MyApplication.getContext().showWaitView(this, "", "");
			new GetMemberTransactionListHandler(mHandler, MyApplication.getContext(),
					String.valueOf(current_page),
					String.valueOf(page_size),
					AbSharedUtil.getString(MyApplication.getContext(), "member_id")).handler();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_statement_list;
	}
	
	/**
	 * 登录
	 */
	@Override
	public void isLogin(String user_id) {
		initData();
	}

	@Override
	public void loginError(String errorCode) {
		
	}

	@Override
	public void loginCancel() {
		// The list needs a logged-in member, so abandoning login closes the screen.
		finish();
	}
	
	/**
	 * A view over mTransactionList that reuses row views through ViewHolder.
	 */
	public class ListViewAdapter extends BaseAdapter{
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		    // Null observers are ignored here instead of being passed to the base class.
		    if(observer != null){
		        super.unregisterDataSetObserver(observer);
		    }
		}
		
		@Override
		public int getCount() {
			return mTransactionList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTransactionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(StatementListActivity.this).inflate(R.layout.item_statement, null);
				mViewHolder = new ViewHolder();
				mViewHolder.image = (ImageView) convertView.findViewById(R.id.shop_image);
				mViewHolder.name = (TextView) convertView.findViewById(R.id.shop_name);
				mViewHolder.totalPrice = (TextView) convertView.findViewById(R.id.total_price);
				mViewHolder.date = (TextView) convertView.findViewById(R.id.date);
				mViewHolder.trasactionState = convertView.findViewById(R.id.trasaction_state);
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// Row views are recycled, so every displayed field is set again on each call.
			GetMemberTransactionListModel.Transaction mTransaction = mTransactionList.get(position);
			ImageUtils.showCustomRoundCornerBitmap(MyApplication.getContext(),
					mTransaction.getLogo_url(),
					mViewHolder.image,
					6,
					false);
			mViewHolder.date.setText(mTransaction.getTime());
			// The title is the card name and the type name joined by a hyphen.
			mViewHolder.name.setText(mTransaction.getCard_name() + "-" + mTransaction.getType_name());
			String type = mTransaction.getType();
			String danwei="";
			// Units "20" gets the 次 suffix; any other value, including null, gets 元.
			if ("20".equals(mTransaction.getUnits())) {
				danwei="次";
			}else{
				danwei="元";
			}
			// 以下类型为收入，其余为支出
			if ("10".equals(type) || "35".equals(type) || "38".equals(type) || "40".equals(type) ||
					"55".equals(type) || "100".equals(type) || "110".equals(type) || "230".equals(type) ||
					"240".equals(type) || "120".equals(type) || "130".equals(type)) {
				// A type outside the list, or a null type, takes the minus branch, so the same
				// amount is shown with "-" and its unit.
				mViewHolder.totalPrice.setText("+"+StringCommonUtils.getNewPrice(mTransaction.getMoney())+danwei);
			}else{
				mViewHolder.totalPrice.setText("-"+StringCommonUtils.getNewPrice(mTransaction.getMoney())+danwei);
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView image;
			private TextView name;
			private TextView totalPrice;
			private TextView date;
			private View trasactionState;
		}
	}
	
	
	/**
	 * Created with the no-argument constructor while the activity is built, so replies are handled
	 * on that thread and may touch views and the list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait view and footer are closed for every message, so a failed request also
			// leaves the screen usable, but only success changes the list.
			MyApplication.getContext().dimissWaitView();
			mAbPullToRefreshView.onFooterLoadFinish();
			switch (msg.what) {
			case HandlerCUtils.GETMEMBERTRANSACTIONLIST_SUCCESS:
				List<GetMemberTransactionListModel.Transaction> transactionList;
				GetMemberTransactionListModel model = (GetMemberTransactionListModel) msg.obj;
				transactionList = model.getData();
				// The total comes as a string and is parsed on every page, so the latest reply
				// decides when loading stops.
				total_size=Integer.valueOf(model.getTotal());
				current_page=current_page+1;
				// Example: total 25 with page size 10: after the first reply current_page is 1 and
				// 25 <= 10 is false; after the third it is 3, 25 <= 30 holds, and load-more is
				// switched off.
				if (total_size<=current_page*page_size) {
					mAbPullToRefreshView.setLoadMoreEnable(false);
				}
				mTransactionList.addAll(transactionList);
				adapter.notifyDataSetChanged();
				
				break;
			default:
				break;
			}
		}
	};
}
