/*
 * Request body for changing a member's nickname, sent with the member id and the shared system
 * parameters under sp.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 资料完善(昵称) */
public class ModifyMemberNickName implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 会员ID */
	private String member_id;
	/** 昵称 */
	private String nick_name;
	/** 系统参数 */
	private SystemParamModel sp;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	/**
	 * No length or content check happens here; the text is sent as given, so validate it before
	 * calling.
	 */
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
