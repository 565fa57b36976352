/*
 * Request parameters linking a member to a card record id, plus the shared system parameter
 * object. The class only stores values; all three fields start null and are read back unchanged
 * through their getters.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class OpenShareCardByCardRecordId implements HttpParam{
	
	private static final long serialVersionUID = 1L;
	
	private SystemParamModel sp;
	private String member_id;
	private String card_record_id;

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
