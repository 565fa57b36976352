package com.dorderix.logic.http;

import com.litesuits.http.response.Response;

/**
 * Receives each request's outcome; on failure the response may be null.
 */
public interface IHttpListener {
	/**
	 * 请求成功
	 * 
	 * @param result
	 *            成功信息
	 * */
	public void onSuccess(String result);

	/**
	 * 请求失败
	 * 
	 * @param errcode
	 *            错误代码
	 * @param res
	 * */
	public void onFailed(String errcode, Response res);
}
