/*
 * Sends a member id and a hashed password as a JSON POST and reports
 * CHECKMEMBERSTATUSBYMEMBERID_SUCCESS or CHECKMEMBERSTATUSBYMEMBERID_FAILED to the caller's
 * Handler. The constructor fills a CheckMemberStatusByMemberId body with the system parameters and
 * attaches it. BaseHandler.handler() gates on connectivity, then requestAndResponse() runs the
 * request asynchronously.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.CheckMemberStatusByMemberId;
import com.miratro.model.CheckMemberStatusByMemberIdModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.EncryptUtils;
import com.miratro.utils.HandlerCUtils;

/**
 * 
 * 校验用户登入权限
 * 
 */
public class CheckMemberStatusByMemberIdHandler extends BaseHandler {
    CheckMemberStatusByMemberId mReq = new CheckMemberStatusByMemberId();

    public CheckMemberStatusByMemberIdHandler(Handler mHandler, Context mContext,
            String member_id, String password) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        this.req = new Request(
                "https://api.service.example/ServiceOperate.svc/CheckMemberStatusByMemberId");
        this.req.setMethod(HttpMethod.Post);

        this.mReq.setMember_id(member_id);
        // The password goes through EncryptUtils.MD5To32 before it is stored. Callers pass it
        // unhashed, and the body never holds the value as given.
        this.mReq.setPassword(EncryptUtils.MD5To32(password));
        this.mReq.setSp(SystemParamModel.getInstance());

        req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
        req.addEntity(this.mReq, "utf-8");
    }

    @Override
    public void requestAndResponse() {
        asyncExcutor.execute(req, new HttpModelHandler<CheckMemberStatusByMemberIdModel>() {

            @Override
            protected void onSuccess(CheckMemberStatusByMemberIdModel data, Response res) {
                if (data != null) {
                    msg.obj = data;

                    // Unlike the sibling handlers, success here is a status of "4010" rather than
                    // "2000". Every other status sends the failed code but still puts the parsed
                    // model in msg.obj.
                    if (data.getStatus().equals("4010")) {
                        msg.what = HandlerCUtils.CHECKMEMBERSTATUSBYMEMBERID_SUCCESS;
                    } else {
                        msg.what = HandlerCUtils.CHECKMEMBERSTATUSBYMEMBERID_FAILED;
                    }

                    mHandler.sendMessage(msg);
                } else {
                    // A missing model falls back to the failed code with no obj attached.
                    msg.what = HandlerCUtils.CHECKMEMBERSTATUSBYMEMBERID_FAILED;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Transport errors send the failed code and leave msg.obj untouched, so a receiver
                // must not assume obj holds a model.
                msg.what = HandlerCUtils.CHECKMEMBERSTATUSBYMEMBERID_FAILED;
                mHandler.sendMessage(msg);
            }
        });
    }
}
