/*
 * Sends a paged card-package query for one member to the service as a JSON POST and reports the
 * parsed reply to the caller's Handler. The constructor fills the request model with page, page
 * size, member id and the shared system parameters, then attaches it to the inherited req.
 * requestAndResponse hands req to the inherited asyncExcutor, and the callbacks set the inherited
 * msg and send it to mHandler. Callers construct the handler first and then call
 * requestAndResponse, because only the constructor builds req.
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
import com.miratro.model.GetCardPackageListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetCardPackageListHandler extends BaseHandler {

	/**
	 * Request body model. Page, page size and member id are stored as the strings the caller
	 * passed, with no parsing or range check here.
	 */
	GetCardPackageList mReq = new GetCardPackageList();

	public GetCardPackageListHandler(Handler mHandler, Context mContext,
                                     String current_page, String page_size,String member_id) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request(
				"https://api.service.example/ServiceOperate.svc/GetCardPackageList")
				.setMethod(HttpMethod.Post);
		mReq.setCurrent_page(current_page);
        mReq.setPage_size(page_size);
        mReq.setMember_id(member_id);
		
		// The system-parameter singleton travels in the body next to the query fields, so the
		// server receives both in one JSON object.
		mReq.setSp(SystemParamModel.getInstance());

		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		// The model is attached only after all its fields and the system parameters are set.
		req.addEntity(mReq, "utf-8");

	}

	public void requestAndResponse() {

		asyncExcutor.execute(req, new HttpModelHandler<GetCardPackageListModel>() {

			@Override
			protected void onSuccess(GetCardPackageListModel data,
					Response res) {
				// A null model gets 1024. Status "2000" gives 1023 and any other
				// status gives 1024, which onFailure also sends, so receivers see server
				// rejections and transport errors under one code.
				if (data != null) {
					msg.obj = data;
					// The status is compared as text, so only the exact string "2000" counts as
					// success. A number such as 2000.0 or a padded value takes the failure branch.
					if (data.getStatus().equals("2000")) {// 2000

						msg.what = HandlerCUtils.GETCARDPACKAGELIST_SUCCESS;

					} else {
						msg.what = HandlerCUtils.GETCARDPACKAGELIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETCARDPACKAGELIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				msg.what = HandlerCUtils.GETCARDPACKAGELIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});

	}

}
