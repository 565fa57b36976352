/*
 * Requests the card templates of one shop from the service and reports the parsed list to the
 * caller's Handler. The constructor builds a JSON POST whose body model holds the shop id and the
 * system parameters, and stores it in the inherited req. requestAndResponse executes req
 * asynchronously through asyncExcutor. The callback sets the inherited msg to a success or failure
 * code and sends it to mHandler, attaching the model whenever one was parsed.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetCardTemplateList;
import com.miratro.model.GetCardTemplateListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetCardTemplateListHandler extends BaseHandler {

	GetCardTemplateList mReq = new GetCardTemplateList();

	public GetCardTemplateListHandler(Handler mHandler, Context mContext,
			String shop_id){
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request(
				"https://api.service.example/ServiceOperate.svc/GetCardTemplateList")
				.setMethod(HttpMethod.Post);
        // The shop id is the only query field, and it is not checked for null or empty here.
        mReq.setShop_id(shop_id);

		mReq.setSp(SystemParamModel.getInstance());

		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");

	}

	public void requestAndResponse() {

		asyncExcutor.execute(req, new HttpModelHandler<GetCardTemplateListModel>() {

			@Override
			protected void onSuccess(GetCardTemplateListModel data,
					Response res) {
				// When the parsed model is null 1022 is posted, as by onFailure, so a waiting caller
				// still gets a callback.
				if (data != null) {
					msg.obj = data;
					// Success requires the exact status text "2000"; any other text, including an
					// empty string, selects the failure code while still carrying the model.
					if (data.getStatus().equals("2000")) {// 2000

						msg.what = HandlerCUtils.GETCARDTEMPLATELISTMODEL_SUCCESS;

					} else {
						msg.what = HandlerCUtils.GETCARDTEMPLATELISTMODEL_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETCARDTEMPLATELISTMODEL_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// msg.obj is not set here, so a receiver handling the failure code must allow for
				// obj not being a list model.
				msg.what = HandlerCUtils.GETCARDTEMPLATELISTMODEL_FAILED;
				mHandler.sendMessage(msg);
			}
		});

	}

}
