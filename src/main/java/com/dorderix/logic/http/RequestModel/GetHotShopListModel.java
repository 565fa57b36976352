package com.dorderix.logic.http.RequestModel;

/** 热门商户列表 */
public class GetHotShopListModel extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 当前页 */
	private String current_page;
	/** 每页显示的条数 */
	private String page_size;
	/** 纬度 */
	private String latitude;
	/** 经度 */
	private String longitude;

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
}
