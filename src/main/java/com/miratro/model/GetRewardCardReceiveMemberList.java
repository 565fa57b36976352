/*
 * Paged request parameters keyed by a card template id, plus the shared system parameter object.
 * Page number and page size are strings, so callers convert counts first, e.g. "1" and "10". Each
 * field stays null until set.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetRewardCardReceiveMemberList implements HttpParam{
	/**
	 * 购卡获赠送卡-领卡人记录
	 */
	private static final long serialVersionUID = 1L;
	private String current_page;
	private String page_size;
	private String card_template_id;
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

	public String getCard_template_id() {
		return card_template_id;
	}

	public void setCard_template_id(String card_template_id) {
		this.card_template_id = card_template_id;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
