/*
 * Lets the user pick a saved bank card as the payee and returns it to the caller. Cards load in
 * pages of 20 through RequestManager into mHandler, which appends them to mBankCardList and tracks
 * current_page and total_size itself. Only footer loading exists, because pull refresh is turned
 * off. A tap returns the card with result code 10 and closes the screen. A long press asks for
 * confirmation, sends a delete request answered on mDeleteHandler and removes the card from the
 * list straight away.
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
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.http.RespModel.Resp_GetMemberBankCardListModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.miratro.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName 选择收款人
 *
 */
public class TiXianRecordPeopleActivity extends BaseActivity{
    @AbIocView(id = R.id.people_listview)
    private ListView listView;
    @AbIocView(id = R.id.listviewState)
    private TextView listviewState;
    @AbIocView(id = R.id.activity_push_listview)
    private AbPullToRefreshView pullToFreshView;
    private List<Resp_GetMemberBankCardListModel.BankCard> mBankCardList = new ArrayList<Resp_GetMemberBankCardListModel.BankCard>();
    /**
     * Number of pages already received. It doubles as the page index of the next request, because
     * it only grows in mHandler after a non-empty response.
     */
    private int current_page=0;
    private int page_size=20;
    private int total_size=0;
    private AccountListAdapter adapter;

    @Override
    public void initView() {
        // The empty-state label stays hidden until mHandler sees a total of 0 or the adapter is
        // notified with no cards.
        listviewState.setVisibility(View.GONE);
        pullToFreshView.setPullRefreshEnable(false);
    }

    @Override
    public void initListener() {
        setTitleText("选择收款人");
        adapter = new AccountListAdapter();
        listView.setAdapter(adapter);
        initBackLayout();
        initData();
        pullToFreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                MyApplication.getContext().showWaitView(TiXianRecordPeopleActivity.this, "", "");
                RequestManager.getInstance().netGetMemberBankCardList(mHandler,current_page + "",page_size + "");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resp_GetMemberBankCardListModel.BankCard mBankCard = mBankCardList.get(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("bankcard",mBankCard);
                // The caller receives the card under the extra "bankcard" with result code 10.
                setResult(10,mIntent);
                finish();
            }
        });
        
        
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				MyApplication.getContext().showAffirmDialog(TiXianRecordPeopleActivity.this, "提示", "确定删除该卡?", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						List<String> bankCardIds = new ArrayList<String>();
						bankCardIds.add(mBankCardList.get(position).getBank_card_id());
						// The delete request carries a list holding just this card's id.
						RequestManager.getInstance().netDeleteMemberBankCard(mDeleteHandler, bankCardIds);
						// The card leaves the local list right after the request is sent.
						// mDeleteHandler only passes its message to Handler's default handling, so
						// the server result does not change the list.
						mBankCardList.remove(position);
						adapter.notifyDataSetChanged();
						
						MyApplication.getContext().dimissAffirmDialog();
					}
				});
				
				
				// Returning true consumes the long press, so the item click that returns a card
				// does not also fire.
				return true;
			}

		});
        
    }

    @Override
    public void initData() {
        // The wait view opened here is dismissed by mHandler for any reply.
        MyApplication.getContext().showWaitView(this,"","");
        RequestManager.getInstance().netGetMemberBankCardList(mHandler,current_page + "",page_size + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_record_people_list;
    }

    private class AccountListAdapter extends BaseAdapter{
    	@Override
    	public void notifyDataSetChanged() {
    	    super.notifyDataSetChanged();
    	    
    	    listviewState.setVisibility(getCount()==0? View.VISIBLE : View.INVISIBLE);
    	}
        @Override
        public int getCount() {
            return mBankCardList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBankCardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (convertView==null){

            	convertView = LayoutInflater.from(TiXianRecordPeopleActivity.this).inflate(R.layout.item_tixian_people_record,null);

                mViewHolder = new ViewHolder();
                mViewHolder.bank_image=(ImageView) convertView.findViewById(R.id.bank_image);
                mViewHolder.user_name=(TextView) convertView.findViewById(R.id.user_name);
                mViewHolder.bank_card_number=(TextView) convertView.findViewById(R.id.bank_card_number);
                mViewHolder.bank_name=(TextView) convertView.findViewById(R.id.bank_name);
                convertView.setId(position);
                convertView.setTag(mViewHolder);
            }else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            Resp_GetMemberBankCardListModel.BankCard mBankCard = mBankCardList.get(position);
            mViewHolder.bank_name.setText(mBankCard.getAccount_name());
            mViewHolder.bank_card_number.setText(mBankCard.getAccount());
            mViewHolder.user_name.setText(mBankCard.getName());
            // The logo is loaded for every row with the application context, so a recycled row
            // always gets this card's logo request.
            ImageUtils.showBitmap(MyApplication.getContext(), mBankCard.getLogo_url(), mViewHolder.bank_image, false);
            return  convertView;
        }
        
        
        class ViewHolder{
            private ImageView bank_image;
            private TextView bank_name;
            private TextView bank_card_number;
            private TextView user_name;
        }
    }

    
    
    private Handler mDeleteHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    
    
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Indicators are stopped before the result is checked, so they clear on failed
            // requests too.
            MyApplication.getContext().dimissWaitView();
        	pullToFreshView.onFooterLoadFinish();
	        pullToFreshView.onHeaderRefreshFinish();
            switch (msg.what){
                case 2000:
					Resp_GetMemberBankCardListModel mResp = (Resp_GetMemberBankCardListModel)msg.obj;
					// getTotal is parsed with Integer.valueOf; a non-numeric value throws
					// NumberFormatException, and a null response object throws before this point.
					total_size=Integer.valueOf(mResp.getTotal());
					// A total of 0 shows the empty label and returns without changing the page or
					// the list.
					if (total_size==0){
                        listviewState.setVisibility(View.VISIBLE);
                        return;
                    }
                    current_page++;
                    // Load-more stops once the received pages cover the total. With 20 per page
                    // and total 45 this happens after the third page (45 <= 60), and with total 20
                    // after the first page (20 <= 20).
                    if(total_size <= current_page * page_size ){
                        pullToFreshView.setLoadMoreEnable(false);
                    }
					// New cards are always appended, since without pull refresh there is no case
					// that replaces the list.
					mBankCardList.addAll(mResp.getData());
					adapter.notifyDataSetChanged();

                    break;
            }
        }
    };
}
