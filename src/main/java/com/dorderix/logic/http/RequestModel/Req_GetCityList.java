package com.dorderix.logic.http.RequestModel;

/** 城市列表 */
public class Req_GetCityList extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 省份编码 */
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
