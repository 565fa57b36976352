// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), written from the app's caller
// (MyAliPay). There is no Alipay here, so it is a billing stand-in: pay(...) answers UNPAID,
// "resultStatus={6001}" (the user backed out); an order without out_trade_no, subject or
// total_fee answers "resultStatus={4000}" (order failed). Only a test's own call to
// payNextAsPaid() makes the next valid order answer "resultStatus={9000}" (paid); the setting is
// used up by that order. The answer has the SDK's form: resultStatus={..};memo={..};result={..}.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final Object LOCK = new Object();
    private static boolean sNextPaid;
    private static String sLastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Blocks as the SDK does (call it off the main thread) and returns the result text. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        boolean paid;
        synchronized (LOCK) {
            sLastOrderInfo = orderInfo;
            if (!hasField(orderInfo, "out_trade_no") || !hasField(orderInfo, "subject")
                    || !hasField(orderInfo, "total_fee")) {
                return "resultStatus={4000};memo={订单支付失败};result={}";
            }
            paid = sNextPaid;
            sNextPaid = false;
        }
        if (paid) {
            return "resultStatus={9000};memo={处理成功};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** For tests: the next valid order answers paid (9000). Used up by that order. */
    public static void payNextAsPaid() {
        synchronized (LOCK) {
            sNextPaid = true;
        }
    }

    /** The order text last given to pay, or null. */
    public static String getLastOrderInfo() {
        synchronized (LOCK) {
            return sLastOrderInfo;
        }
    }

    private static boolean hasField(String orderInfo, String name) {
        if (orderInfo == null) {
            return false;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                String value = pair.substring(eq + 1).replace("\"", "");
                return value.length() > 0;
            }
        }
        return false;
    }
}
