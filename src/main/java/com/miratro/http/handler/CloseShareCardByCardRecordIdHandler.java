/*
 * Asks the server to close a shared card link, identified by a card record id and the owning
 * member id. It reports CLOSESHARECARDBYCARDRECORDID_SUCCESS or
 * CLOSESHARECARDBYCARDRECORDID_FAILED to the caller's Handler. The request is fully built in the
 * constructor. The asynchronous call starts only when BaseHandler.handler() finds a network and
 * calls requestAndResponse().
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.CloseShareCardByCardRecordId;
import com.miratro.model.ResultModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

/**
 * 关闭分享链接
 * 
 */
public class CloseShareCardByCardRecordIdHandler extends BaseHandler {
    CloseShareCardByCardRecordId mReq = new CloseShareCardByCardRecordId();

    public CloseShareCardByCardRecordIdHandler(Handler mHandler, Context mContext,
            String card_record_id, String member_id) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        this.req = new Request(
                "https://api.service.example/ServiceOperate.svc/CloseShareCardByCardRecordId");
        this.req.setMethod(HttpMethod.Post);

        // Both ids go into the body as given, with no checks, so null or empty values reach the
        // server unchanged.
        this.mReq.setCard_record_id(card_record_id);
        this.mReq.setMember_id(member_id);
        this.mReq.setSp(SystemParamModel.getInstance());

        req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
        // The body object is attached only after all its fields, including the system parameters,
        // have been set.
        req.addEntity(this.mReq, "utf-8");
    }

    @Override
    public void requestAndResponse() {
        asyncExcutor.execute(req, new HttpModelHandler<ResultModel>() {

            @Override
            protected void onSuccess(ResultModel data, Response res) {
                if (data != null) {
                    msg.obj = data;

                    // A "2000" status maps to success. Any other status maps to failure, and the
                    // ResultModel stays in msg.obj in both cases.
                    if (data.getStatus().equals("2000")) {
                        msg.what = HandlerCUtils.CLOSESHARECARDBYCARDRECORDID_SUCCESS;
                    } else {
                        msg.what = HandlerCUtils.CLOSESHARECARDBYCARDRECORDID_FAILED;
                    }

                    mHandler.sendMessage(msg);
                } else {
                    // A null parse result is treated as failure without an obj.
                    msg.what = HandlerCUtils.CLOSESHARECARDBYCARDRECORDID_FAILED;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Network or HTTP errors produce the same failed code as a bad status. The
                // receiver can tell them apart only by whether msg.obj holds a model.
                msg.what = HandlerCUtils.CLOSESHARECARDBYCARDRECORDID_FAILED;
                mHandler.sendMessage(msg);
            }
        });
    }
}
