/*
 * Lets the user pick a bank and returns the chosen name to the calling screen. initData shows a
 * wait view and asks RequestManager for the bank list, and mHandler receives the reply. On code
 * 2000, mHandler replaces mBankList with the reply's data and attaches a new BankListAdapter,
 * which shows each bank's logo and name. Tapping a row returns the bank name in the "bank_name"
 * extra with result code 1 and finishes the screen.
 */
package com.dorderix.ui.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.http.RespModel.Resp_GetBankListModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.miratro.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends BaseActivity {

	@AbIocView(id = R.id.bank_listview)
	private ListView mBankListView;

	/**
	 * Replaced wholesale by the reply's list in mHandler; the adapter and the click listener both
	 * index into whichever list it currently refers to.
	 */
	List<Resp_GetBankListModel.Bank> mBankList = new ArrayList<Resp_GetBankListModel.Bank>();

	@Override
	public void initView() {
		setTitleText("选择开户银行");
		initBackLayout();

		// The request starts as soon as the views are set up; the list stays empty until the reply
		// arrives.
		initData();
	}

	@Override
	public void initListener() {

		// Set before any data arrives; rows exist to be tapped only after the adapter is attached
		// in mHandler.
		mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击回调给调用者
				Intent mIntent = new Intent();
				// The caller gets the name under "bank_name" together with result code 1, then the
				// screen closes.
				mIntent.putExtra("bank_name", mBankList.get(position).getBank_name());
				setResult(1, mIntent);
				finish();
			}
		});
	}

	@Override
	public void initData() {

		MyApplication.getContext().showWaitView(this,"","");
		RequestManager.getInstance().netGetBankList(mHandler);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_bank_list;
	}

	private class BankListAdapter extends BaseAdapter {

		/**
		 * Only delegates to the base class, so change notification behaves as in BaseAdapter.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mBankList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder mViewHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(BankListActivity.this).inflate(R.layout.item_banklist, null);
				mViewHolder = new ViewHolder();
				mViewHolder.bank_image = (ImageView) convertView.findViewById(R.id.item_bank_logo_img);
				mViewHolder.bank_name = (TextView) convertView.findViewById(R.id.item_bank_name_txt);
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			Resp_GetBankListModel.Bank mBank = mBankList.get(position);


			// Loads the logo with the application context rather than this activity.
			ImageUtils.showBitmap(MyApplication.getContext(),mBank.getLogo_url(),mViewHolder.bank_image,false);

			mViewHolder.bank_name.setText(mBank.getBank_name());
			return convertView;
		}

		class ViewHolder {
			private ImageView bank_image;
			private TextView bank_name;
		}
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait view opened in initData is closed for every reply, including codes that are
			// not handled.
			MyApplication.getContext().dimissWaitView();
			switch(msg.what){
				// Only message code 2000 is handled; any other code leaves the list empty.
				case 2000:
					Resp_GetBankListModel mResp = (Resp_GetBankListModel)msg.obj;
					mBankList = mResp.getData();
					// The list view has no adapter until this point, so the rows appear only once
					// a reply with code 2000 has arrived.
					mBankListView.setAdapter(new BankListAdapter());
					break;
			}
		}
	};
}
