/*
 * Paging request parameters holding current_page, page_size, member_id and a SystemParamModel.
 * Each is null until set and passed through as a plain value with no checks.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetConsumeList implements HttpParam {

	/**
	 * 消费列表 参数类
	 */
	private static final long serialVersionUID = 1L;

	private SystemParamModel sp;

	/**
	 * 当前页
	 */
	private String current_page;

	/**
	 * pageSize
	 */
	private String page_size;

	/**
	 * member_id  不传
	 */
	private String member_id;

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

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

	public String getMember_id() {
		return member_id;
	}

	/**
	 * Stores any value given, including null. Leaving member_id unset keeps it null.
	 */
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

}
