/*
 * Paging request parameters holding current_page and page_size as unparsed strings, plus a
 * SystemParamModel. Each is null until its setter is called, and no default page or size is
 * supplied.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetOfficialCardTemplateList implements HttpParam {

	/**
	 * 官方卡种列表参数类
	 */
	private static final long serialVersionUID = 1L;

	private String current_page;

	private String page_size;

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
