package com.dorderix.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.math.BigDecimal;

/**
 * 支付宝支付。
 * <p>
 * pay() builds the order text, hands it to the Alipay SDK's PayTask on a worker thread (the SDK
 * call blocks) and sends the SDK's answer to the caller's Handler: Message.what is the answer's
 * resultStatus as a number (9000 = paid, 8000 = being processed, 4000 = failed, 6001 = cancelled
 * by the user, 6002 = network error; 0 when the answer cannot be read) and Message.obj the full
 * answer text.
 */
public class MyAliPay {

    /** 商户 PID */
    public static final String PARTNER = "2088000000000000";
    /** 商户收款账号 */
    public static final String SELLER = "pay@cardservice.example";
    /** 支付宝服务器异步通知地址 */
    public static final String NOTIFY_URL = "https://www.cardservice.example/AlipayNotify.aspx";

    private final Activity mActivity;
    private final Handler mHandler;

    public MyAliPay(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /**
     * @param subject      商品名称（卡名）
     * @param price        金额，单位为元
     * @param out_trade_no 订单号（PrepareBuyCard 返回的 order_number）
     */
    public void pay(String subject, String price, String out_trade_no) {
        final String payInfo = getOrderInfo(subject, subject, price, out_trade_no);

        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(mActivity);
                String result = payTask.pay(payInfo, true);
                Message msg = mHandler.obtainMessage();
                msg.what = getResultStatus(result);
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /** 创建订单信息 */
    private String getOrderInfo(String subject, String body, String price, String out_trade_no) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(PARTNER).append('"');
        sb.append("&seller_id=\"").append(SELLER).append('"');
        sb.append("&out_trade_no=\"").append(nullToEmpty(out_trade_no)).append('"');
        sb.append("&subject=\"").append(nullToEmpty(subject)).append('"');
        sb.append("&body=\"").append(nullToEmpty(body)).append('"');
        sb.append("&total_fee=\"").append(formatYuan(price)).append('"');
        sb.append("&notify_url=\"").append(NOTIFY_URL).append('"');
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        sb.append("&return_url=\"m.alipay.com\"");
        return sb.toString();
    }

    /** "200.0" → "200.00"; a text that is not a number is passed on as it is. */
    private static String formatYuan(String price) {
        if (price == null) {
            return "";
        }
        try {
            return new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** The number in "resultStatus={9000};memo={...};result={...}", or 0. */
    static int getResultStatus(String result) {
        if (result == null) {
            return 0;
        }
        String key = "resultStatus={";
        int start = result.indexOf(key);
        if (start < 0) {
            return 0;
        }
        start += key.length();
        int end = result.indexOf('}', start);
        if (end < 0) {
            return 0;
        }
        try {
            return Integer.parseInt(result.substring(start, end).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
