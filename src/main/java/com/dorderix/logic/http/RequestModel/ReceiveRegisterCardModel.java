package com.dorderix.logic.http.RequestModel;

import java.util.List;

/** 领取新手福利卡 */
public class ReceiveRegisterCardModel extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 会员ID */
	private String member_id;
	/** 选中的卡模板ID */
	private List<String> card_template_ids;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public List<String> getCard_template_ids() {
		return card_template_ids;
	}

	public void setCard_template_ids(List<String> card_template_ids) {
		this.card_template_ids = card_template_ids;
	}
}
