/*
 * Confirms a card purchase by posting a key id, an order number and a transaction mode as JSON.
 * The reply maps to CONFIRMBUYCARD_SUCCESS or CONFIRMBUYCARD_FAILED on the caller's Handler. The
 * constructor builds the request once. BaseHandler.handler() checks connectivity before
 * requestAndResponse() hands it to asyncExcutor, whose callback sends the shared msg.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.ConfirmBuyCard;
import com.miratro.model.ResultModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class ConfirmBuyCardHandler extends BaseHandler {
    ConfirmBuyCard mReq = new ConfirmBuyCard();

    public ConfirmBuyCardHandler(Handler mHandler, Context mContext, String key_id,
            String order_number, String transaction_mode) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        this.req = new Request("https://api.service.example/ServiceOperate.svc/ConfirmBuyCard");
        this.req.setMethod(HttpMethod.Post);

        // The three purchase fields are copied into the ConfirmBuyCard body unchanged.
        this.mReq.setKey_id(key_id);
        this.mReq.setOrder_number(order_number);
        this.mReq.setTransaction_mode(transaction_mode);
        this.mReq.setSp(SystemParamModel.getInstance());

        req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
        // The headers declare JSON both ways, and the body is written as UTF-8.
        req.addEntity(this.mReq, "utf-8");
    }

    @Override
    public void requestAndResponse() {
        asyncExcutor.execute(req, new HttpModelHandler<ResultModel>() {

            @Override
            protected void onSuccess(ResultModel data, Response res) {
                if (data != null) {
                    msg.obj = data;

                    // Only "2000" is success. Other statuses send the failed code with the
                    // ResultModel still in msg.obj, so the receiver can read its details.
                    if (data.getStatus().equals("2000")) {
                        msg.what = HandlerCUtils.CONFIRMBUYCARD_SUCCESS;
                    } else {
                        msg.what = HandlerCUtils.CONFIRMBUYCARD_FAILED;
                    }

                    mHandler.sendMessage(msg);
                } else {
                    // A null model means failure, and obj stays unset.
                    msg.what = HandlerCUtils.CONFIRMBUYCARD_FAILED;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Request errors are reported with the same failed code, without an obj.
                msg.what = HandlerCUtils.CONFIRMBUYCARD_FAILED;
                mHandler.sendMessage(msg);
            }
        });
    }
}
