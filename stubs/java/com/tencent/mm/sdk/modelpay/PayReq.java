// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelpay.PayReq), written from the app's caller
// (MyWxPay).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public boolean checkArgs() {
        return notEmpty(appId) && notEmpty(prepayId);
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
