/*
 * Request parameters naming a member, a card record and how the card was obtained, plus the shared
 * system parameter object. All four fields stay null until set; sp is declared below the card
 * accessors but belongs with the other fields.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GetShareCard implements HttpParam{
	/**
	 * 卡码分享
	 */
	private static final long serialVersionUID = 1L;
	private String member_id;
	/**
	 * Opaque string; nothing here checks its value.
	 */
	private String card_get_way;
	private String card_record_id;
	public String getCard_record_id() {
		return card_record_id;
	}

	public void setCard_record_id(String card_record_id) {
		this.card_record_id = card_record_id;
	}

	public String getCard_get_way() {
		return card_get_way;
	}

	public void setCard_get_way(String card_get_way) {
		this.card_get_way = card_get_way;
	}

	private SystemParamModel sp;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
