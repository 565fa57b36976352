/*
 * Fetches one page of broadcast entries, given a page number and size, and reports
 * GETBROADCASTLIST_SUCCESS or GETBROADCASTLIST_FAILED to the caller's Handler. The paging values
 * travel in a GetOfficialCardTemplateList body with the system parameters. On a non-"2000" status
 * the server's msg text is also shown as a long Toast before the message is sent.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetBroadcastListModel;
import com.miratro.model.GetOfficialCardTemplateList;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

/**
 * 
 * 列表广播接口
 * 
 */
public class GetBroadcastListHandler extends BaseHandler {
	/**
	 * A GetOfficialCardTemplateList object serves as the body here. Only its paging fields and sp
	 * are filled.
	 */
	GetOfficialCardTemplateList mReq = new GetOfficialCardTemplateList();

	public GetBroadcastListHandler(Handler mHandler, Context mContext,
			String current_page,String page_size) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.req = new Request(
				"https://api.service.example/ServiceOperate.svc/GetBroadcastList");
		this.req.setMethod(HttpMethod.Post);

		this.mReq.setCurrent_page(current_page);
		this.mReq.setPage_size(page_size);
		this.mReq.setSp(SystemParamModel.getInstance());

		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(this.mReq, "utf-8");
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<GetBroadcastListModel>() {

			@Override
			protected void onSuccess(GetBroadcastListModel data,
					Response res) {
				if (data != null) {
					msg.obj = data;

					if (data.getStatus().equals("2000")) {
						msg.what = HandlerCUtils.GETBROADCASTLIST_SUCCESS;
					} else {
						msg.what = HandlerCUtils.GETBROADCASTLIST_FAILED;
						// This Toast is the only user-visible feedback in these handlers. It runs
						// on the callback's thread, using mContext.
						Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();
					}

					mHandler.sendMessage(msg);
				} else {
					// A null model sends failure without a Toast or obj.
					msg.what = HandlerCUtils.GETBROADCASTLIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport errors send only the failed code.
				msg.what = HandlerCUtils.GETBROADCASTLIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});
	}
}
