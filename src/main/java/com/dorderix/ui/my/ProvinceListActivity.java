/*
 * Lets the user pick a province and then a city, and returns both to the caller. initData requests
 * the province list, and the Handler installs it together with a new adapter. Tapping a row
 * remembers the province name and opens CityListActivity for a result, passing the province code.
 * When that screen returns an intent, the name is added to it and passed back with result code 10,
 * and this screen closes.
 */
package com.dorderix.ui.my;

import android.content.Intent;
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
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.http.RespModel.Resp_GetProvinceListModel;
import com.dorderix.logic.http.handler.RequestManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 省界面
 */
public class ProvinceListActivity extends BaseActivity {

	@AbIocView(id = R.id.province_listview)
	private ListView mProvinceListView;

	private List<Resp_GetProvinceListModel.Area> mProvinceList = new ArrayList<Resp_GetProvinceListModel.Area>();
	/**
	 * Request code that onActivityResult uses to recognise the CityListActivity result.
	 */
	public static final int REQUESTCODE_CITYLIST = 40;
	/**
	 * Kept from the row tap until the city result arrives. It is saved and restored with the
	 * instance state so it survives if the activity is recreated in between.
	 */
	private String province_name;

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("省");
		initData();
	}

	@Override
	public void initListener() {

		mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the code is sent forward; the name is kept here and added to the city
				// result later.
				province_name = mProvinceList.get(position).getName();
				Intent mIntent = new Intent(ProvinceListActivity.this, CityListActivity.class);
				mIntent.putExtra("province_code", mProvinceList.get(position).getCode());
				startActivityForResult(mIntent, REQUESTCODE_CITYLIST);

			}
		});

	}

	@Override
	public void initData() {
		// The response is delivered to mHandler rather than returned here.
		RequestManager.getInstance().netGetProvinceList(mHandler);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("province_name", province_name);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		province_name = savedInstanceState.getString("province_name");
	}

	@Override
	public int getLayoutResID() {

		return R.layout.activity_province_list;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for any message before the code is checked.
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
				// Only code 2000 is handled. For any other code the list stays empty and no
				// adapter is set, since setAdapter is called only here.
				case 2000:
					Resp_GetProvinceListModel mResp = (Resp_GetProvinceListModel) msg.obj;
					mProvinceList = mResp.getData();
					mProvinceListView.setAdapter(new ProvinceListAdapter());
					break;
			}

		};
	};

	private class ProvinceListAdapter extends BaseAdapter {
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Reads the field on every call, so it reflects the list installed by the Handler.
			return mProvinceList.size();
		}

		@Override
		public Object getItem(int position) {
			return mProvinceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ProvinceListActivity.this).inflate(R.layout.item_provincelist, null);
				mViewHolder = new ViewHolder();
				mViewHolder.province_name = (TextView) convertView.findViewById(R.id.item_province_name);
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			Resp_GetProvinceListModel.Area mArea = mProvinceList.get(position);
			mViewHolder.province_name.setText(mArea.getName());
			return convertView;
		}

		class ViewHolder {
			private TextView province_name;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		switch (requestCode) {
			case REQUESTCODE_CITYLIST:
				// Forwarding depends only on a non-null intent, not on resultCode. Without an
				// intent the user stays on the province list.
				if (mIntent != null) {
					mIntent.putExtra("province_name", province_name);
					// The caller receives the city screen's data plus "province_name" under result
					// code 10.
					setResult(10, mIntent);
					finish();
				}

				break;
		}

	}
}
