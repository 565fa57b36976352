/*
 * Single-key request parameters: the card record id whose shared card details are wanted, plus the
 * shared system parameter object. Both stay null until set.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetShareCardInfo implements HttpParam{
	/**
	 * 根据ｃａｒｄ＿ｒｅｃｏｒｄ＿ｉｄ获取分享卡信息
	 */
	private static final long serialVersionUID = 1L;
	private String card_record_id;
	private SystemParamModel sp;
	public String getCard_record_id() {
		return card_record_id;
	}
	public void setCard_record_id(String card_record_id) {
		this.card_record_id = card_record_id;
	}
	public SystemParamModel getSp() {
		return sp;
	}
	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
