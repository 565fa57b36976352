/*
 * Reports a login's outcome: user id, error code, or cancellation.
 */
package com.dorderix.logic.interfaces;

/**
 * 登录结果回调
 */
public interface ILoginCallBack {
	void isLogin(String user_id);

	void loginError(String errorCode);

	void loginCancel();
}
