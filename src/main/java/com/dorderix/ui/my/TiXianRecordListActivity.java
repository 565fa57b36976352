/*
 * Lists the member's withdrawal records a page at a time and opens one record in
 * TiXianRecordDetailActivity when tapped. Requests for the list, refresh and load-more all go
 * through RequestManager and answer on mHandler. mHandler appends or replaces entries in the
 * shared list, advances the page in mPagingManager and refreshes the adapter. A pull refresh sets
 * isUpdate and resets the page to 0, so the next response replaces the list instead of extending
 * it. Footer loading is switched off once PagingManager reports no more pages, and only a pull
 * refresh switches it back on.
 */
package com.dorderix.ui.my;

import android.content.Intent;
import android.graphics.Color;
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
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.PagingManager;
import com.dorderix.logic.http.RespModel.Resp_GetMemberExtractCashListModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.utils.ToastX;
import com.miratro.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName 提现记录
 *
 */
public class TiXianRecordListActivity extends BaseActivity{
    @AbIocView(id = R.id.record_listview)
    private ListView listView;
    @AbIocView(id = R.id.listviewState)
    private TextView listviewState;
    @AbIocView(id = R.id.activity_push_listview)
    private AbPullToRefreshView pullToFreshView;
    /**
     * Backing data for the adapter and for item clicks. It is only changed in mHandler, which
     * clears it on a page-0 response and appends otherwise.
     */
    private List<Resp_GetMemberExtractCashListModel.MemberAmountChangeRecords> list = new ArrayList<Resp_GetMemberExtractCashListModel.MemberAmountChangeRecords>();
    
    
    
    private AccountListAdapter adapter;
    /**
     * Set by a pull refresh so that the next handled message shows the refresh toast and ends the
     * header animation, then cleared.
     */
    private boolean isUpdate = false;
    
    PagingManager mPagingManager = new PagingManager();
    @Override
    public void initView() {
    	listviewState.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
    	

    	// Paging must be set up before initData below sends the first request, because that
    	// request reads the current page and the page size from it.
    	mPagingManager.init(0, 30);
    	
    	adapter = new AccountListAdapter();
    	listView.setAdapter(adapter);
    	
    	pullToFreshView.setLoadMoreEnable(true);
    	pullToFreshView.setPullRefreshEnable(true);
		// 设置下拉刷新的View
    	pullToFreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				isUpdate = true;
				// Page 0 makes the handler clear the list before adding the response, so a refresh
				// replaces the old entries.
				mPagingManager.setCurrent_page(0);
				// Footer loading may have been disabled after the last page, so a refresh makes it
				// available again.
				pullToFreshView.setLoadMoreEnable(true);
		        RequestManager.getInstance().netGetMemberExtractCashList(mHandler,mPagingManager.getCurrent_page() + "",mPagingManager.getPage_size() + "");
			}
		});
		// 设置加载的View
    	pullToFreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The wait view is dismissed in mHandler on any message, whether or not the load
				// succeeded.
				MyApplication.getContext().showWaitView(TiXianRecordListActivity.this, "", "");
		        RequestManager.getInstance().netGetMemberExtractCashList(mHandler,mPagingManager.getCurrent_page() + "",mPagingManager.getPage_size() + "");
			}
		});


		// 设置title
		initBackLayout();
		setTitleText("提现记录");

        // Runs after the adapter is attached. initData only requests when the list is still empty,
        // so it does not reload data that is already held.
        initData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(TiXianRecordListActivity.this,TiXianRecordDetailActivity.class);
                // The clicked record is sent as a Serializable extra under the key the detail
                // activity reads. The position indexes list directly, because the adapter maps row
                // n to list element n.
                intent.putExtra("MemberAmountChangeRecords",list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
    	if(list==null ||list.isEmpty() ){
    		RequestManager.getInstance().netGetMemberExtractCashList(mHandler,mPagingManager.getCurrent_page() + "",mPagingManager.getPage_size() + "");
    	}
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_record_list;
    }

    private class AccountListAdapter extends BaseAdapter{
    	@Override
    	public void notifyDataSetChanged() {
    	    super.notifyDataSetChanged();
    	    
    	    // Shows the empty-state label only when there are no rows. INVISIBLE keeps its space
    	    // in the layout.
    	    listviewState.setVisibility(getCount()==0? View.VISIBLE : View.INVISIBLE);
    	}
        @Override
        public int getCount() {
            return list!=null && !list.isEmpty() ?  list.size() : 0;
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
            ViewHolder mViewHolder = null;

            if (convertView==null){
            	convertView = LayoutInflater.from(TiXianRecordListActivity.this).inflate(R.layout.item_tixian_record,null);

                mViewHolder = new ViewHolder();
                
                mViewHolder.bank_image=(ImageView) convertView.findViewById(R.id.bank_image);
                mViewHolder.bank_name=(TextView) convertView.findViewById(R.id.bank_name);
                mViewHolder.account_tv = (TextView) convertView.findViewById(R.id.account_tv);
                mViewHolder.state=(TextView) convertView.findViewById(R.id.state);
                mViewHolder.date=(TextView) convertView.findViewById(R.id.date);
                convertView.setId(position);
                convertView.setTag(mViewHolder);
            }else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The row's record is taken straight from list by position, so the adapter count and
            // list contents must agree whenever getView runs.
            Resp_GetMemberExtractCashListModel.MemberAmountChangeRecords mMemberAmountChangeRecords = list.get(position);

            // Only URLs starting with "http:" are loaded. Any other value, including null, shows
            // the default image, so a recycled row drops the previous record's logo.
            if (!isNull(mMemberAmountChangeRecords.getLogo_Url()) && mMemberAmountChangeRecords.getLogo_Url().startsWith("http:")){
                ImageUtils.showBitmap(TiXianRecordListActivity.this, mMemberAmountChangeRecords.getLogo_Url(), mViewHolder.bank_image, false);
            } else {
                mViewHolder.bank_image.setImageResource(R.drawable.default_img_square);
            }
            mViewHolder.bank_name.setText(isNull(mMemberAmountChangeRecords.getAccount_name())?"银行名称":mMemberAmountChangeRecords.getAccount_name());
            // The amount is shown as a debit with a leading minus; for example, amount 100 shows
            // as "-100".
            mViewHolder.account_tv.setText("-"+mMemberAmountChangeRecords.getAmount());
            String stateS;
            // Same status codes as the detail screen (5 and 8 in progress, 10 success, 20
            // failure). Here unknown codes show "信息异常" in red.
            switch (mMemberAmountChangeRecords.getStatus()) {
            	case 5://平台处理中
            		stateS = "平台处理中";
                mViewHolder.state.setTextColor(Color.parseColor("#ff9000"));
            		break;
            	case 8://等待处理
            		stateS = "等待银行处理";
                mViewHolder.state.setTextColor(Color.parseColor("#ff9000"));
            		break;
            	case 10://银行处理成功
            		stateS = "银行处理成功";
                mViewHolder.state.setTextColor(Color.parseColor("#00af61"));
            		break;
            	case 20://银行处理失败
            		stateS = "银行处理失败";
                mViewHolder.state.setTextColor(Color.parseColor("#e10e0e"));
            		break;
            	default:
            		stateS = "信息异常";
                mViewHolder.state.setTextColor(Color.parseColor("#e10e0e"));
            		break;
            	}
            mViewHolder.state.setText(stateS);
           
            mViewHolder.date.setText(mMemberAmountChangeRecords.getUpdated_time());

            return  convertView;
        }
        
        
        class ViewHolder{
        	
            private ImageView bank_image;
            private TextView bank_name;
            private TextView account_tv;
            private TextView state;
            private TextView date;
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	// Refresh cleanup runs for any message before the response is examined, so the header
        	// animation also stops when the request fails.
        	if (isUpdate) {
				adapter.notifyDataSetChanged();
				isUpdate = false;
				ToastX.show("已刷新");
				pullToFreshView.onHeaderRefreshFinish();
			}
        	
        	// The footer indicator and wait view are cleared on every message, so a failed load
        	// does not leave a spinner running.
        	pullToFreshView.onFooterLoadFinish();
            MyApplication.getContext().dimissWaitView();
        	
            switch (msg.what){
                case 2000:
                	Resp_GetMemberExtractCashListModel resp = (Resp_GetMemberExtractCashListModel)msg.obj;
        			if(resp!=null){
        				// getTotal is parsed with Integer.valueOf, so a non-numeric total throws
        				// NumberFormatException here.
        				mPagingManager.setTotal_size(Integer.valueOf(resp.getTotal()));
        				// Page 0 means the first load or a pull refresh, so the old entries are
        				// dropped. Example: a refresh resets the page to 0, this response clears
        				// the list, adds its records and moves the page to 1 for the next footer
        				// load.
        				if (mPagingManager.getCurrent_page() == 0) {
        					list.clear();
        				}
        				list.addAll(resp.getData());
        				// The page only advances after a successful response, so a failed footer
        				// load asks for the same page again.
        				mPagingManager.setCurrent_page(mPagingManager.getCurrent_page() + 1);
        				
        				// Once hasMore() is false, footer loading stays disabled until a pull
        				// refresh turns it back on.
        				if(!mPagingManager.hasMore()){
        					pullToFreshView.setLoadMoreEnable(false);
        				}

    					adapter.notifyDataSetChanged();
    					
    				}else {
    					// A null response leaves the list and paging untouched and only shows a
    					// toast.
    					ToastX.show("没有记录");
    				}
                    break;
            }
        }
    };


}
