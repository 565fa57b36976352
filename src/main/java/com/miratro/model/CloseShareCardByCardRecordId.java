/*
 * Request parameter object that identifies one security record by ID and one outlet member by ID,
 * sent together with the shared SystemParamModel. It holds only these three values and their
 * accessors, all null until set, and implements the litesuits HttpParam interface.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class CloseShareCardByCardRecordId implements HttpParam {

	private static final long serialVersionUID = 1L;
	/** 系统参数 */
	private SystemParamModel sp = null;
	/** 网点会员ID */
	private String member_id = null;
	/** 证券ID */
	private String card_record_id = null;

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getCard_record_id() {
		return card_record_id;
	}

	public void setCard_record_id(String card_record_id) {
		this.card_record_id = card_record_id;
	}

}
