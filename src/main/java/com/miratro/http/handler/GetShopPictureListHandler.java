/*
 * Fetches one GetShopPictureList page for a shop id and posts the GetShopPictureListModel to the
 * caller's Handler. The constructor keeps shop_id both in the request body and in a field.
 * onSuccess writes that field back onto the parsed model before posting it, so the receiver can
 * read the shop id from msg.obj.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetShopPictureList;
import com.miratro.model.GetShopPictureListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetShopPictureListHandler extends BaseHandler {

	GetShopPictureList mReq = new GetShopPictureList();
	/**
	 * Read by onSuccess when the reply arrives, after the constructor has returned.
	 */
	private String shop_id;

	public GetShopPictureListHandler(Handler mHandler, Context mContext,String current_page,String page_size,String shop_id) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetShopPictureList").setMethod(HttpMethod.Post);
		this.shop_id=shop_id;
		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		mReq.setShop_id(shop_id);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetShopPictureListModel>() {
			@Override
			protected void onSuccess(GetShopPictureListModel data, Response res) {
				if (data != null) {
					// This runs before the status check, so the model carries the shop id on both
					// the success path and the non-"2000" path.
					data.setShop_id(shop_id);
					msg.obj = data;
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETSHOPPICTURELIST_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETSHOPPICTURELIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETSHOPPICTURELIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				msg.what = HandlerCUtils.GETSHOPPICTURELIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
