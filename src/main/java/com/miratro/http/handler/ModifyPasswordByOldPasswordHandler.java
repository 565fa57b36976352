/*
 * Sends a member's new and old passwords to the ModifyPasswordByOldPassword service and reports
 * the outcome to the caller's Handler. The constructor builds the JSON body, and
 * requestAndResponse sends it asynchronously. It posts one Message coded
 * MODIFYPASSWORDBYOLDPASSWORD_SUCCESS or MODIFYPASSWORDBYOLDPASSWORD_FAILED.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.ModifyPasswordByOldPassword;
import com.miratro.model.ResultModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.EncryptUtils;
import com.miratro.utils.HandlerCUtils;

public class ModifyPasswordByOldPasswordHandler extends BaseHandler {
	ModifyPasswordByOldPassword mReq = new ModifyPasswordByOldPassword();

	/**
	 * Parameter order is new_password before old_password; swapping them at the call site would
	 * send each value under the other field.
	 */
	public ModifyPasswordByOldPasswordHandler(Handler mHandler, Context mContext, String member_id, String new_password, String old_password) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.req = new Request("https://www.cardservice.example/ServiceOperate.svc/ModifyPasswordByOldPassword").setMethod(HttpMethod.Post);

		mReq.setMember_id(member_id);
		// Both passwords pass through the same EncryptUtils.MD5To32 call that LoginCommitHandler
		// uses for its password, so they reach the server in the same form as at login.
		mReq.setNew_password(EncryptUtils.MD5To32(new_password));
		mReq.setOld_password(EncryptUtils.MD5To32(old_password));

		mReq.setSp(SystemParamModel.getInstance());

		this.req.addHeader("Accept", "application/json");
		this.req.addHeader("Content-Type", "application/json");
		this.req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<ResultModel>() {
			@Override
			protected void onSuccess(ResultModel data, Response res) {
				if (data != null) {
					msg.obj = data;
					// Replies whose status is not "2000" are still handed over in obj with FAILED.
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.MODIFYPASSWORDBYOLDPASSWORD_SUCCESS;
					} else {
						msg.what = HandlerCUtils.MODIFYPASSWORDBYOLDPASSWORD_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.MODIFYPASSWORDBYOLDPASSWORD_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// This path does not set obj.
				msg.what = HandlerCUtils.MODIFYPASSWORDBYOLDPASSWORD_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}

}
