/*
 * Posts a card-giving request built from four share values to the GivingCard service and forwards
 * the outcome to the caller's Handler. The constructor fills the GivingCard model, adds the shared
 * system parameters and sets it as the JSON body. requestAndResponse then runs it asynchronously
 * and sends exactly one Message, SUCCESS or FAILED.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GivingCard;
import com.miratro.model.GivingCardModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GivingCardHandler extends BaseHandler {
	GivingCard mReq = new GivingCard();

	/**
	 * Prices and count are strings sent as given; the total is not computed from unit price and
	 * number here.
	 */
	public GivingCardHandler(Handler mHandler, Context mContext, String share_card_id, String share_unit_price, String share_number, String share_total_price) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.req = new Request("https://www.cardservice.example/ServiceOperate.svc/GivingCard").setMethod(HttpMethod.Post);

		mReq.setShare_card_id(share_card_id);
		mReq.setShare_number(share_number);
		mReq.setShare_unit_price(share_unit_price);
		mReq.setShare_total_price(share_total_price);

		mReq.setSp(SystemParamModel.getInstance());

		this.req.addHeader("Accept", "application/json");
		this.req.addHeader("Content-Type", "application/json");
		this.req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GivingCardModel>() {
			@Override
			protected void onSuccess(GivingCardModel data, Response res) {
				if (data != null) {
					msg.obj = data;
					// Status "2000" marks success; a reply with any other status is still attached
					// in obj for the receiver.
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GIVINGCARD_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GIVINGCARD_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GIVINGCARD_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Network or parse errors send FAILED, and this path does not set obj.
				msg.what = HandlerCUtils.GIVINGCARD_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}

}
