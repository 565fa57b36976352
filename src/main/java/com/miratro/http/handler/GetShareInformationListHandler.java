/*
 * Sends a paged GetShareInformationList query for one member and posts the result to the caller's
 * Handler. The constructor packs member id, page number, page size and system parameters into a
 * JSON POST body. requestAndResponse sends it on the inherited asyncExcutor and picks a message
 * code from the reply.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetShareInformationList;
import com.miratro.model.GetShareInformationListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetShareInformationListHandler extends BaseHandler {

	GetShareInformationList mReq = new GetShareInformationList();


	/**
	 * Page values are Strings placed in the body as given, with no range or numeric check here.
	 * For example, current_page "1" and page_size "20" are sent unchanged.
	 */
	public GetShareInformationListHandler(Handler mHandler, Context mContext, String member_id, String current_page,String page_size) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetShareInformationList").setMethod(HttpMethod.Post);
		mReq.setMember_id(member_id);
		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetShareInformationListModel>() {
			@Override
			protected void onSuccess(GetShareInformationListModel data, Response res) {
				// When the model is null, 1055 is posted, as on a failure.
				if (data != null) {
					msg.obj = data;
					// Success needs a non-null model whose status equals "2000". When the status
					// differs, the receiver gets the model together with the failed code.
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETSHARE_INFORMATION_LIST_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETSHARE_INFORMATION_LIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETSHARE_INFORMATION_LIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				msg.what = HandlerCUtils.GETSHARE_INFORMATION_LIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
