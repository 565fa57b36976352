/*
 * Collects the parameters of a paged card-list request as an HttpParam: page number, page size,
 * member id, a type code that picks which cards to list, and the system parameters. Every value,
 * the numbers included, is a string, so callers format page and size themselves.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 获取可分享/可赠送的卡列表 */
public class GetCardList implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 当前页 */
	private String current_page;
	/** 每页显示的条数 */
	private String page_size;
	/** 会员ID */
	private String member_id;
	/** 1可分享 2可赠送 3不可分享 4不可赠送 */
	private String type;
	/** 系统参数 */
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

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
