// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI), written from the app's callers
// (MyWxPay, WXPayEntryActivity).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Passes an answer that the SDK brought back in this intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
