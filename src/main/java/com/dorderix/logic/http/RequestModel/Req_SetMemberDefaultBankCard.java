/*
 * Request model naming one bank card and one member by id strings. member_id is declared after its
 * accessors; both stay null until set.
 */
package com.dorderix.logic.http.RequestModel;

public class Req_SetMemberDefaultBankCard extends RequestBase {
	private static final long serialVersionUID = 1L;
	private String bank_card_id;

	public String getBank_card_id() {
		return bank_card_id;
	}

	public void setBank_card_id(String bank_card_id) {
		this.bank_card_id = bank_card_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	private String member_id;
}
