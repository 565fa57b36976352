/*
 * Request body for the shop list, filtered by category id or searched by name, paged by
 * current_page and page_size and carrying the device position. Every value, numbers included, is a
 * string.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 获取商户列表(按分类或名称) */
public class GetShopList implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 分类ID */
	private String category_id;
	/** 商户名称(搜索) */
	private String name;
	/** 当前页 */
	private String current_page;
	/** 每页显示的条数 */
	private String page_size;
	/** 纬度 */
	private String latitude;
	/** 经度 */
	private String longitude;
	/** 系统参数 */
	private SystemParamModel sp;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	/**
	 * GetGpsModel.Result gives x as longitude and y as latitude, so pass String.valueOf(y) here
	 * and String.valueOf(x) to setLongitude.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	/**
	 * Normally given SystemParamModel.getInstance(); that instance is shared, so changing it
	 * changes every request holding it.
	 */
	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
