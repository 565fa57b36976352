/*
 * Requests GetShareCardInfo data for one card record id and forwards the parsed
 * GetShareCardInfoModel to the caller's Handler. The constructor assembles a JSON POST from the
 * record id and the SystemParamModel singleton. requestAndResponse runs it on the inherited
 * asyncExcutor. Each callback path posts the inherited msg once.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetShareCardInfo;
import com.miratro.model.GetShareCardInfoModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetShareCardInfoHandler extends BaseHandler {

	GetShareCardInfo mReq = new GetShareCardInfo();


	/**
	 * card_record_id is the only caller-supplied body field. The rest of the body comes from
	 * SystemParamModel.getInstance() as it stands when this constructor runs.
	 */
	public GetShareCardInfoHandler(Handler mHandler, Context mContext,String card_record_id) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetShareCardInfo").setMethod(HttpMethod.Post);
		mReq.setCard_record_id(card_record_id);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetShareCardInfoModel>() {
			@Override
			protected void onSuccess(GetShareCardInfoModel data, Response res) {
				// A null model posts 1049, as onFailure does.
				if (data != null) {
					msg.obj = data;
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETSHARECARDINFO_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETSHARECARDINFO_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETSHARECARDINFO_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Reached on transport or parse errors. Neither e nor res is passed on, so the
				// receiver sees only the failed code.
				msg.what = HandlerCUtils.GETSHARECARDINFO_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
