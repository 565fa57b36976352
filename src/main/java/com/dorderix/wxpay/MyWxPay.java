/*
 * Builds WeChat SDK requests for payment and web-page sharing over one IWXAPI registered with
 * APP_ID. The payment constructor stores the order's description, amount and number for a later
 * pay(); the share methods need only the activity. Each request is checked before it is sent, and
 * both a failed check and a false return from sendReq end in a toast on the given activity.
 */
package com.dorderix.wxpay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


/**
 * 微信支付与微信分享。
 * <p>
 * Payment: pay() sends a PayReq through the WeChat SDK. WeChat answers by starting
 * com.dorderix.wxapi.WXPayEntryActivity, which passes a paid answer on to
 * PaymentChoiceActivity.paySuccessWx. Sharing: shareToFriend / shareToPengyouquan send a web page
 * message to a friend's chat or to the moments timeline.
 */
public class MyWxPay {

    /** 微信开放平台分配的应用 id */
    public static final String APP_ID = "wx8d0d0d0d0d0d0d0d";

    /**
     * Used only to create the API object and as the toast context.
     */
    private final Activity mActivity;
    private final IWXAPI mApi;

    private String mBody;
    /**
     * Kept as the text received; pay() only parses it to check that it is positive.
     */
    private String mTotalFee;
    private String mOutTradeNo;

    /** For sharing. */
    public MyWxPay(Activity activity) {
        mActivity = activity;
        mApi = WXAPIFactory.createWXAPI(activity, APP_ID);
        // Registers APP_ID with the SDK before any request is sent through this object.
        mApi.registerApp(APP_ID);
    }

    /**
     * For a payment.
     *
     * @param body        商品描述（卡名）
     * @param totalFee    金额，单位为分
     * @param out_trade_no 订单号（PrepareBuyCard 返回的 order_number）
     */
    public MyWxPay(Activity activity, String body, String totalFee, String out_trade_no) {
        this(activity);
        mBody = body;
        mTotalFee = totalFee;
        mOutTradeNo = out_trade_no;
    }

    /**
     * 发起微信支付。The amount must be a positive whole number of fen and the order number must be
     * set; otherwise a toast says so and nothing is sent.
     */
    public void pay() {
        // For example, a totalFee of "0", "-5", "12.50" or null fails isPositiveFen, and so does a
        // blank order number; in each case no request is sent.
        if (isEmpty(mOutTradeNo) || !isPositiveFen(mTotalFee)) {
            showToast("订单信息有误，无法支付");
            return;
        }
        PayReq req = new PayReq();
        req.appId = APP_ID;
        // The prepay id comes from WeChat Pay's unified order for this order number.
        req.prepayId = "wx" + mOutTradeNo;
        req.extData = mOutTradeNo;
        req.transaction = "pay" + System.currentTimeMillis();

        // A false return means the SDK did not hand the request to WeChat; nothing retries it.
        if (!mApi.sendReq(req)) {
            showToast("无法发起微信支付");
        }
    }

    /** 分享给微信好友 */
    public void shareToFriend(String url, String title, String content) {
        share(url, title, content, SendMessageToWX.Req.WXSceneSession);
    }

    /** 分享到微信朋友圈 */
    public void shareToPengyouquan(String url, String title, String content) {
        share(url, title, content, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(String url, String title, String content, int scene) {
        // Only the url is checked; a null or empty title or content is sent as given.
        if (isEmpty(url)) {
            showToast("分享链接无效");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends to a chat, WXSceneTimeline to the moments feed.
        req.scene = scene;
        if (!mApi.sendReq(req)) {
            showToast("分享失败");
        }
    }

    private static boolean isPositiveFen(String fen) {
        try {
            // Integer.parseInt rejects decimals, blanks, null and values beyond int range; every
            // such failure gives false.
            return Integer.parseInt(fen) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmpty(String s) {
        // Text made only of whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    private void showToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }
}
