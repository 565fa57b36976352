/*
 * Sends a GetShopList query with paging, location, search text and category, and posts the
 * GetShopListModel result to the caller's Handler. The constructor copies these strings into the
 * body alongside the system parameters, then attaches it as a JSON POST entity. requestAndResponse
 * sends it on the inherited asyncExcutor.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetShopList;
import com.miratro.model.GetShopListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetShopListHandler extends BaseHandler {

	GetShopList mReq = new GetShopList();


	/**
	 * The six String parameters come in the order page, size, longitude, latitude, search text,
	 * category. A swapped latitude and longitude still compiles and is sent as given.
	 */
	public GetShopListHandler(Handler mHandler, Context mContext,String current_page,String page_size,String longitude,String latitude,String search_str,String category_id) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetShopList").setMethod(HttpMethod.Post);
		mReq.setCategory_id(category_id);
		mReq.setName(search_str);
		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		mReq.setLatitude(latitude);
		mReq.setLongitude(longitude);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetShopListModel>() {
			@Override
			protected void onSuccess(GetShopListModel data, Response res) {
				if (data != null) {
					msg.obj = data;
					if (data.getStatus().equals("2000")) {
						// The GETSHOPLIS constants are the codes for this request. Status "2000"
						// selects the success one; anything else selects the failed one, with the
						// model attached.
						msg.what = HandlerCUtils.GETSHOPLIS_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETSHOPLIS_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETSHOPLIS_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				msg.what = HandlerCUtils.GETSHOPLIS_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
