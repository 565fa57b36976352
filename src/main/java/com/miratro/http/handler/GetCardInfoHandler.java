/*
 * Fetches a single card by card_id and reports GETCARDINFO_SUCCESS with the parsed
 * GetCardInfoModel, or the literal code 1024 otherwise. The constructor builds the JSON POST.
 * BaseHandler.handler() checks connectivity before requestAndResponse() runs it asynchronously.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetCardInfo;
import com.miratro.model.GetCardInfoModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

/**
 * 
 * 获取名片信息
 * 
 */
public class GetCardInfoHandler extends BaseHandler {
	GetCardInfo mReq = new GetCardInfo();

	public GetCardInfoHandler(Handler mHandler, Context mContext,
			String card_id) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.req = new Request(
				"https://api.service.example/ServiceOperate.svc/GetCardInfo");
		this.req.setMethod(HttpMethod.Post);

		// The card id is the only caller-supplied field. The system parameters are added next.
		this.mReq.setCard_id(card_id);

		this.mReq.setSp(SystemParamModel.getInstance());

		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(this.mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetCardInfoModel>() {

			@Override
			protected void onSuccess(GetCardInfoModel data,
					Response res) {
				if (data != null) {
					msg.obj = data;

					// "2000" selects GETCARDINFO_SUCCESS. Any other status sends 1024, with the
					// model still in msg.obj.
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETCARDINFO_SUCCESS;
					} else {
						// The failure code here is a bare 1024 rather than a HandlerCUtils
						// constant, so receivers must match that literal.
						msg.what = 1024;
					}

					mHandler.sendMessage(msg);
				} else {
					// A null model also sends 1024, with no obj.
					msg.what = 1024;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport failures use the same 1024 code.
				msg.what = 1024;
				mHandler.sendMessage(msg);
			}
		});
	}
}
