/*
 * Request parameters made up of a single SystemParamModel, which stays null until setSp is called.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetCategoryList implements HttpParam {

	/**
	 * 类目列表
	 */
	private static final long serialVersionUID = -2633653953559960011L;

	private SystemParamModel sp;

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
