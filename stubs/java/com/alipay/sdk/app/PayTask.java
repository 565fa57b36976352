// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), written from the app's caller
// (MyAliPay). There is no Alipay here, so it is a billing stand-in: pay(...) answers UNPAID,
// "resultStatus={6001}" (the user backed out); an order without out_trade_no, subject or
// total_fee answers "resultStatus={4000}" (order failed). Only a test's own call to
// payNextAsPaid() makes the next valid order answer "resultStatus={9000}" (paid); the setting is
// used up by that order. The answer has the SDK's form: resultStatus={..};memo={..};result={..}.
// Before it answers paid, it sends the payment notice that Alipay's server sends: a form POST of
// out_trade_no, total_fee and trade_status=TRADE_SUCCESS to the order's notify_url (through the
// service.url setting, as the HTTP stand-ins do). Nothing else sends a notice.
package com.alipay.sdk.app;

import android.app.Activity;

import com.litesuits.http.LiteHttpClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
            sendPaidNotice(orderInfo);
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

    private static void sendPaidNotice(String orderInfo) {
        try {
            String form = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    LiteHttpClient.resolveUrl(field(orderInfo, "notify_url"))).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // the notice is lost, as when the merchant's server cannot be reached
        }
    }

    private static boolean hasField(String orderInfo, String name) {
        String value = field(orderInfo, name);
        return value != null && value.length() > 0;
    }

    /** The value of the field in the order text, without quotes; null when it is missing. */
    private static String field(String orderInfo, String name) {
        if (orderInfo == null) {
            return null;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1).replace("\"", "");
            }
        }
        return null;
    }
}
