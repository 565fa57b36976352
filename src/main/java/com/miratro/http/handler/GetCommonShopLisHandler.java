/*
 * Queries the shops linked to a card template, paged and located by a coordinate pair, and reports
 * the parsed list to the caller's Handler. The constructor copies the template id, page, page
 * size, longitude and latitude into the request model, adds the system parameters, and attaches
 * the model as a JSON body to the inherited POST req. requestAndResponse submits req through
 * asyncExcutor. The callbacks set the inherited msg's code and send it to mHandler.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetCommonShopList;
import com.miratro.model.GetCommonShopListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetCommonShopLisHandler extends BaseHandler {

	GetCommonShopList mReq = new GetCommonShopList();

	/**
	 * Callers pass longitude before latitude. The swapped setter order below has no effect because
	 * each setter writes its own field.
	 */
	public GetCommonShopLisHandler(Handler mHandler, Context mContext,
			String card_template_id, String current_page, String page_size,
			String longitude, String latitude) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request(
				"https://api.service.example/ServiceOperate.svc/GetCommonShopList")
				.setMethod(HttpMethod.Post);
		mReq.setCard_template_id(card_template_id);
		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		// The coordinates go into the body as the caller's strings, with no range or format check.
		mReq.setLatitude(latitude);
		mReq.setLongitude(longitude);
		mReq.setSp(SystemParamModel.getInstance());

		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");

	}

	public void requestAndResponse() {

		asyncExcutor.execute(req, new HttpModelHandler<GetCommonShopListModel>() {

			@Override
			protected void onSuccess(GetCommonShopListModel data,
					Response res) {
				if (data != null) {
					msg.obj = data;
					// Only the exact status text "2000" selects the success code. Any other status
					// still attaches the model.
					if (data.getStatus().equals("2000")) {// 2000

						msg.what = HandlerCUtils.GETCOMMONSHOPLIST_SUCCESS;

					} else {
						msg.what = HandlerCUtils.GETCOMMONSHOPLIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETCOMMONSHOPLIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport failures report the failure code without attaching a model.
				msg.what = HandlerCUtils.GETCOMMONSHOPLIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});

	}

}
