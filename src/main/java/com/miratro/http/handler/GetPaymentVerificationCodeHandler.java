/*
 * Sends a GetPaymentVerificationCode request for one member id and relays the result to the given
 * Android Handler. The constructor builds a JSON POST whose body carries the member id and the
 * SystemParamModel singleton. requestAndResponse sends it through the inherited asyncExcutor.
 * Success is judged by the model's status string, not by the HTTP outcome alone.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetPaymentVerificationCode;
import com.miratro.model.GetPaymentVerificationCodeModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetPaymentVerificationCodeHandler extends BaseHandler {

	GetPaymentVerificationCode mReq = new GetPaymentVerificationCode();


	/**
	 * member_id is not checked here. A null or empty value still goes into the body, and the
	 * reply's status decides which code is posted.
	 */
	public GetPaymentVerificationCodeHandler(Handler mHandler, Context mContext, String member_id) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetPaymentVerificationCode").setMethod(HttpMethod.Post);
		mReq.setMember_id(member_id);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetPaymentVerificationCodeModel>() {
			@Override
			protected void onSuccess(GetPaymentVerificationCodeModel data, Response res) {
				// When the parsed model is null, 1018 is posted, as on a transport failure.
				if (data != null) {
					msg.obj = data;
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETPAYMENTVERIFICATIONCODE_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETPAYMENTVERIFICATIONCODE_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETPAYMENTVERIFICATIONCODE_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport and parse errors end here. Unlike the non-"2000" branch above, msg.obj
				// is not set on this path.
				msg.what = HandlerCUtils.GETPAYMENTVERIFICATIONCODE_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
