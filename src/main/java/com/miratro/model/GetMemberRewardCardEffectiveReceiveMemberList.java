/*
 * Paging request parameters holding current_page, page_size, group_id, member_id and a
 * SystemParamModel. Each field is a plain holder that stays null until its setter runs. Strings
 * are stored exactly as given, without parsing.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetMemberRewardCardEffectiveReceiveMemberList implements HttpParam {

	/**
	 * 生效领取者名单类
	 */
	private static final long serialVersionUID = 1L;

	private String current_page;

	private String page_size;

	private String group_id;

	private String member_id;

	private SystemParamModel sp;

	public String getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(String current_page) {
		this.current_page = current_page;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getGroup_id() {
		return group_id;
	}

	/**
	 * group_id and member_id are independent; setting one neither clears nor checks the other.
	 */
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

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
