/*
 * Shows one withdrawal record, which arrives as a Serializable intent extra under the key
 * "MemberAmountChangeRecords". initListener calls initData, which reads the record once and fills
 * the two time fields. It then builds a summary line from the last four account characters and the
 * amount, and picks the status text, colors and current-state image from the numeric status. The
 * activity closes itself when no record is supplied.
 */
package com.dorderix.ui.my;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.http.RespModel.Resp_GetMemberExtractCashListModel;

/**
 * @ClassName 提现记录详情
 *
 */
public class TiXianRecordDetailActivity extends BaseActivity{

    @AbIocView(id = R.id.start_state_time)
    private TextView start_state_time;

    @AbIocView(id = R.id.current_state_time)
    private TextView current_state_time;

    @AbIocView(id = R.id.detail)
    private TextView detail;

    @AbIocView(id = R.id.state)
    private TextView state;

    @AbIocView(id = R.id.image_start_state)
    private ImageView image_start_state;

    @AbIocView(id = R.id.image_current_state)
    private ImageView image_current_state;

    @AbIocView(id = R.id.state_detail_tv)
    private TextView state_detail_tv;
    
    
    
    /**
     * Current-state images used by the status switch below: index 0 for statuses 5 and 8 and the
     * default branch, index 1 for status 20 and index 2 for status 10.
     */
    int[] stateBg = new int[]{R.drawable.ic_bank_waitting,R.drawable.ic_bank_faild,R.drawable.ic_bank_success};
 
    @Override
    public void initView() {
    	

        initBackLayout();
        setTitleText("详情");
    }

    @Override
    public void initListener() {

        // The screen registers no listeners, so filling the views starts from here.
        initData();
    }

    @Override
    public void initData() {
        // Without the record extra there is nothing to show, so the activity finishes, and the
        // return stops the rest of the method from reading a missing record.
        if (getIntent()==null || getIntent().getSerializableExtra("MemberAmountChangeRecords")==null){
            finish();
            return;
        }
        Resp_GetMemberExtractCashListModel.MemberAmountChangeRecords mMemberAmountChangeRecords = (Resp_GetMemberExtractCashListModel.MemberAmountChangeRecords) getIntent().getSerializableExtra("MemberAmountChangeRecords");
        if (mMemberAmountChangeRecords == null){
            return;
        }
        start_state_time.setText(isNull(mMemberAmountChangeRecords.getCreated_time())?"":mMemberAmountChangeRecords.getCreated_time());
        current_state_time.setText(isNull(mMemberAmountChangeRecords.getUpdated_time())?"":mMemberAmountChangeRecords.getUpdated_time());
        // The placeholder stays unless the account has more than four characters. For account
        // "6222000011112222" the tail becomes "2222", while a four-character account keeps "xxxx".
        String weihao = "xxxx";
        if (!isNull(mMemberAmountChangeRecords.getAccount()) && mMemberAmountChangeRecords.getAccount().length()>4) {
				weihao = (isNull(mMemberAmountChangeRecords.getAccount()) ? "xxxx" : mMemberAmountChangeRecords.getAccount().substring(mMemberAmountChangeRecords.getAccount().length() - 4, mMemberAmountChangeRecords.getAccount().length()));
		}
        // The summary joins account name, tail and amount. For example, tail "2222" and amount 100
        // give name/尾号2222/金额100元.
        detail.setText(mMemberAmountChangeRecords.getAccount_name()+"/尾号"+weihao+"/金额"+mMemberAmountChangeRecords.getAmount()+"元");
        
        String stateS;
        // Statuses 5 and 8 are in progress, 10 succeeded and 20 failed. Status 10 sets no text on
        // state_detail_tv. Any other value shows the failure text with the index-0 image.
        switch (mMemberAmountChangeRecords.getStatus()) {
        	case 5://平台处理中
        		stateS = "平台处理中";
            state.setTextColor(Color.parseColor("#ff9000"));
            image_current_state.setBackgroundResource(stateBg[0]);
            state_detail_tv.setText("平台处理中");
        		break;
        	case 8://等待处理
        		stateS = "等待银行处理";
            state.setTextColor(Color.parseColor("#ff9000"));
            image_current_state.setBackgroundResource(stateBg[0]);
        		state_detail_tv.setText("银行处理中");
        		break;
        	case 10://银行处理成功
        		stateS = "银行处理成功";
            state.setTextColor(Color.parseColor("#00af61"));
            image_current_state.setBackgroundResource(stateBg[2]);
        		break;
        	case 20://银行处理失败
        		stateS = "银行处理失败";
            state.setTextColor(Color.parseColor("#e10f0d"));
            image_current_state.setBackgroundResource(stateBg[1]);
        		// For a bank failure the server description is shown when present, otherwise the
        		// status text itself.
        		state_detail_tv.setText(isNull(mMemberAmountChangeRecords.getDescription())?stateS:mMemberAmountChangeRecords.getDescription());
        		state_detail_tv.setTextColor(Color.parseColor("#e10f0d"));
        		break;
        	default:
        		stateS = "提现申请失败";
            state.setTextColor(Color.parseColor("#e10e0e"));
            image_current_state.setBackgroundResource(stateBg[0]);
            state_detail_tv.setText("请联系平台客服");
            state_detail_tv.setTextColor(Color.parseColor("#e10f0d"));
        		break;
        	}
        state.setText(stateS);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tixian_record_detail;
    }
}
