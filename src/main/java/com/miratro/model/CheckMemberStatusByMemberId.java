/*
 * Carries the parameters of the request that asks whether a member's newcomer gift has been
 * claimed: member id, password and the shared system parameters. They are filled through plain
 * setters, and the object serves as an HttpParam for the litesuits HTTP library.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 判断用户新手礼包是否已领取 */
public class CheckMemberStatusByMemberId implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 会员ID */
	private String member_id;
	/** 密码(MD5) */
	private String password;
	/** 系统参数 */
	private SystemParamModel sp;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getPassword() {
		return password;
	}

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
