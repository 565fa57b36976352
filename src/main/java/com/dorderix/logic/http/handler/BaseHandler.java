/*
 * Base of the app's request handlers: each instance takes the application context when built, and
 * start() just runs the inherited handler().
 */
package com.dorderix.logic.http.handler;

import com.dorderix.MyApplication;

/**
 * RequestManager 所用请求的基类：与 com.miratro 的 BaseHandler 相同，入口为 start()
 */
public abstract class BaseHandler extends com.miratro.http.handler.BaseHandler {

	public BaseHandler() {
		mContext = MyApplication.getContext();
	}

	/**
	 * 无网络时发送 8888，否则发出请求
	 */
	public void start() {
		handler();
	}
}
