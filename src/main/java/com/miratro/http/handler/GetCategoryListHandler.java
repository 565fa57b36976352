/*
 * Requests the category list from the service and reports the parsed result to the caller's
 * Handler. The constructor builds a JSON POST whose body carries only the system parameters, since
 * there are no query arguments, and stores it in the inherited req. requestAndResponse runs req on
 * asyncExcutor and maps the reply or error to a code on the inherited msg before sending it to
 * mHandler.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.miratro.model.GetCategoryList;
import com.miratro.model.GetCategoryListModel;
import com.miratro.model.SystemParamModel;
import com.miratro.utils.HandlerCUtils;

public class GetCategoryListHandler extends BaseHandler {

	GetCategoryList mReq = new GetCategoryList();

	public GetCategoryListHandler(Handler mHandler, Context mContext) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		req = new Request(
				"https://api.service.example/ServiceOperate.svc/GetCategoryList")
				.setMethod(HttpMethod.Post);

		// The system parameters are the only field set on this body model.
		mReq.setSp(SystemParamModel.getInstance());

		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(mReq, "utf-8");

	}

	public void requestAndResponse() {

		asyncExcutor.execute(req, new HttpModelHandler<GetCategoryListModel>() {

			@Override
			protected void onSuccess(GetCategoryListModel data,
					Response res) {
				if (data != null) {
					// The model is attached before the status is read, so it also reaches the
					// receiver when the status is not "2000".
					msg.obj = data;
					// Success is 1088 and failure 1089. A transport failure also posts 1089, and a
					// null model posts 1089 too.
					if (data.getStatus().equals("2000")) {// 2000

						msg.what = HandlerCUtils.GETCATEGORYLIST_SUCCESS;

					} else {
						msg.what = HandlerCUtils.GETCATEGORYLIST_FAILED;
					}
					mHandler.sendMessage(msg);
				} else {
					msg.what = HandlerCUtils.GETCATEGORYLIST_FAILED;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Neither the exception nor the response is inspected; every transport or parse
				// error maps to the same failure code.
				msg.what = HandlerCUtils.GETCATEGORYLIST_FAILED;
				mHandler.sendMessage(msg);
			}
		});

	}

}
