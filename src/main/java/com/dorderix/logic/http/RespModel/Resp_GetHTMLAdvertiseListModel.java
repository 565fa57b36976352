package com.dorderix.logic.http.RespModel;

import com.miratro.model.GetAdvertiseShopAndCardListModel;

import java.util.List;

/**
 * html广告列表. The items are the miratro Advertise model, so screens can share the banner code.
 */
public class Resp_GetHTMLAdvertiseListModel extends BaseResultModel {

	private List<GetAdvertiseShopAndCardListModel.Advertise> data;

	public List<GetAdvertiseShopAndCardListModel.Advertise> getData() {
		return data;
	}

	public void setData(List<GetAdvertiseShopAndCardListModel.Advertise> data) {
		this.data = data;
	}
}
