/*
 * Request parameters for updating a member's birthday: member id, birthday string and the shared
 * system parameter object. The birthday is passed through as text; no date format is checked here.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class ModifyMemberBirthday implements HttpParam{
	/**
	 * 资料完善(生日)
	 */
	private static final long serialVersionUID = 1L;
	private String member_id;
	private String birthday;
	private SystemParamModel sp;
	
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public SystemParamModel getSp() {
		return sp;
	}
	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
