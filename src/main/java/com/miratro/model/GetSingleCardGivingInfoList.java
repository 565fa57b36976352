/*
 * Paged request parameters keyed by card id and a type string, plus the shared system parameter
 * object. The field set matches GetSingleCardShareInfoList, but the two are separate classes. All
 * fields are explicitly initialised to null.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetSingleCardGivingInfoList implements HttpParam  {

	private static final long serialVersionUID = 1L;
	private String current_page = null;
	private String page_size = null;
	private String card_id = null;
	/**
	 * Free-form string; no value is validated or defaulted in this class.
	 */
	private String type = null;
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
	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}  
	

	
}
