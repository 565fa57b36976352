/*
 * Request parameters combining a card_template_id, the paging values current_page and page_size, a
 * longitude/latitude pair and a SystemParamModel. All five String fields are stored as given with
 * no parsing or range checks, and every field is null until set.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetCommonShopList implements HttpParam {

	/**
	 * 商家所发行的共用卡种列表参数类
	 */
	private static final long serialVersionUID = 1L;

	private String card_template_id;

	private String current_page;

	private String page_size;

	/**
	 * Kept as a string like the other fields. No setter here sets both coordinates, so longitude
	 * and latitude must each be set on their own.
	 */
	private String longitude;

	private String latitude;

	private SystemParamModel sp;

	public String getCard_template_id() {
		return card_template_id;
	}

	public void setCard_template_id(String card_template_id) {
		this.card_template_id = card_template_id;
	}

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

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
