/*
 * Request body for changing a member's gender: the member id, the gender code as text, and the
 * shared system parameters under sp.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 资料完善(性别) */
public class ModifyMemberGender implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 会员ID */
	private String member_id;
	/** 性别 1男 0女 */
	private String gender;
	/** 系统参数 */
	private SystemParamModel sp;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * Takes the same "1" or "0" text as Member.gender; no check happens here.
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
