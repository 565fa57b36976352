/*
 * Submits an account and password to the LoginCommit service and reports the parsed
 * LoginCommitModel to the caller's Handler. The constructor prepares the whole JSON body up front.
 * requestAndResponse sends it on asyncExcutor and posts one Message whose what is
 * LOGINCOMMIT_SUCCESS or LOGINCOMMIT_FAILED.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.LoginCommit;
import com.miratro.model.LoginCommitModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.EncryptUtils;
import com.miratro.utils.HandlerCUtils;

public class LoginCommitHandler extends BaseHandler {
	LoginCommit mReq = new LoginCommit();

	public LoginCommitHandler(Handler mHandler, Context mContext, String account, String password) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.req = new Request("https://www.cardservice.example/ServiceOperate.svc/LoginCommit").setMethod(HttpMethod.Post);

		mReq.setAccount(account);
		// The password goes through EncryptUtils.MD5To32 before it enters the body, so the server
		// receives that transformed value, not the text the caller passed.
		mReq.setPassword(EncryptUtils.MD5To32(password));

		mReq.setSp(SystemParamModel.getInstance());

		this.req.addHeader("Accept", "application/json");
		this.req.addHeader("Content-Type", "application/json");
		this.req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<LoginCommitModel>() {
			@Override
			protected void onSuccess(LoginCommitModel data, Response res) {
				if (data != null) {
					msg.obj = data;
					// Any status other than "2000" yields FAILED yet still leaves the model in
					// obj.
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.LOGINCOMMIT_SUCCESS;
					} else {
						msg.what = HandlerCUtils.LOGINCOMMIT_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.LOGINCOMMIT_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// This path does not set obj.
				msg.what = HandlerCUtils.LOGINCOMMIT_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}

}
