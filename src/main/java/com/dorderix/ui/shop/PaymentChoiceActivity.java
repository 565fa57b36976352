/*
 * Shows an order summary taken from the launching intent, lets the user pick one of two payment
 * modes, and hands the payment to MyAliPay or MyWxPay. Alipay reports back through mAliHandler,
 * where code 9000 closes this screen and opens StateActivity. The WeChat path ends in the public
 * paySuccessWx, reachable through the static instance, which confirms the purchase with
 * ConfirmBuyCardHandler and reacts in mPayCallBackHandler. The back key and both on-screen back
 * controls all go through payBack's confirmation dialog.
 */
package com.dorderix.ui.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.alipay.MyAliPay;
import com.dorderix.base.BaseActivity;
import com.dorderix.utils.ToastX;
import com.dorderix.wxpay.MyWxPay;
import com.miratro.http.handler.ConfirmBuyCardHandler;
import com.miratro.utils.HandlerCUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PaymentChoiceActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Points at the most recently initialised activity so outside code can call paySuccessWx on
     * it.
     */
    public static PaymentChoiceActivity instance = null;
    @AbIocView(id = R.id.card_name)
    TextView cardNameTxt;
    @AbIocView(id = R.id.count)
    TextView countTxt;
    @AbIocView(id = R.id.price)
    TextView priceTxt;
    @AbIocView(id = R.id.alipay)
    View alipayView;
    @AbIocView(id = R.id.ailipay_select)
    ImageView alipayImageView;
    @AbIocView(id = R.id.weixinpay)
    View weixinpayView;
    @AbIocView(id = R.id.weixin_select)
    ImageView weixinImageView;
    @AbIocView(id = R.id.submit)
    Button submit;

    enum PayMode{
        alipay,
        weixinpay
    };
    /**
     * Starts as alipay, so pressing submit without tapping a mode pays with Alipay.
     */
    private PayMode payMode = PayMode.alipay;

    private String cardName;
    private String price;
    private String count;
    /**
     * Passed unchanged to both payment paths and to the purchase confirmation, so all three refer
     * to the same order.
     */
    private String out_trade_no;
    @Override
    public void initView() {
        // Set before anything else so the instance is available as soon as the view is built.
        instance = this;
        initBackLayout();
        setTitleText("订单支付");
        initData();
    }
    @Override
    public void initListener() {
        alipayView.setOnClickListener(this);
        weixinpayView.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Runs once here so the checkboxes match the default mode before any tap.
        refreshPayModeView();
    }

    @Override
    public void initData() {
        Intent mIntent = getIntent();
        // Without an intent the four fields stay null and the labels keep their layout text.
        if (mIntent != null) {
           cardName = mIntent.getStringExtra("card_name");
           count = mIntent.getStringExtra("card_num");
           price = mIntent.getStringExtra("card_total_amount");
           out_trade_no = mIntent.getStringExtra("out_trade_no");

           cardNameTxt.setText(cardName);
           countTxt.setText(count + "张");
           priceTxt.setText(price + "元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit://支付
                goPay();
                break;
            case R.id.alipay://支付宝支付
                payMode = PayMode.alipay;
                refreshPayModeView();
                break;
            case R.id.weixinpay://微信支付
                payMode = PayMode.weixinpay;
                refreshPayModeView();
                break;
        }
    }

    /**
     * 刷新支付方式（支付宝/微信）
     */
    private void refreshPayModeView(){
        // payMode holds a single value, so exactly one of the two checkboxes is ever checked.
        alipayImageView.setBackgroundResource(payMode == PayMode.alipay ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        weixinImageView.setBackgroundResource(payMode == PayMode.weixinpay ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);

    }

    /**
     * 支付
     */
    private void goPay() {
        if (payMode == PayMode.alipay) {
            MyAliPay mMyAliPay = new MyAliPay(this, mAliHandler);
            mMyAliPay.pay(cardName, price , out_trade_no);
        }else if(payMode == PayMode.weixinpay){
            //微信支付，金额以分为单位
            MyWxPay wxpay = new MyWxPay(this, cardName, (Math.round(Double.valueOf(price) * 100) + ""), out_trade_no);
            wxpay.pay();
        }
    }

    // 阿里支付回调
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 9000 counts as success; any other code is ignored and the user stays on
            // this page to retry.
            switch (msg.what) {
                case 9000: // 表示支付成功
                    paySuccess();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 支付成功跳转到订单页面
     */
    private void paySuccess() {
        // Finishing first removes this screen from the back stack, so leaving StateActivity does
        // not return to a paid order.
        finish();
        baseStartActivity(StateActivity.class);
    }

    /**
     * Shows the wait view, then asks the server to confirm the card purchase using the response's
     * openId, this order's trade number and "30"; the outcome arrives in mPayCallBackHandler.
     */
    public void paySuccessWx(BaseResp resp){
        MyApplication.getContext().showWaitView(MyApplication.getContext(), null,
                null);
        new ConfirmBuyCardHandler(mPayCallBackHandler, MyApplication.getContext() , resp.openId , out_trade_no ,"30").handler();
    }
    private Handler mPayCallBackHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
            // Dismisses the wait view for every message, including codes the switch ignores, so
            // the spinner started in paySuccessWx never stays up.
            MyApplication.getContext().dimissWaitView();
            switch (id) {
                case HandlerCUtils.CONFIRMBUYCARD_SUCCESS:
                    finish();
                    baseStartActivity(StateActivity.class);
                    break;
                case HandlerCUtils.CONFIRMBUYCARD_FAILED:
                    // On failure the screen stays open, so the user can check the payment and try
                    // again.
                    ToastX.show("购买失败，请确认已经完成支付");
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    public int getLayoutResID() {
        return R.layout.activity_payment_choice;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super.onKeyDown is skipped, so the activity is not closed directly and
        // the dialog in payBack decides; the method then returns false.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                payBack();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    //初始化返回控制界面相关变量
    @Override
    protected void initBackLayout() {
        // Both back controls are looked up and null-checked separately, so a layout with only one
        // of them still works.
        backLayout = (RelativeLayout)findViewById(R.id.back_layout);
        if (backLayout != null) {
            backLayout.setOnClickListener(backLayoutOnClick);
        }

        backBtn = (ImageButton)findViewById(R.id.back_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(backLayoutOnClick);
        }
    }

    //返回键点击处理
    private View.OnClickListener backLayoutOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.back_layout:
                case R.id.back_btn:
                    payBack();
                    break;
            }
        }
    };
    //点击返回时确认是否退出支付
    public void payBack() {
        // Only the dialog's confirm listener finishes the activity; dismissing the dialog leaves
        // the payment screen open.
        MyApplication.getContext().showAffirmDialog(this, "提示", "确定要退出支付？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
}
