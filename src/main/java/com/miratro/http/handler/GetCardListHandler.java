/*
 * Fetches one page of a member's cards, filtered by type, and reports GETCARDLIST_SUCCESS or
 * GETCARDLIST_FAILED to the caller's Handler. The constructor fills a GetCardList body with
 * paging, member id, type and system parameters, and attaches it to a JSON POST.
 * BaseHandler.handler() must be called to start the request. The asynchronous callback then sets
 * msg and sends it.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetCardList;
import com.miratro.model.GetCardListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

/**
 * 获取用户名片列表
 * 
 */
public class GetCardListHandler extends BaseHandler {
    GetCardList mReq = new GetCardList();

    public GetCardListHandler(Handler mHandler, Context mContext, String current_page,
            String page_size, String member_id, String type) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        this.req = new Request("https://api.service.example/ServiceOperate.svc/GetCardList");
        this.req.setMethod(HttpMethod.Post);

        // All four inputs are strings passed through unchanged, so paging and type values are
        // interpreted by the server, not here.
        this.mReq.setCurrent_page(current_page);
        this.mReq.setPage_size(page_size);
        this.mReq.setMember_id(member_id);
        this.mReq.setType(type);
        this.mReq.setSp(SystemParamModel.getInstance());

        req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
        // The body is attached after every field is set, so the serialized JSON includes the
        // system parameters.
        req.addEntity(this.mReq, "utf-8");
    }

    @Override
    public void requestAndResponse() {
        asyncExcutor.execute(req, new HttpModelHandler<GetCardListModel>() {

            @Override
            protected void onSuccess(GetCardListModel data, Response res) {
                if (data != null) {
                    msg.obj = data;

                    // Only "2000" is success. Other statuses still deliver the GetCardListModel in
                    // msg.obj for the receiver.
                    if (data.getStatus().equals("2000")) {
                        msg.what = HandlerCUtils.GETCARDLIST_SUCCESS;
                    } else {
                        msg.what = HandlerCUtils.GETCARDLIST_FAILED;
                    }

                    mHandler.sendMessage(msg);
                } else {
                    // A null model reports failure with obj unset.
                    msg.what = HandlerCUtils.GETCARDLIST_FAILED;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Network or HTTP failures send the failed code with no model.
                msg.what = HandlerCUtils.GETCARDLIST_FAILED;
                mHandler.sendMessage(msg);
            }
        });
    }
}
