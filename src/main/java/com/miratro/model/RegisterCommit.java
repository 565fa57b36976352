/*
 * Request body pairing a phone number with a hashed password and the SMS code, plus the shared
 * system parameters under sp. Because it is reused for password retrieval, changing its fields
 * changes both requests.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 注册提交; also the body of RetrievePassword (new password) */
public class RegisterCommit implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 手机号 */
	private String mobilephone_number;
	/** 密码(MD5) */
	private String password;
	/** 短信验证码 */
	private String verification_code;
	/** 系统参数 */
	private SystemParamModel sp;

	public String getMobilephone_number() {
		return mobilephone_number;
	}

	/**
	 * Run StringCommonUtils.checkUsername first: a 1 followed by ten digits passes, while a
	 * 10-digit string or one with spaces fails.
	 */
	public void setMobilephone_number(String mobilephone_number) {
		this.mobilephone_number = mobilephone_number;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVerification_code() {
		return verification_code;
	}

	public void setVerification_code(String verification_code) {
		this.verification_code = verification_code;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
