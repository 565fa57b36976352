/*
 * Requests one page of GetShareMemberList data for a card record id and delivers the
 * GetShareMemberListModel outcome to the caller's Handler. The constructor builds the whole
 * request from the record id, the page arguments and the system parameters. requestAndResponse
 * then only sends it asynchronously and maps the reply to a message code.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetShareMemberList;
import com.miratro.model.GetShareMemberListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetShareMemberListHandler extends BaseHandler {

	GetShareMemberList mReq = new GetShareMemberList();


	public GetShareMemberListHandler(Handler mHandler, Context mContext, String card_record_id,String current_page,String page_size) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetShareMemberList").setMethod(HttpMethod.Post);
		mReq.setCard_record_id(card_record_id);
		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetShareMemberListModel>() {
			@Override
			protected void onSuccess(GetShareMemberListModel data, Response res) {
				// 1063 is posted when the parsed model is null.
				if (data != null) {
					msg.obj = data;
					if (data.getStatus().equals("2000")) {
						// Success and failure use the GETMEMBERLIST constants, whose names differ
						// from this request's. A receiver matching on what must look for these.
						msg.what = HandlerCUtils.GETMEMBERLIST_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETMEMBERLIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETMEMBERLIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// No model is attached on this path. msg.obj is set only when onSuccess receives a
				// non-null model.
				msg.what = HandlerCUtils.GETMEMBERLIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
