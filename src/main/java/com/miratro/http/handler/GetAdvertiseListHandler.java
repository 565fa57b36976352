/*
 * Requests advertisement entries, sized by card_size and shop_size, and reports
 * GETADVERTISELIST_SUCCESS or GETADVERTISELIST_FAILED to the caller's Handler. The constructor
 * fills a GetAdvertiseList body and attaches it to a JSON POST. BaseHandler.handler() checks
 * connectivity, then requestAndResponse() runs it asynchronously and fills msg from the parsed
 * GetAdvertiseListModel.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetAdvertiseList;
import com.miratro.model.GetAdvertiseListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

/**
 * 获取广告图片
 * 
 */
public class GetAdvertiseListHandler extends BaseHandler {
    GetAdvertiseList mReq = new GetAdvertiseList();

    public GetAdvertiseListHandler(Handler mHandler, Context mContext, String card_size,
            String shop_size) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        this.req = new Request(
                "https://api.service.example/ServiceOperate.svc/GetAdvertiseList");
        this.req.setMethod(HttpMethod.Post);

        // Both sizes are sent as the caller's strings, with no range check here.
        this.mReq.setCard_size(card_size);
        this.mReq.setShop_size(shop_size);
        this.mReq.setSp(SystemParamModel.getInstance());

        req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
        req.addEntity(this.mReq, "utf-8");
    }

    @Override
    public void requestAndResponse() {
        asyncExcutor.execute(req, new HttpModelHandler<GetAdvertiseListModel>() {

            @Override
            protected void onSuccess(GetAdvertiseListModel data, Response res) {
                if (data != null) {
                    msg.obj = data;

                    // A "2000" status selects success. Any other status selects failure but keeps
                    // the parsed model in msg.obj.
                    if (data.getStatus().equals("2000")) {
                        msg.what = HandlerCUtils.GETADVERTISELIST_SUCCESS;
                    } else {
                        msg.what = HandlerCUtils.GETADVERTISELIST_FAILED;
                    }

                    mHandler.sendMessage(msg);
                } else {
                    // A null model sends failure with obj unset.
                    msg.what = HandlerCUtils.GETADVERTISELIST_FAILED;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Transport failures send the failed code only, with no model attached.
                msg.what = HandlerCUtils.GETADVERTISELIST_FAILED;
                mHandler.sendMessage(msg);
            }
        });
    }
}
