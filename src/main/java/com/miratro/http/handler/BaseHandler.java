/*
 * Shared base for the request handlers. handler() checks connectivity first. With no network it
 * posts HAS_NO_NETWORK to mHandler. Otherwise it calls the subclass's requestAndResponse(), which
 * sends req through asyncExcutor and reports the result through msg.
 */
package com.miratro.http.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorderix.MyApplication;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.request.Request;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.NetWorkUtils;

public abstract class BaseHandler implements IBaseHandler {
	protected static final String TAG = BaseHandler.class.getName();
	protected Handler mHandler;
	protected Context mContext;
	/**
	 * Each handler object owns one Message, and every outcome writes its what code into it before
	 * sending.
	 */
	protected Message msg = new Message();
	protected Request req;
	/**
	 * This is built in a field initializer from the application context, so it exists before a
	 * subclass constructor assigns mContext.
	 */
	protected LiteHttpClient client = LiteHttpClient.getInstance(MyApplication.getContext());
	protected HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor
			.newInstance(client);

	@Override
	public void handler() {
		// This reads mContext and mHandler, so a subclass constructor must have set both before
		// handler() is called.
		if (!NetWorkUtils.isNetworkConnected(mContext)) {
			// no network connection
			msg.what = HandlerCUtils.HAS_NO_NETWORK;
			mHandler.sendMessage(msg);
		} else {
			requestAndResponse();
		}
	}

	public abstract void requestAndResponse();

}
