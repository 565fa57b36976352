/*
 * Carries the member id and the shared system parameter object for a payment verification code
 * request; both stay null until their setters are called.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetPaymentVerificationCode implements HttpParam{
	private static final long serialVersionUID = 1L;
	private SystemParamModel sp;
	private String member_id;
	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
