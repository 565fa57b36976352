// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), written from the app's
// callers (MyWxPay, WXPayEntryActivity). There is no WeChat app here, so the IWXAPI it makes is a
// billing stand-in:
// - sendReq(PayReq) answers UNPAID: posted on the main looper, it starts the app's result entry
//   <package>.wxapi.WXPayEntryActivity with a PayResp of errCode -2 (ERR_USER_CANCEL), as WeChat
//   does when the user backs out. Only a test's own call to payNextAsPaid(openId) makes the next
//   payment answer paid (errCode 0 with that openId); the setting is used up by that payment.
// - sendReq(SendMessageToWX.Req) (a share) is kept, readable through getLastRequest(), and gets
//   no answer.
// - handleIntent reads the answer back out of the entry's intent and gives it to onResp. It only
//   accepts intents that this stand-in started itself (one-time token), as the SDK only accepts
//   answers coming from WeChat.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class WXAPIFactory {

    private static final String EXTRA_TOKEN = "_wxapi_stand_in_token";
    private static final String ENTRY_CLASS = ".wxapi.WXPayEntryActivity";

    private static final Object LOCK = new Object();
    private static String sNextPaidOpenId;
    private static BaseReq sLastRequest;
    private static final Set<String> sIssuedTokens = new HashSet<String>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    /**
     * For tests: the next payment sent through sendReq answers paid (errCode 0) with this openId.
     * Used up by that payment; later payments answer unpaid again.
     */
    public static void payNextAsPaid(String openId) {
        synchronized (LOCK) {
            sNextPaidOpenId = openId == null ? "" : openId;
        }
    }

    /** The last request given to sendReq by any IWXAPI, or null. */
    public static BaseReq getLastRequest() {
        synchronized (LOCK) {
            return sLastRequest;
        }
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.length() == 0) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || appId == null || appId.length() == 0) {
                return false;
            }
            String paidOpenId;
            synchronized (LOCK) {
                sLastRequest = req;
                paidOpenId = null;
                if (req instanceof PayReq) {
                    paidOpenId = sNextPaidOpenId;
                    sNextPaidOpenId = null;
                }
            }
            if (req instanceof PayReq) {
                PayResp resp = new PayResp();
                resp.transaction = req.transaction;
                resp.prepayId = ((PayReq) req).prepayId;
                resp.extData = ((PayReq) req).extData;
                if (paidOpenId != null) {
                    resp.errCode = BaseResp.ErrCode.ERR_OK;
                    resp.openId = paidOpenId;
                } else {
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    resp.errStr = "user cancel";
                }
                deliver(resp);
            }
            return true;
        }

        private void deliver(BaseResp resp) {
            String token = UUID.randomUUID().toString();
            synchronized (LOCK) {
                sIssuedTokens.add(token);
            }
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            extras.putString(EXTRA_TOKEN, token);
            String pkg = context.getPackageName();
            final Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ENTRY_CLASS));
            intent.putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return false;
            }
            String token = extras.getString(EXTRA_TOKEN);
            synchronized (LOCK) {
                if (token == null || !sIssuedTokens.remove(token)) {
                    return false;
                }
            }
            int type = extras.getInt("_wxapi_command_type", 0);
            if (type != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
