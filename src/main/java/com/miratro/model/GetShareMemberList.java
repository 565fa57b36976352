/*
 * Paged request parameters keyed by a card record id, with the shared system parameter object.
 * Page number and page size are strings that callers convert from counts, e.g. "1" and "10".
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetShareMemberList implements HttpParam{
	/**
	 * 获取分享卡领卡人列表
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to an empty string rather than null, as do current_page and page_size; only sp
	 * starts null.
	 */
	private String card_record_id = "";	
	public String getCard_record_id() {
		return card_record_id;
	}
	public void setCard_record_id(String card_record_id) {
		this.card_record_id = card_record_id;
	}
	private String current_page = "";
	private String page_size = "";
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

}
