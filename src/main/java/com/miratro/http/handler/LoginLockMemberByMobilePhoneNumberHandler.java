/*
 * Posts a mobile phone number to the LoginLockMemberByMobilePhoneNumber service as a
 * fire-and-forget call. The constructor fills the body with the number and the shared system
 * parameters, and requestAndResponse only triggers the send, so callers get no success or failure
 * signal.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.RegisterSMSVerification;
import com.miratro.model.ResultModel;
import com.miratro.model.SystemParamModel;

public class LoginLockMemberByMobilePhoneNumberHandler extends BaseHandler {
	/**
	 * The body uses the RegisterSMSVerification model type; only its phone number and sp are set
	 * here.
	 */
	RegisterSMSVerification mReq = new RegisterSMSVerification();

	public LoginLockMemberByMobilePhoneNumberHandler(Handler mHandler, Context mContext, String mobilephone_number) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.req = new Request("https://www.cardservice.example/ServiceOperate.svc/LoginLockMemberByMobilePhoneNumber").setMethod(HttpMethod.Post);

		mReq.setMobilephone_number(mobilephone_number);

		mReq.setSp(SystemParamModel.getInstance());

		this.req.addHeader("Accept", "application/json");
		this.req.addHeader("Content-Type", "application/json");
		this.req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		// The response is ignored; no message is sent to the handler
		asyncExcutor.execute(req, new HttpModelHandler<ResultModel>() {
			@Override
			protected void onSuccess(ResultModel data, Response res) {
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
			}
		});
	}

}
