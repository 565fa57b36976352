/*
 * Receives the WeChat SDK's callback intent, hands it to the SDK and acts on the payment result
 * before finishing. onCreate and onNewIntent both pass the current intent to handleIntent, which
 * calls back onReq or onResp on this activity; an intent the SDK does not accept closes the screen
 * at once.
 */
package com.dorderix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorderix.ui.shop.PaymentChoiceActivity;
import com.dorderix.wxpay.MyWxPay;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页。
 * <p>
 * WeChat starts this screen with its answer to MyWxPay.pay(). The SDK reads the answer out of the
 * intent and passes it to onResp. errCode 0 (paid) goes on to PaymentChoiceActivity.paySuccessWx,
 * which confirms the order with the server; -2 (cancelled) and any other code only show a toast.
 * The screen has no layout and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MyWxPay.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the running activity is
        // reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // PaymentChoiceActivity.instance is a static reference; when that screen no longer
                // exists, a successful payment is dropped without any message.
                if (PaymentChoiceActivity.instance != null) {
                    PaymentChoiceActivity.instance.paySuccessWx(resp);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // Reached for every response type, so answers other than payment also close the screen.
        finish();
    }
}
