package com.dorderix.logic.http.RequestModel;

import java.util.List;

/** 删除银行卡 */
public class Req_DeleteMemberBankCard extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 会员ID */
	private String member_id;
	/** 银行卡ID */
	private List<String> bank_card_ids;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public List<String> getBank_card_ids() {
		return bank_card_ids;
	}

	public void setBank_card_ids(List<String> bank_card_ids) {
		this.bank_card_ids = bank_card_ids;
	}
}
