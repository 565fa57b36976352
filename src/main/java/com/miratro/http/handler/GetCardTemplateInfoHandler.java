/*
 * Asks the service for one card template by its id and forwards the parsed reply to the caller's
 * Handler as a message. The constructor puts the id and the system parameters into a request model
 * and attaches it as a UTF-8 JSON body to a POST held in the inherited req. requestAndResponse
 * runs req through the inherited asyncExcutor. Its callbacks choose msg.what from the reply and
 * send the inherited msg to mHandler.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetCardTemplateInfo;
import com.miratro.model.GetCardTemplateInfoModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetCardTemplateInfoHandler extends BaseHandler {

	GetCardTemplateInfo mReq = new GetCardTemplateInfo();

	public GetCardTemplateInfoHandler(Handler mHandler, Context mContext,
                                      String card_template_id) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request(
				"https://api.service.example/ServiceOperate.svc/GetCardTemplateInfo")
				.setMethod(HttpMethod.Post);
        // The template id is the only query field, passed through unchanged.
        mReq.setCard_template_id(card_template_id);
		mReq.setSp(SystemParamModel.getInstance());

		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");

	}

	public void requestAndResponse() {

		asyncExcutor.execute(req, new HttpModelHandler<GetCardTemplateInfoModel>() {

			@Override
			protected void onSuccess(GetCardTemplateInfoModel data,
					Response res) {
				if (data != null) {
					// The model is attached before the status check, so a receiver of the failure
					// code can still read the server's reply.
					msg.obj = data;
					if (data.getStatus().equals("2000")) {// 2000

						msg.what = HandlerCUtils.GETCARDTEMPLATEINFO_SUCCESS;

					} else {
						msg.what = HandlerCUtils.GETCARDTEMPLATEINFO_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETCARDTEMPLATEINFO_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport errors do not set msg.obj, so on this path a receiver cannot rely on
				// it holding a template model.
				msg.what = HandlerCUtils.GETCARDTEMPLATEINFO_FAILED;
				mHandler.sendMessage(msg);
			}
		});

	}

}
