/*
 * Request parameters holding a mobile phone number and the shared system parameter object. The
 * number is stored as text with no format check; both fields start null until set.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class RegisterSMSVerification implements HttpParam{
	/**
	 * 注册时验证短信验证码
	 */
	private static final long serialVersionUID = 1L;
	private String mobilephone_number;
	private SystemParamModel sp;
	public String getMobilephone_number() {
		return mobilephone_number;
	}
	public void setMobilephone_number(String mobilephone_number) {
		this.mobilephone_number = mobilephone_number;
	}
	public SystemParamModel getSp() {
		return sp;
	}
	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
