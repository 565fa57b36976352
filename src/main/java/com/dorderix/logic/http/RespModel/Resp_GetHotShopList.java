package com.dorderix.logic.http.RespModel;

import com.miratro.model.GetCommonShopListModel;

import java.util.List;

/**
 * 热门商户列表. The items are the miratro common-shop model; total is an int, as PagingManager takes it.
 */
public class Resp_GetHotShopList extends BaseResultModel {

	private int total = 0;

	private List<GetCommonShopListModel.Shop> data;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<GetCommonShopListModel.Shop> getData() {
		return data;
	}

	public void setData(List<GetCommonShopListModel.Shop> data) {
		this.data = data;
	}
}
