/*
 * Requests one page of GetSingleCardGivingInfoList data for a card id and a type string, then
 * relays the result to the caller's Handler. The constructor builds the JSON POST body from page,
 * size, card id, type and the system parameters. requestAndResponse sends it on the inherited
 * asyncExcutor and maps the reply to one of two message codes.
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
import com.miratro.model.GetSingleCardGivingInfoList;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetSingleCardGivingInfoListHandler extends BaseHandler {

	GetSingleCardGivingInfoList mReq = new GetSingleCardGivingInfoList();


	public GetSingleCardGivingInfoListHandler(Handler mHandler, Context mContext,String current_page, String page_size, String card_id, String type) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetSingleCardGivingInfoList").setMethod(HttpMethod.Post);
		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		mReq.setCard_id(card_id);
		mReq.setType(type);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		// The reply is parsed as GetShareInfoListModel, a type not named after this request, so
		// receivers cast msg.obj to that type.
		asyncExcutor.execute(req, new HttpModelHandler<GetShareInfoListModel>() {
			@Override
			protected void onSuccess(GetShareInfoListModel data, Response res) {
				// A null model gets 1075. Otherwise the reply is 1074 on "2000" and 1075 for
				// any other status.
				if (data != null) {
					msg.obj = data;
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETSINGLECARDGIVINGINFOLIST_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETSINGLECARDGIVINGINFOLIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETSINGLECARDGIVINGINFOLIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Neither the exception nor the response is passed on; the receiver gets only the
				// failed code.
				msg.what = HandlerCUtils.GETSINGLECARDGIVINGINFOLIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
