/*
 * Paging parameters for a request. Both are kept as strings and start empty rather than null.
 */
package com.dorderix.logic.http.RequestModel;

public class GetHTMLAdvertiseListModel extends RequestBase {
	private static final long serialVersionUID = 1L;
	private String current_page = "";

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
	 * Declared after its accessors; it still starts as an empty string.
	 */
	private String page_size = "";
}
