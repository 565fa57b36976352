package com.dorderix.logic.http;

/**
 * 所有返回的公共部分；HttpHandler 只取原始文本，具体的类型由 RequestManager 解析
 */
public class FatherResp {
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
