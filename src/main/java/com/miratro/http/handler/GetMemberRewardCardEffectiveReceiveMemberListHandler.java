/*
 * Fetches a page of the members who received a member's reward cards within a group and reports
 * the parsed reply to the caller's Handler. The constructor stores group id, member id, page and
 * page size with the system parameters in a request model and attaches it as a UTF-8 JSON body to
 * the inherited POST req. requestAndResponse passes req to the inherited asyncExcutor with a model
 * handler typed to the matching response model. Its callbacks choose a code, set it on the
 * inherited msg and send msg to mHandler. Callers construct first and then call
 * requestAndResponse, because req is built only in the constructor.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetMemberRewardCardEffectiveReceiveMemberList;
import com.miratro.model.GetMemberRewardCardEffectiveReceiveMemberListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetMemberRewardCardEffectiveReceiveMemberListHandler extends
        BaseHandler {

    /**
     * Request body model. All four query values are kept as the caller's strings; none is parsed
     * or validated here.
     */
    GetMemberRewardCardEffectiveReceiveMemberList mReq = new GetMemberRewardCardEffectiveReceiveMemberList();

    /**
     * Parameter order is group id, member id, page, page size. Two adjacent pairs share the String
     * type, so a swapped argument still compiles and changes the query silently.
     */
    public GetMemberRewardCardEffectiveReceiveMemberListHandler(
            Handler mHandler, Context mContext, String group_id,
            String member_id, String current_page, String page_size) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        req = new Request(
                "https://api.service.example/ServiceOperate.svc/GetMemberRewardCardEffectiveReceiveMemberList")
                .setMethod(HttpMethod.Post);

        // Paging fields are set first and the group and member ids after. Since each setter writes
        // its own field, reordering these calls does not change the body.
        mReq.setCurrent_page(current_page);
        mReq.setPage_size(page_size);
        mReq.setGroup_id(group_id);
        mReq.setMember_id(member_id);
        // The system parameters are added last, so the body already holds every query field when
        // the entity is attached below.
        mReq.setSp(SystemParamModel.getInstance());

        req.addHeader("Accept", "application/json");
        req.addHeader("Content-Type", "application/json");
        req.addEntity(mReq, "utf-8");

    }

    public void requestAndResponse() {

        asyncExcutor
                .execute(
                        req,
                        new HttpModelHandler<GetMemberRewardCardEffectiveReceiveMemberListModel>() {

                            @Override
                            protected void onSuccess(
                                    GetMemberRewardCardEffectiveReceiveMemberListModel data,
                                    Response res) {
                                // A null model sends 1087 as well. A non-"2000" status and
                                // onFailure both send 1087, so receivers cannot tell a rejection
                                // from a transport error by the code alone.
                                if (data != null) {
                                    // The model is put on msg before the status is checked, so
                                    // both the success and the rejected-status codes arrive with
                                    // the parsed reply attached.
                                    msg.obj = data;
                                    // The comparison is on the status text, so only the exact
                                    // string "2000" counts as success.
                                    if (data.getStatus().equals(
                                            "2000")) {// 2000

                                        msg.what = HandlerCUtils.GETMEMBERREWARDCARDEFFECTIVERECEIVEMEMBERLIST_SUCCESS;

                                    } else {
                                        msg.what = HandlerCUtils.GETMEMBERREWARDCARDEFFECTIVERECEIVEMEMBERLIST_FAILED;
                                    }
                                    mHandler.sendMessage(msg);
                                } else {
                                    msg.what = HandlerCUtils.GETMEMBERREWARDCARDEFFECTIVERECEIVEMEMBERLIST_FAILED;
                                    mHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            protected void onFailure(HttpException e,
                                                     Response res) {
                                // The exception and response are ignored here, and msg.obj is left
                                // as it was, so a receiver must not assume it holds a list model
                                // on this code.
                                msg.what = HandlerCUtils.GETMEMBERREWARDCARDEFFECTIVERECEIVEMEMBERLIST_FAILED;
                                mHandler.sendMessage(msg);
                            }
                        });

    }

}
