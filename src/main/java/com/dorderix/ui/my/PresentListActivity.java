/*
 * For one card named in the intent, shows two tabbed lists of share records: records already
 * received on page 0 and records not yet received on page 1. initView inflates both list pages and
 * the two-page ViewPager. initListener wires the tab clicks, page changes and pull views, then
 * calls initData, which reads card_id and starts a single request. The Handler replaces both lists
 * from the response and notifies both adapters. Each adapter's overridden notifyDataSetChanged
 * writes its row count into its tab label. Selecting a page recolors the tabs, and the button on a
 * not-yet-received row opens the share screen with that record's share texts.
 */
package com.dorderix.ui.my;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.share.SelectShareUrlActivity;
import com.miratro.http.handler.GetSingleCardGivingInfoListHandler;
import com.miratro.model.GetShareInfoListModel;
import com.miratro.model.ResultModel;
import com.miratro.model.ShareInfo;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 
 * This class use for the purpose of 赠送名片领取的好友界面
 */
public class PresentListActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTag1, mTag2 ;
	
	private ViewPager mViewPager ;
	
	private OrderPagerAdapter mPagerAdapter ;
	
	private View mUndistributionView ;
	private View mDistributionView ;
	
	private ListView mUndistributionListView ;
	private ListView mDistributionListView ;
	
	private AbPullToRefreshView mUndistributionAbPullView;
	private AbPullToRefreshView mDistributionAbPullView;
	
	private UndistributionListAdapter mUnDisListViewApdater ;
	private DistributionListAdapter mDisListViewApdater ;
	
	/**
	 * Read from the "card_id" extra in initData and sent with the request.
	 */
	private String card_id;// 获取赠送记录id

	/**
	 * Replaced wholesale by the response. The adapters read these fields on every call, so a
	 * reassignment shows up on the next notify.
	 */
	private List<ShareInfo> presentedList = new ArrayList<ShareInfo>(); // 已赠送列表
	private List<ShareInfo> unpresuntList = new ArrayList<ShareInfo>(); // 未领取列表
	/**
	 * Paging values sent with the request. They never change, so only this one page is fetched.
	 */
	private int pageIndex = -1;
	private int pageSize = 100;
	
	/**
	 * Last selected page, updated by changeViewBackground; initData opens the pager on it.
	 */
	private int mCurrentPagerIndex = 0 ;
	
	@Override
	public int getLayoutResID() {
		return R.layout.activity_present_list ;
	}

	/*
	 *  ViewPager创建数据
	 */
	public void initViewPager(){
		mTag1 = (TextView) findViewById(R.id.tag_1) ;
		mTag2 = (TextView) findViewById(R.id.tag_2) ;
		mViewPager = (ViewPager) findViewById(R.id.order_viewpager);

		// Each page is a separately inflated layout kept for the activity's lifetime. The pager
		// adapter adds and removes these same views instead of creating new ones.
		mUndistributionView = LayoutInflater.from(this).inflate(R.layout.push_listview_2, null);
		mDistributionView = LayoutInflater.from(this).inflate(R.layout.push_listview_1, null);
		
		mUndistributionAbPullView = (AbPullToRefreshView) mUndistributionView.findViewById(R.id.mUndistributionPullRefreshView);
		mDistributionAbPullView = (AbPullToRefreshView) mDistributionView.findViewById(R.id.mDistributionPullRefreshView);
		
		mUnDisListViewApdater = new UndistributionListAdapter();
		mDisListViewApdater = new DistributionListAdapter();
		
		mUndistributionListView = (ListView) mUndistributionView.findViewById(R.id.undistribution_listview);
		mDistributionListView = (ListView) mDistributionView.findViewById(R.id.distribution_listview);
			   
		// The adapters are attached before any data arrives, and both report zero rows until the
		// response fills the lists.
		mUndistributionListView.setAdapter(mUnDisListViewApdater);
		mDistributionListView.setAdapter(mDisListViewApdater);
		
		mPagerAdapter = new OrderPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		
		 //设置下拉刷新按钮
		mUndistributionAbPullView.setPullRefreshEnable(false);
		//设置上拉刷新按钮
		mUndistributionAbPullView.setLoadMoreEnable(false);
		
		//设置下拉刷新按钮
		mDistributionAbPullView.setPullRefreshEnable(false);
		//设置上拉刷新按钮
		mDistributionAbPullView.setLoadMoreEnable(false);
	}
	
	
	@Override
	public void initView() {
		initViewPager();
	}

	@Override
	public void initListener() {
		// Uses mTag1, mTag2, mViewPager and both pull views, so initViewPager must already have
		// run.
		initBackLayout();
		
		mTag1.setOnClickListener(this);
		mTag2.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyPageListener());
		
		mUndistributionAbPullView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Only ends the header and footer progress state; nothing is reloaded.
				dismissUnFinishView();
			}
		});
		mUndistributionAbPullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				dismissUnFinishView();
			}
		});
		
		mDistributionAbPullView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				dismissfinishView();
			}
		});
		mDistributionAbPullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				dismissfinishView();
			}
		});
		
		// Loading starts last, after every listener is in place.
		initData();
	}

	@Override
	public void initData() {
		
		// Expects the intent to carry extras that include "card_id".
		card_id =  getIntent().getExtras().getString("card_id") ;
		mViewPager.setCurrentItem(mCurrentPagerIndex) ; 
		
		netGetSharedList();
	}

	/** 
	 *  隐藏刷新进度
	 */
	private void dismissUnFinishView(){
		mUndistributionAbPullView.onFooterLoadFinish();
		mUndistributionAbPullView.onHeaderRefreshFinish();
	}
	private void dismissfinishView(){
		 mDistributionAbPullView.onFooterLoadFinish();
		 mDistributionAbPullView.onHeaderRefreshFinish();
	}
	
	@Override
	public void onClick(View v) {
		
		// Each tab id maps directly to a page index. The resulting page change then recolors the
		// tabs through MyPageListener.
		switch(v.getId()){
			case R.id.tag_1 :
				mViewPager.setCurrentItem(0) ;
			break ;
			case R.id.tag_2 :
				mViewPager.setCurrentItem(1) ;
			break ;
		}
	
	}

	/**
	 * Besides refreshing the rows, this rewrites both tab labels, because each adapter writes its
	 * count into its tab.
	 */
	private void notifyAllListView(){
		mUnDisListViewApdater.notifyDataSetChanged(); 
		mDisListViewApdater.notifyDataSetChanged() ;
	}
	
	/**
	 *  获取赠送记录
	 */
	private void netGetSharedList() {
		if (presentedList == null) {
			presentedList = new ArrayList<ShareInfo>();
		}
		if (unpresuntList == null) {
			unpresuntList = new ArrayList<ShareInfo>();
		}
		// Fetches only while both lists are empty, which is true on the first call. The wait
		// dialog opened here is dismissed by the Handler on any message.
		if (presentedList.isEmpty() && unpresuntList.isEmpty()) {
			MyApplication.getContext().showWaitView(this,"提示", "正在获取赠送数据");
			// All arguments are sent as strings: pageIndex -1 becomes "-1", pageSize 100 becomes
			// "100", and the last argument is "0".
			new GetSingleCardGivingInfoListHandler(handler, this,pageIndex + ""
					, pageSize + "", card_id, "0").handler();
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
                // Dismissed before msg.what is checked, so the dialog closes on success, on
                // failure and on any other code.
                MyApplication.getContext().dimissWaitView();
				switch (msg.what) {
					case HandlerCUtils.GETSINGLECARDGIVINGINFOLIST_SUCCESS:
						GetShareInfoListModel model = (GetShareInfoListModel)msg.obj;
						if (model == null) {
							showToast("查询失败");
						} else {
							// The model's lists may be null. Both adapters' getCount treat null as
							// zero rows.
							presentedList = model.getData_receive();
							unpresuntList = model.getData_not_receive();
							notifyAllListView();
						}
					break;
					
					case HandlerCUtils.GETSINGLECARDGIVINGINFOLIST_FAILED:
						// On failure the lists keep their previous contents, and a message is
						// shown only when a ResultModel came with the failure.
						ResultModel result = (ResultModel)msg.obj;
						if (result != null) {
							showToast(result.getMsg() + "");
						}
					break; 
				}
			
		}
	};
	
	/**
	 * Stores the page first. Page 0 gets the dark left tab with white text and a light right tab;
	 * any other page gets the mirror image.
	 */
	private void changeViewBackground(int position){
		mCurrentPagerIndex = position ;
		if(position == 0){
			mTag1.setBackgroundResource(R.drawable.black_btn_left_round_drawable) ;
			mTag2.setBackgroundResource(R.drawable.white_btn_right_round_drawable) ;
			
			mTag1.setTextColor(getResources().getColor(R.color.white));
			mTag2.setTextColor(getResources().getColor(R.color.color_3694db));
		}else{
			mTag1.setBackgroundResource(R.drawable.white_btn_left_round_drawable) ;
			mTag2.setBackgroundResource(R.drawable.black_btn_right_round_drawable) ;
			
			mTag1.setTextColor(getResources().getColor(R.color.color_3694db));
			mTag2.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	// 调整界面按钮
		public void changeViewpagerListView() {
			if (mTag1 != null) {
				if (mCurrentPagerIndex == 0) {
					mTag1.setBackgroundResource(R.drawable.white_btn_left_round_drawable);
					mTag2.setBackgroundResource(R.drawable.black_btn_right_round_drawable);
					mTag1.setTextColor(getResources().getColor(R.color.color_3694db));
					mTag2.setTextColor(getResources().getColor(R.color.white));
				} else {
					mTag1.setBackgroundResource(R.color.transparent);
					mTag2.setBackgroundResource(R.drawable.white_btn_right_round_drawable);

					mTag1.setTextColor(getResources().getColor(R.color.white));
					mTag2.setTextColor(getResources().getColor(R.color.color_3694db));
				}
			}
		}
	
	public class OrderPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Two fixed pages. Page 0 is the received list labelled by tag_1, and page 1 is the
			// not-yet-received list labelled by tag_2.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (position == 0) {
				view = mDistributionView;
			} else {
				view = mUndistributionView;
			}
			container.addView(view, position);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the container but keeps the field, so instantiateItem can add
			// the same view again later.
			container.removeView((View) object);
		}

	}
	
	private class MyPageListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			changeViewBackground(position) ;
		}
		
	}
	
	
	// 未领取的list
	public class UndistributionListAdapter extends BaseAdapter {

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are ignored instead of being passed to BaseAdapter.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public void notifyDataSetChanged() {
			// The label is set before observers are told; for example, three not-yet-received
			// records give "未领取(3)".
			mTag2.setText("未领取(" + getCount() + ")");
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
                
			// Both a null list and an empty list give 0 rows.
			return unpresuntList != null && !unpresuntList.isEmpty() ? unpresuntList.size() : 0;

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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder mViewHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(PresentListActivity.this).inflate(R.layout.item_unpresent, null);
				mViewHolder = new ViewHolder();

				mViewHolder.info = (TextView) convertView.findViewById(R.id.share_info);
				mViewHolder.count = (TextView) convertView.findViewById(R.id.count);
				mViewHolder.date = (TextView) convertView.findViewById(R.id.date);
				mViewHolder.present = (Button) convertView.findViewById(R.id.present);

				convertView.setId(position);
				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// shareInfo is final so the click listener below captures this row's record. A
			// recycled row gets a new listener each time it is bound.
			final ShareInfo shareInfo = unpresuntList.get(position);
			// A placeholder name is shown when isNull reports the card name as missing.
			mViewHolder.info.setText(isNull(shareInfo.getCard_name()) ? "无名卡片" : shareInfo.getCard_name());
			mViewHolder.count.setText(" x " + shareInfo.getNumber());
			mViewHolder.date.setText(shareInfo.getTime());
			mViewHolder.present.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(View v) {
						Bundle mBundle = new Bundle();
						mBundle.putString("share_friend_title", shareInfo.getCircle_friends());
						mBundle.putString("share_msg_title", shareInfo.getShort_message());
						mBundle.putString("share_link", shareInfo.getShare_link());
	                    mBundle.putString("share_content", shareInfo.getContent());
	                    // The four share texts travel to SelectShareUrlActivity as bundle extras.
	                    baseStartActivity(SelectShareUrlActivity.class, mBundle);
					}
				});
			return convertView;
		}

		class ViewHolder {

			private TextView info;
			private TextView count;
			private TextView date;
			private Button present;

		}

	}
	// 已赠送好友的List
	public class DistributionListAdapter extends BaseAdapter {

		int index;

		public void setIndex(int index) {

			this.index = index;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}

		}

		@Override
		public void notifyDataSetChanged() {
			// Same pattern for the left tab: n received records give "已赠送(n)".
			mTag1.setText("已赠送(" + getCount() + ")");
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return presentedList != null && !presentedList.isEmpty() ? presentedList.size() : 0;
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder mViewHolder;

			if (convertView == null) {

				convertView = LayoutInflater.from(PresentListActivity.this).inflate(R.layout.item_receiptor, null);
				mViewHolder = new ViewHolder();
				mViewHolder.phonenumber = (TextView) convertView.findViewById(R.id.phonenumber);
				mViewHolder.price = (TextView) convertView.findViewById(R.id.price);
				mViewHolder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setId(position);
				convertView.setTag(mViewHolder);

			} else {

				mViewHolder = (ViewHolder) convertView.getTag();
			}
			ShareInfo shareInfo = presentedList.get(position);
			mViewHolder.phonenumber.setText(isNull(shareInfo.getMobile_number()) ? "暂无手机号": shareInfo.getMobile_number());
			String danwei ;
			// A units value of "20" selects "次" as the suffix. Any other value, including null,
			// selects "元".
			if("20".equals(shareInfo.getUnits())){
				danwei ="次" ;
			}else{
				danwei = "元" ;
			}
			// A missing amount shows "?" plus the suffix, so units other than "20" give "?元".
			// Otherwise the text from StringCommonUtils.getNewPrice is followed by the suffix.
			mViewHolder.price.setText(isNull(shareInfo.getMoney()) ? "?"+danwei : StringCommonUtils.getNewPrice(shareInfo.getMoney()) +danwei);
			// A missing time leaves the date blank.
			mViewHolder.date.setText(isNull(shareInfo.getTime()) ? "" : shareInfo.getTime());
			return convertView;
		}

		class ViewHolder {

			private TextView phonenumber;
			private TextView price;
			private TextView date;
		}

	}

}
