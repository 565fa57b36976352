/*
 * Sends one JSON POST asking the GetSingleCardShareInfoList service for a page of share records of
 * one card, and reports the reply to the caller's Handler as a Message. The constructor does all
 * setup, filling the request model and attaching it as the UTF-8 body, so requestAndResponse must
 * be called afterwards to send it. The result travels only through mHandler, with what set to the
 * success or failed code.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetShareInfoListModel;
import com.miratro.model.GetSingleCardShareInfoList;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetSingleCardShareInfoListHandler extends BaseHandler {
	GetSingleCardShareInfoList mReq = new GetSingleCardShareInfoList();

	/**
	 * Paging values arrive as strings and are sent unchanged; no range check is made here.
	 */
	public GetSingleCardShareInfoListHandler(Handler mHandler, Context mContext, String current_page, String page_size, String card_id, String type) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.req = new Request("https://www.cardservice.example/ServiceOperate.svc/GetSingleCardShareInfoList").setMethod(HttpMethod.Post);

		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		mReq.setCard_id(card_id);
		mReq.setType(type);

		mReq.setSp(SystemParamModel.getInstance());

		this.req.addHeader("Accept", "application/json");
		this.req.addHeader("Content-Type", "application/json");
		this.req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetShareInfoListModel>() {
			@Override
			protected void onSuccess(GetShareInfoListModel data, Response res) {
				if (data != null) {
					msg.obj = data;
					// Only status "2000" gives SUCCESS; other statuses still carry the parsed
					// model in obj.
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETSINGLECARDSHAREINFOLIST_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETSINGLECARDSHAREINFOLIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETSINGLECARDSHAREINFOLIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// This path does not set obj on transport or parse failure, so receivers should
				// test what before reading obj.
				msg.what = HandlerCUtils.GETSINGLECARDSHAREINFOLIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}

}
