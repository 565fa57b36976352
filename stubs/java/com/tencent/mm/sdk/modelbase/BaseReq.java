// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq), written from the app's caller
// (MyWxPay).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    /** Whether the request holds what the SDK needs to send it. */
    public abstract boolean checkArgs();
}
