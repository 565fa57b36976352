/*
 * Login request body: the phone number as account, the password already hashed, and the shared
 * system parameters under sp.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 登录 */
public class LoginCommit implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 账号(手机号) */
	private String account;
	/** 密码(MD5) */
	private String password;
	/** 系统参数 */
	private SystemParamModel sp;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Pass the hash, e.g. EncryptUtils.MD5To32 of the typed password; this class does no hashing
	 * itself.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
