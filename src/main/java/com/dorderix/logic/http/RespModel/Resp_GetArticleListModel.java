package com.dorderix.logic.http.RespModel;

import java.util.List;

/**
 * 动态列表. total is an int, as PagingManager takes it.
 */
public class Resp_GetArticleListModel extends BaseResultModel {

	private int total = 0;

	private List<Article> data;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Article> getData() {
		return data;
	}

	public void setData(List<Article> data) {
		this.data = data;
	}
}
