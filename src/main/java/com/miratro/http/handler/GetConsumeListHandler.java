/*
 * Fetches one page of a member's consumption records from the service and reports the parsed reply
 * to the caller's Handler. The constructor places member id, page and page size with the system
 * parameters in a request model and attaches it to the inherited POST req as a UTF-8 JSON body.
 * requestAndResponse executes req through asyncExcutor. The callbacks set a code on the inherited
 * msg and send it to mHandler.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetConsumeList;
import com.miratro.model.GetConsumeListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetConsumeListHandler extends BaseHandler {

	GetConsumeList mReq = new GetConsumeList();

	/**
	 * Unlike the other handlers, member_id comes before the Context here. Callers that swap these
	 * two still compile only if the types match, so argument order must be checked against this
	 * signature.
	 */
	public GetConsumeListHandler(Handler mHandler, String member_id,Context mContext,
			String current_page, String page_size) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request(
				"https://api.service.example/ServiceOperate.svc/GetConsumeList")
				.setMethod(HttpMethod.Post);

		// The member id scopes the query, and the paging fields select the page within that
		// member's records.
		mReq.setMember_id(member_id);
		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");

	}

	public void requestAndResponse() {

		asyncExcutor.execute(req, new HttpModelHandler<GetConsumeListModel>() {

			@Override
			protected void onSuccess(GetConsumeListModel data,
					Response res) {
				// 1053 is sent when the parsed model is null. Status "2000" gives 1054, and
				// anything else gives 1053, the same code as a transport error.
				if (data != null) {
					// The model rides on msg for both the success and the rejected status, so the
					// receiver can read the server's reply either way.
					msg.obj = data;
					if (data.getStatus().equals("2000")) {// 2000

						msg.what = HandlerCUtils.GETCONSUMELIST_SUCCESS;

					} else {
						msg.what = HandlerCUtils.GETCONSUMELIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETCONSUMELIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				msg.what = HandlerCUtils.GETCONSUMELIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});

	}

}
