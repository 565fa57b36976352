/*
 * Sends a GetShareCard POST for a card record id, a card_get_way value and a member id, then
 * reports the ResultModel outcome to the caller's Handler. The constructor builds the body from
 * those three strings plus the system parameters. requestAndResponse fires it asynchronously. The
 * success and status-failure paths use HandlerCUtils constants. The null-model and
 * transport-failure paths instead post the literal 1042.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetShareCard;
import com.miratro.model.ResultModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetShareCardHandler extends BaseHandler {

	GetShareCard mReq = new GetShareCard();


	public GetShareCardHandler(Handler mHandler, Context mContext,String card_record_id, String card_get_way, String member_id) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetShareCard").setMethod(HttpMethod.Post);
		mReq.setCard_record_id(card_record_id);
		mReq.setCard_get_way(card_get_way);
		mReq.setMember_id(member_id);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		// The reply is read as the generic ResultModel, so receivers get only what that type
		// carries, such as the status checked below.
		asyncExcutor.execute(req, new HttpModelHandler<ResultModel>() {
			@Override
			protected void onSuccess(ResultModel data, Response res) {
				if (data != null) {
					msg.obj = data;
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETSHARECARD_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETSHARECARD_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = 1042;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				msg.what = 1042;
				mHandler.sendMessage(msg);
			}
		});
	}
}
