/*
 * Paged request parameters keyed by shop id, with page number and page size as strings and the
 * shared system parameter object. Every field starts null, so an unset page value stays null
 * rather than falling back to any default.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetShopPictureList implements HttpParam{
	/**
	 * 商家首页媒体图片列表
	 */
	private static final long serialVersionUID = 1L;
	private String current_page;
	private String page_size;
	private String shop_id;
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
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public SystemParamModel getSp() {
		return sp;
	}
	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
