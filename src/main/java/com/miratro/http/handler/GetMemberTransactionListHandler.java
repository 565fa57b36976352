/*
 * Fetches one page of a member's transactions from the service and reports the parsed reply to the
 * caller's Handler. The request body reuses the card-package request model, because it needs the
 * same page, page size and member id fields, while the URL and the response model are specific to
 * transactions. The constructor fills that model with those fields and the system parameters and
 * attaches it to the inherited POST req as a UTF-8 JSON body. requestAndResponse runs req through
 * asyncExcutor and sends the inherited msg, with its chosen code, to mHandler.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetCardPackageList;
import com.miratro.model.GetMemberTransactionListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetMemberTransactionListHandler extends BaseHandler {

    /**
     * This uses the same body type as the card-package handler. Any change to that model's fields
     * also changes what this endpoint receives.
     */
    GetCardPackageList mReq = new GetCardPackageList();

    /**
     * Parameter order is page, page size, member id, matching the card-package handler's
     * constructor.
     */
    public GetMemberTransactionListHandler(Handler mHandler, Context mContext,
                                           String current_page, String page_size, String member_id) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        req = new Request(
                "https://api.service.example/ServiceOperate.svc/GetMemberTransactionList")
                .setMethod(HttpMethod.Post);

        mReq.setCurrent_page(current_page);
        mReq.setPage_size(page_size);
        mReq.setMember_id(member_id);

        // The system parameters are added after the query fields, so all of them are present when
        // the entity is attached.
        mReq.setSp(SystemParamModel.getInstance());

        req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
        req.addEntity(mReq, "utf-8");

    }

    public void requestAndResponse() {

        asyncExcutor.execute(req, new HttpModelHandler<GetMemberTransactionListModel>() {

            @Override
            protected void onSuccess(GetMemberTransactionListModel data,
                                     Response res) {
                // A null model posts 1028 too. onFailure shares 1028 with a non-"2000" status but
                // sets no msg.obj.
                if (data != null) {
                    // The model is attached before the status check, so a receiver of the failure
                    // code still gets the server's reply.
                    msg.obj = data;
                    // Only the exact status string "2000" selects the success code.
                    if (data.getStatus().equals("2000")) {// 2000

                        msg.what = HandlerCUtils.GETMEMBERTRANSACTIONLIST_SUCCESS;

                    } else {
                        msg.what = HandlerCUtils.GETMEMBERTRANSACTIONLIST_FAILED;
                    }
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = HandlerCUtils.GETMEMBERTRANSACTIONLIST_FAILED;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                msg.what = HandlerCUtils.GETMEMBERTRANSACTIONLIST_FAILED;
                mHandler.sendMessage(msg);
            }
        });

    }

}
