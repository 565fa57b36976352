package com.dorderix.logic;

/**
 * 分页管理：页码从0开始，current_page 为下一次要请求的页
 */
public class PagingManager {
	private int current_page;
	private int page_size;
	private int total_size;

	public void init(int current_page, int page_size) {
		this.current_page = current_page;
		this.page_size = page_size;
		this.total_size = 0;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setTotal_size(int total_size) {
		this.total_size = total_size;
	}

	/**
	 * 已请求的页之后是否还有数据
	 */
	public boolean hasMore() {
		return current_page * page_size < total_size;
	}
}
