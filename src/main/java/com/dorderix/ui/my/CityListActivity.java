/*
 * Shows the cities of one province and returns the chosen one to the caller. initData reads
 * "province_code" from the Intent and asks RequestManager for that province's cities. mHandler
 * receives the reply, stores the list and attaches a fresh CityListAdapter. A tap sends back the
 * city name, the city code and the province code under result code 1, then finishes.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.http.RespModel.Resp_GetCityListModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 * 
 */
public class CityListActivity extends BaseActivity  {

	@AbIocView(id = R.id.city_listview)
	private ListView mCityListView;

	private List<Resp_GetCityListModel.Area> mCityList = new ArrayList<Resp_GetCityListModel.Area>();
	/**
	 * Kept from the launching Intent so it can be echoed back as "province_code" with the chosen
	 * city.
	 */
	private String code;



	@Override
	public void initView() {
		initBackLayout();
		setTitleText("市");
		initData();
	}

	@Override
	public void initListener() {
		
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				mIntent.putExtra("city_name",
						mCityList.get(position).getName());
				mIntent.putExtra("city_code",
						mCityList.get(position).getCode());
				mIntent.putExtra("province_code", code);
				// The caller tells this result apart by result code 1 and the three string extras
				// set above.
				setResult(1, mIntent);
				finish();			
			}
		});
		
	}

	@Override
	public void initData() {
		// When province_code is missing or empty, no request is sent and the list stays empty.
		if (getIntent() != null
				&& !StringCommonUtils.isNullOrEmpty(getIntent().getStringExtra("province_code"))) {
			code = getIntent().getStringExtra("province_code");
			RequestManager.getInstance().netGetCityList(mHandler, code);
		}

	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_city_list;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait view is dismissed for every message, before what is checked, so a reply
			// with an unexpected what still hides it.
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			// Each 2000 reply replaces mCityList and sets a new adapter, so the ListView shows
			// exactly the latest response.
			case 2000:// 获取城市列表
				Resp_GetCityListModel mResp = (Resp_GetCityListModel) msg.obj;
				mCityList = mResp.getData();
				mCityListView.setAdapter(new CityListAdapter());
				break;
			default:
				break;
			}
		};

	};

	private class CityListAdapter extends BaseAdapter {

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCityList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(CityListActivity.this)
						.inflate(R.layout.item_provincelist, null);
				mViewHolder = new ViewHolder();
				mViewHolder.province_name = (TextView) convertView
						.findViewById(R.id.item_province_name);
				// Item layout holds a single TextView; the city name is written into it for every
				// row, new or recycled.
				convertView.setId(position);
				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			Resp_GetCityListModel.Area mArea = mCityList.get(position);
			mViewHolder.province_name.setText(mArea.getName());
			return convertView;
		}

		class ViewHolder {
			private TextView province_name;
		}

	}

}
