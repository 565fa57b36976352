/*
 * Sends a paged GetOfficialCardTemplateList request and reports the outcome to the caller's
 * Android Handler. The constructor fills the request body from the page arguments and the shared
 * system parameters, then attaches it as a JSON POST entity. requestAndResponse runs that request
 * on the inherited asyncExcutor. Each callback path ends in exactly one sendMessage on the
 * inherited msg.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetOfficialCardTemplateList;
import com.miratro.model.GetOfficialCardTemplateListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetOfficialCardTemplateListHandler extends BaseHandler {

	/**
	 * Request body. Its setters run before it is passed to addEntity below, so the entity is built
	 * from filled-in fields.
	 */
	GetOfficialCardTemplateList mReq = new GetOfficialCardTemplateList();


	public GetOfficialCardTemplateListHandler(Handler mHandler, Context mContext,String current_page,String page_size) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request("https://www.service.example/ServiceOperate.svc/GetOfficialCardTemplateList").setMethod(HttpMethod.Post);
		mReq.setCurrent_page(current_page);
		mReq.setPage_size(page_size);
		mReq.setSp(SystemParamModel.getInstance());
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetOfficialCardTemplateListModel>() {
			@Override
			protected void onSuccess(GetOfficialCardTemplateListModel data, Response res) {
				// A null model posts 1034, the code onFailure sends, so the caller still gets a reply.
				if (data != null) {
					msg.obj = data;
					// A failed code can arrive in two ways. With a status other than "2000",
					// msg.obj holds the model. From the null and onFailure branches, this class
					// does not set obj. So the receiver should check obj before casting it.
					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETOFFICIALCARDTEMPLATELIST_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETOFFICIALCARDTEMPLATELIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETOFFICIALCARDTEMPLATELIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				msg.what = HandlerCUtils.GETOFFICIALCARDTEMPLATELIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
