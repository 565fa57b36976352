/*
 * Wraps one JSON POST call: the constructor builds the request from a parameter model, and
 * requestAndResponse later runs it through the inherited asynchronous executor. Outcomes reach the
 * single IHttpListener either as the raw response data string or as a failure code. The req,
 * mHandler and asyncExcutor fields come from BaseHandler.
 */
package com.dorderix.logic.http;

import android.os.Handler;
import android.os.Message;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.dorderix.logic.http.handler.BaseHandler;
import com.miratro.utils.HandlerCUtils;

/**
 * 处理Http消息的Handler
 * 
 */
public class HttpHandler extends BaseHandler {
	private IHttpListener mListener;

	public HttpHandler(String url, HttpParam paramModel, IHttpListener l) {
		this.mListener = l;
		req = new Request(url).setMethod(HttpMethod.Post);
		req.setParamModel(paramModel);
		req.addHeader("Accept", "application/json");
		req.addHeader("Content-Type", "application/json");
		req.addEntity(paramModel, "utf-8");
		// new Handler() binds to the constructing thread's Looper, which that thread must have; a
		// no-network message reports code 8888 with no response.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg == null)
					return;
				if (msg.what == HandlerCUtils.HAS_NO_NETWORK) {
					if (mListener != null) {
						mListener.onFailed("8888", null);
					}
				}
			}
		};
	}

	public void addHeader(String key, String value) {
		if (req != null)
			req.addHeader(key, value);
	}

	@Override
	public void requestAndResponse() {
		asyncExcutor.execute(req, new HttpModelHandler<FatherResp>() {

			@Override
			protected void onFailure(HttpException e, Response res) {
				if (mListener != null)
					mListener.onFailed(e != null ? e.toString() : "unknow error", res);
			}

			@Override
			protected void onSuccess(FatherResp t, Response r) {

				if (mListener != null) {
					// The typed FatherResp is ignored: only the parser's raw data is forwarded,
					// and missing data counts as failure.
					if (r != null && r.getDataParser() != null && r.getDataParser().getData() != null) {
						mListener.onSuccess(r.getDataParser().getData().toString());
					} else {
						mListener.onFailed("unknow error", r);
					}
				}
			}
		});
	}
}
