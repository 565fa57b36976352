/*
 * Fetches one page of card transactions from the service and passes the parsed result to the
 * caller's Handler. The constructor stores page and page size in a request model, adds the system
 * parameters, and attaches the model as a JSON body to the inherited POST request req.
 * requestAndResponse submits req to asyncExcutor. The callback turns the outcome into a message
 * code on the inherited msg and sends it to mHandler. Unlike the member-scoped list handlers, no
 * member id is set, so the body holds only paging and system fields.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetCardTransactionList;
import com.miratro.model.GetCardTransactionListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetCardTransactionListHandler extends BaseHandler {

    GetCardTransactionList mReq = new GetCardTransactionList();

    public GetCardTransactionListHandler(Handler mHandler, Context mContext,
                                         String current_page, String page_size) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        req = new Request(
                "https://api.service.example/ServiceOperate.svc/GetCardTransactionList")
                .setMethod(HttpMethod.Post);
        // Paging values stay strings; for example "1" and "20" go into the JSON body exactly as
        // given.
        mReq.setCurrent_page(current_page);
        mReq.setPage_size(page_size);

        // The system-parameter singleton is added last, after the paging fields and before the
        // entity is attached.
        mReq.setSp(SystemParamModel.getInstance());

        req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
        req.addEntity(mReq, "utf-8");

    }

    public void requestAndResponse() {

        asyncExcutor.execute(req, new HttpModelHandler<GetCardTransactionListModel>() {

            @Override
            protected void onSuccess(GetCardTransactionListModel data,
                                     Response res) {
                // A null model produces 1030, as onFailure does.
                if (data != null) {
                    // The model is kept on msg for both status outcomes, so the receiver can
                    // inspect a rejected reply as well as a successful one.
                    msg.obj = data;
                    if (data.getStatus().equals("2000")) {// 2000

                        msg.what = HandlerCUtils.GETCARDTRANSACTIONLIST_SUCCESS;

                    } else {
                        msg.what = HandlerCUtils.GETCARDTRANSACTIONLIST_FAILED;
                    }
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = HandlerCUtils.GETCARDTRANSACTIONLIST_FAILED;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Network or parse errors surface here. The handler reports only the failure code
                // and does not use e or res.
                msg.what = HandlerCUtils.GETCARDTRANSACTIONLIST_FAILED;
                mHandler.sendMessage(msg);
            }
        });

    }

}
