/*
 * Request parameter object for the carousel-plus-ad list. Besides the shared SystemParamModel, it
 * carries two size codes as strings: shop_size for the carousel and card_size for the ads, where
 * "0" means that size is not wanted. Both start null, so a caller must set each one.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 用于获取广告列表界面(轮播+广告) */
public class GetAdvertiseList implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 系统参数 */
	private SystemParamModel sp = null;
	/** 轮播大小(必选
	 * 0、不需要该参数
	 * 1、小
	 * 2、中
	 * 3、大 ) */
	private String shop_size = null;
	/** 广告大小(必选
	 * 0、不需要该参数
	 * 1、小
	 * 2、中
	 * 3、大 ) */
	private String card_size = null;

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

	public String getShop_size() {
		return shop_size;
	}

	public void setShop_size(String shop_size) {
		this.shop_size = shop_size;
	}

	public String getCard_size() {
		return card_size;
	}

	public void setCard_size(String card_size) {
		this.card_size = card_size;
	}

}
