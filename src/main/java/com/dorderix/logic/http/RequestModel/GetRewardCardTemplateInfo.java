package com.dorderix.logic.http.RequestModel;

/** 奖励卡模板详情 (with the member's progress toward it) */
public class GetRewardCardTemplateInfo extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 会员ID */
	private String member_id;
	/** 卡模板ID */
	private String card_template_id;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getCard_template_id() {
		return card_template_id;
	}

	public void setCard_template_id(String card_template_id) {
		this.card_template_id = card_template_id;
	}
}
