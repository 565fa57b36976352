/*
 * Paged request parameters: member id, page number, page size and the shared system parameter
 * object. Paging values are strings, e.g. "2" for current_page and "20" for page_size. All fields
 * start null.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetShareInformationList implements HttpParam{

	private static final long serialVersionUID = 1L;
	private String current_page;
	private String page_size;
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
	public SystemParamModel getSp() {
		return sp;
	}
	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}


}
