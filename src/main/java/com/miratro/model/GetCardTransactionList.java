/*
 * Paging request parameters for the card transaction list: a SystemParamModel plus current_page
 * and page_size. The paging values are strings, so whatever text is set is passed on without
 * numeric checks, and every field is null until its setter runs.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetCardTransactionList implements HttpParam {

	/**
	 * 卡片交易列表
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
