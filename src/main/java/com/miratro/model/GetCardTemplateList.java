/*
 * Request parameter object for the HTTP library. It holds a shop_id and a SystemParamModel, both
 * null until set, through plain getters and setters.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetCardTemplateList implements HttpParam {

	/**
	 * 商家所发行的卡种列表参数类
	 */
	private static final long serialVersionUID = 1L;

	private SystemParamModel sp;

	private String shop_id;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
