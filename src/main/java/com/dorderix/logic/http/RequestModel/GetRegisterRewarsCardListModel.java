/*
 * Request model for the registration reward card list, holding only paging values. Both are
 * strings initialised to empty, so an unset page or size is never null.
 */
package com.dorderix.logic.http.RequestModel;

/**
 * 获取新手赠送福利卡数量协议模型
 * 
 */
public class GetRegisterRewarsCardListModel extends RequestBase {
	private static final long serialVersionUID = 1L;
	// "current_page": "1", --当前页
	// "page_size": "10", --每页条数
	private String current_page = "";
	private String page_size = "";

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

}
