/*
 * Shows a reward card template and the members who have received rewards from it. initData reads
 * the card and group ids from the extras, shows the wait view and starts two requests that both
 * report to mHandler. Message 2000 fills the card views and the reward-rule text. The member-list
 * success message inflates one row per member into mContentView and also binds ListViewAdapter to
 * mListView over the same shared list. A units value of "20" switches the amount suffix from 元 to
 * 次 in every place an amount is shown.
 */
package com.dorderix.ui.shop;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.http.RespModel.Resp_GetRewardCardTemplateInfo;
import com.dorderix.logic.http.handler.RequestManager;
import com.miratro.http.handler.GetMemberRewardCardEffectiveReceiveMemberListHandler;
import com.miratro.model.GetMemberRewardCardEffectiveReceiveMemberListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareRewardDetailActivity extends BaseActivity {
    //卡片
    @AbIocView(id = R.id.shop_name)
    private TextView shopName;
    @AbIocView(id = R.id.card_name)
    private TextView cardName;
    @AbIocView(id = R.id.card_discount)
    private TextView cardDiscount;// 折扣
    @AbIocView(id = R.id.card_price)
    private TextView cardPrice;//面额
    @AbIocView(id = R.id.card_image)
    private ImageView shopLogoImage;//店铺logo
    @AbIocView(id = R.id.card_details)
    private TextView cardDetailTxt;//卡片详情
    @AbIocView(id = R.id.card_discount_view)
    private View mDiscountView;

    //奖励查看

    @AbIocView(id = R.id.reward_get_list)
    private ListView mListView;
    @AbIocView(id = R.id.reward_get_list_content)
    private LinearLayout mContentView;

    @AbIocView(id = R.id.reward_get_list_layout)
    private View mRewardGetListView;

    @AbIocView(id = R.id.has_get_reward_img)
    private ImageView mHasGetRewardImg;

    @AbIocView(id = R.id.card_detail)
    private TextView mDescriptionTxt;

    private String card_id;// 卡id
    private String group_id;//店铺id
    /**
     * Taken from the "is_get_reward" extra, defaulting to false when it is missing; it only
     * controls whether mHasGetRewardImg is visible.
     */
    private boolean has_get ;//是否已经领取奖励

    /**
     * Starts empty so the adapter reports zero rows before any data arrives; the member-list
     * response replaces it entirely.
     */
    private List<GetMemberRewardCardEffectiveReceiveMemberListModel.ReceiveMemberInfo> mReceiveMemberInfoList = new ArrayList<GetMemberRewardCardEffectiveReceiveMemberListModel.ReceiveMemberInfo>();
    @Override
    public void initView() {
        initBackLayout();
        initData();
    }
    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        setTitleText("奖励");
        // If there is no intent or no extras, nothing is requested and no wait view is shown.
        if (getIntent() != null && getIntent().getExtras() != null){
            card_id = getIntent().getExtras().getString("card_template_id");//卡片id
            group_id = getIntent().getExtras().getString("group_id");//店铺ID
            has_get = getIntent().getExtras().getBoolean("is_get_reward",false);
            if(has_get){
                mHasGetRewardImg.setVisibility(View.VISIBLE);
            }else{
                mHasGetRewardImg.setVisibility(View.GONE);
            }
            // One wait view covers both requests, and mHandler dismisses it on the first message
            // of either, so it can vanish while the other request is still running.
            MyApplication.getContext().showWaitView(ShareRewardDetailActivity.this, null, null);
            //卡片接口
            RequestManager.getInstance().netGetRewardCardTemplateInfo(mHandler, UserManager.getMember_id(), card_id);
            // 获取领取奖励的成员列表
            if (!StringCommonUtils.isNullOrEmpty(group_id)) {
                // The member list is requested only when group_id is non-empty; otherwise the list
                // section keeps whatever visibility the layout gives it.
                new GetMemberRewardCardEffectiveReceiveMemberListHandler(mHandler,MyApplication.getContext(),group_id,UserManager.getMember_id(),"0","1000").handler();
            }
        }

    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Dismissal happens before the switch, so it occurs for every message, including ones
            // that match no case.
            MyApplication.getContext().dimissWaitView();
            super.handleMessage(msg);
            int id = msg.what;
            switch (id) {
                case 2000:
                    Resp_GetRewardCardTemplateInfo mResp_GetRewardCardTemplateInfo = (Resp_GetRewardCardTemplateInfo)msg.obj;
                    // A null response body leaves every card view unchanged; the message still
                    // counts for dismissing the wait view.
                    if (mResp_GetRewardCardTemplateInfo != null) {
                        Resp_GetRewardCardTemplateInfo.CardTemplate mCardTemplate = mResp_GetRewardCardTemplateInfo.getCard_template();
                        //加载卡片logo
                        ImageUtils.showBitmap(ShareRewardDetailActivity.this, mCardTemplate.getLogo_url(), shopLogoImage,false);

                        //描述
                        cardDetailTxt.setText(mCardTemplate.getDescription());
                        //设置描述
                        String danwei = "元";
                        if("20".equals(mCardTemplate.getUnits())){
                            danwei = "次";//20：按次
                        }
                        // Builds the rule text from the template, e.g. reward condition "5",
                        // nominal value "50" and name "会员卡" give "满5人即可再次获得一张" followed by the
                        // getNewPrice form of 50, the unit and the card name.
                        mDescriptionTxt.setText("1.  将卡片分享（赠送或共享）给若干位好友;\n2.  新用户领取分享卡片,满"+mCardTemplate.getReward_condition()+"人"+
                                "即可再次获得一张"+StringCommonUtils.getNewPrice(mCardTemplate.getNominal_value())+danwei+mCardTemplate.getCard_template_name()+";\n3.  获赠本卡片不找零,不支持现金兑换.\n4.  解释权归商家所有.");
                        //当前卡所属组的组名、卡片名称、卡片折扣、卡片价格
                        shopName.setText(mResp_GetRewardCardTemplateInfo.getGroup().getGroup_name());
                        cardName.setText(mCardTemplate.getCard_template_name());
                        // A discount of exactly "10" hides the whole discount view; any other
                        // value is shown as is, and a null value shows an empty string.
                        if(!isNull(mCardTemplate.getDiscount()) && mCardTemplate.getDiscount().equals("10")){
                            mDiscountView.setVisibility(View.GONE);
                        }else{
                            cardDiscount.setText(isNull(mCardTemplate.getDiscount())?"" : mCardTemplate.getDiscount());
                        }
                        // A null nominal value is shown as "0" plus the unit instead of being
                        // passed to getNewPrice.
                        cardPrice.setText(((isNull(mCardTemplate.getNominal_value()))?"0" : StringCommonUtils.getNewPrice(mCardTemplate.getNominal_value()))+danwei);
                    }
                    break;
                case HandlerCUtils.GETMEMBERREWARDCARDEFFECTIVERECEIVEMEMBERLIST_SUCCESS:
                    GetMemberRewardCardEffectiveReceiveMemberListModel mReceiveMemberListModel = (GetMemberRewardCardEffectiveReceiveMemberListModel)msg.obj;
                    // The field the adapter reads is reassigned here, before setAdapter below, so
                    // the adapter sees the new list.
                    mReceiveMemberInfoList = mReceiveMemberListModel.getData();
                    if(mReceiveMemberInfoList!= null && mReceiveMemberInfoList.size() > 0){
                        // Rows are appended to mContentView without clearing it, so each success
                        // message adds its rows after any rows already there.
                        for(int i = 0 ; i < mReceiveMemberInfoList.size(); i++){
                            GetMemberRewardCardEffectiveReceiveMemberListModel.ReceiveMemberInfo mReceiveMemberInfo = mReceiveMemberInfoList.get(i);
                            View view = LayoutInflater.from(ShareRewardDetailActivity.this).inflate(R.layout.reward_get_list_item, null);
                            TextView tel =(TextView)view.findViewById(R.id.reward_get_list_tel);
                            TextView money =(TextView)view.findViewById(R.id.reward_get_list_money);
                            TextView time =(TextView)view.findViewById(R.id.reward_get_list_time);
                            tel.setText(mReceiveMemberInfo.getMobile_number());
                            String danwei = "元";
                            // The unit is chosen per member, so rows with different units can sit
                            // in the same list.
                            if("20".equals(mReceiveMemberInfo.getUnits())){
                                danwei = "次";//20：按次
                            }
                            money.setText(StringCommonUtils.getNewPrice(mReceiveMemberInfo.getMoney())+danwei);
                            time.setText(mReceiveMemberInfo.getTime());
                            mContentView.addView(view);
                        }
                        mRewardGetListView.setVisibility(View.VISIBLE);
                        // The adapter shows the same members through mListView, but its money
                        // column uses the raw getMoney text without getNewPrice or a unit.
                        mListView.setAdapter(new ListViewAdapter());
                    }else{
                        // A null or empty list hides the entire reward section.
                        mRewardGetListView.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.activity_share_reward_detail;
    }

    public class ListViewAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mReceiveMemberInfoList.size();
        }

        @Override
        public Object getItem(int position) {

            return mReceiveMemberInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, because the list has no other stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder  = null;
            // A row layout is inflated only when no recycled view is offered; recycled views reuse
            // the ViewHolder stored in their tag.
            if(null == convertView){
                convertView = LayoutInflater.from(ShareRewardDetailActivity.this).inflate(R.layout.reward_get_list_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.tel = (TextView)convertView.findViewById(R.id.reward_get_list_tel);
                mViewHolder.money = (TextView)convertView.findViewById(R.id.reward_get_list_money);
                mViewHolder.time = (TextView)convertView.findViewById(R.id.reward_get_list_time);

                // The id is set only when the view is created, so a recycled view keeps the
                // position it was first built for, not the one it currently shows.
                convertView.setId(position);
                convertView.setTag(mViewHolder);
            }else{
                mViewHolder = (ViewHolder) convertView.getTag();

            }
            // Every call rebinds all three fields, so a recycled view never keeps text from its
            // previous position.
            GetMemberRewardCardEffectiveReceiveMemberListModel.ReceiveMemberInfo mReceiveMemberInfo = mReceiveMemberInfoList.get(position);
            mViewHolder.tel.setText(mReceiveMemberInfo.getMobile_number());
            mViewHolder.money.setText(mReceiveMemberInfo.getMoney());
            mViewHolder.time.setText(mReceiveMemberInfo.getTime());
            return convertView;
        }

        class ViewHolder{

            private TextView tel;
            private TextView money;
            private TextView time;

        }

    }
}
