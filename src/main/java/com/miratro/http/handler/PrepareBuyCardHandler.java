/*
 * Posts the card template, quantity, member and transaction mode to the PrepareBuyCard service,
 * then reports the PrepareBuyCardModel reply to the caller's Handler. The constructor builds the
 * whole JSON body. requestAndResponse sends it asynchronously and posts one Message coded
 * PREPAREBUYCARD_SUCCESS or PREPAREBUYCARD_FAILED.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.PrepareBuyCard;
import com.miratro.model.PrepareBuyCardModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class PrepareBuyCardHandler extends BaseHandler {
	PrepareBuyCard mReq = new PrepareBuyCard();

	/**
	 * quantity and transaction_mode are strings passed through unchanged; a quantity such as "2"
	 * is not parsed or bounded here.
	 */
	public PrepareBuyCardHandler(Handler mHandler, Context mContext, String card_template_id, String quantity, String member_id, String transaction_mode) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.req = new Request("https://www.cardservice.example/ServiceOperate.svc/PrepareBuyCard").setMethod(HttpMethod.Post);

		mReq.setCard_template_id(card_template_id);
		mReq.setQuantity(quantity);
		mReq.setMember_id(member_id);
		mReq.setTransaction_mode(transaction_mode);

		mReq.setSp(SystemParamModel.getInstance());

		this.req.addHeader("Accept", "application/json");
		this.req.addHeader("Content-Type", "application/json");
		this.req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<PrepareBuyCardModel>() {
			@Override
			protected void onSuccess(PrepareBuyCardModel data, Response res) {
				if (data != null) {
					msg.obj = data;
					// Only status "2000" gives success; other replies stay in obj with the failed
					// code.
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.PREPAREBUYCARD_SUCCESS;
					} else {
						msg.what = HandlerCUtils.PREPAREBUYCARD_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.PREPAREBUYCARD_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// This path does not set obj.
				msg.what = HandlerCUtils.PREPAREBUYCARD_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}

}
