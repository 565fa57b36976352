/*
 * Request parameter object for a member's securities list, fetched page by page. It carries the
 * member ID, the page number and the page size as strings, plus the shared SystemParamModel, and
 * all four start null.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 发送获取证券列表请求 */
public class GetCardPackageList implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 当前页 */
	private String current_page = null;
	/** 每页显示的条数 */
	private String page_size = null;
	/** 网点会员ID */
	private String member_id = null;
	/** 系统参数 */
	private SystemParamModel sp = null;

	/**
	 * Page number and size are strings, so a caller paging forward must parse, increment and
	 * reformat current_page, for example turning "1" into "2".
	 */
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

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
