/*
 * Request parameter object for checking whether a mobile phone number is already registered. It
 * carries the number and the shared SystemParamModel, and both start null until set. It implements
 * the litesuits HttpParam interface, so it can be handed to that HTTP layer as a request parameter
 * object.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 用于判断当前手机号是否已注册 */
public class CheckMemberRegister implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 手机号 */
	private String mobilephone_number = null;
	/** 系统参数 */
	private SystemParamModel sp = null;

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
