/*
 * Response model for the ad list. It reuses the Advertise type nested in
 * GetAdvertiseShopAndCardListModel for the ad list, the carousel list and a single ad. The getters
 * return the same list references that were set, so callers share them with this model, and any of
 * the three is null if never set.
 */
package com.miratro.model;

import java.util.List;

/** 用于接收广告列表实体类 */
public class GetAdvertiseListModel extends ResultModel {

	/** 广告列表集合 */
	private List<GetAdvertiseShopAndCardListModel.Advertise> card_advertise = null;
	/** 轮播列表集合 */
	private List<GetAdvertiseShopAndCardListModel.Advertise> shop_advertise = null;
	/** 单张广告内容 */
	private GetAdvertiseShopAndCardListModel.Advertise advertise = null;

	public List<GetAdvertiseShopAndCardListModel.Advertise> getCard_advertise() {
		return card_advertise;
	}

	public void setCard_advertise(
			List<GetAdvertiseShopAndCardListModel.Advertise> card_advertise) {
		this.card_advertise = card_advertise;
	}

	public List<GetAdvertiseShopAndCardListModel.Advertise> getShop_advertise() {
		return shop_advertise;
	}

	public void setShop_advertise(
			List<GetAdvertiseShopAndCardListModel.Advertise> shop_advertise) {
		this.shop_advertise = shop_advertise;
	}

	/**
	 * The single advertise field is independent of both lists, and nothing here keeps it in step
	 * with either one.
	 */
	public GetAdvertiseShopAndCardListModel.Advertise getAdvertise() {
		return advertise;
	}

	public void setAdvertise(GetAdvertiseShopAndCardListModel.Advertise advertise) {
		this.advertise = advertise;
	}

}
