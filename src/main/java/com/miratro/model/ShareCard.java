/*
 * Request bean for sharing a card: it holds the card id and share number as strings plus a
 * SystemParamModel, exposes them through getters and setters, and implements the litesuits-http
 * HttpParam interface.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class ShareCard implements HttpParam {
	private static final long serialVersionUID = 1L;
	private String share_card_id;
	private String share_number;
	
	private SystemParamModel sp;

	public String getShare_card_id() {
		return share_card_id;
	}
	public void setShare_card_id(String share_card_id) {
		this.share_card_id = share_card_id;
	}
	public String getShare_number() {
		return share_number;
	}
	public void setShare_number(String share_number) {
		this.share_number = share_number;
	}
	public SystemParamModel getSp() {
		return sp;
	}
	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}	
}
