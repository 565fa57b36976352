package com.dorderix.logic.http.RequestModel;

/** 会员平台余额 */
public class Req_GetMemberPlatformBalance extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 会员ID */
	private String member_id;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
}
