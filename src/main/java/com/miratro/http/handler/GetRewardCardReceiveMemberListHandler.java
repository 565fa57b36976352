/*
 * Posts a paged GetRewardCardReceiveMemberList query for one card template id. The parsed
 * GetRewardCardReceiveMemberListModel, or a failure code, goes to the caller's Handler. The
 * constructor fills the body with template id, page number, page size and system parameters before
 * adding it as a UTF-8 JSON entity. requestAndResponse must then be called to send it on the
 * inherited asyncExcutor.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetRewardCardReceiveMemberList;
import com.miratro.model.GetRewardCardReceiveMemberListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetRewardCardReceiveMemberListHandler extends BaseHandler {

	GetRewardCardReceiveMemberList mReq = new GetRewardCardReceiveMemberList();


	/**
	 * The three caller values are all Strings, in the order template id, page, size. A swapped
	 * pair still compiles and is sent as given.
	 */
	public GetRewardCardReceiveMemberListHandler(Handler mHandler, Context mContext,String card_template_id,String current_page,String page_size) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetRewardCardReceiveMemberList").setMethod(HttpMethod.Post);
		mReq.setCard_template_id(card_template_id);
		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetRewardCardReceiveMemberListModel>() {
			@Override
			protected void onSuccess(GetRewardCardReceiveMemberListModel data, Response res) {
				// A null model posts 1085, the same code as onFailure.
				if (data != null) {
					msg.obj = data;
					// Only the exact string "2000" counts as success. Any other status maps to the
					// failed code, with the model still attached.
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETREWARDCARDRECEIVEMEMBERLIST_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETREWARDCARDRECEIVEMEMBERLIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETREWARDCARDRECEIVEMEMBERLIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				msg.what = HandlerCUtils.GETREWARDCARDRECEIVEMEMBERLIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
