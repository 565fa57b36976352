/*
 * Response model adding one bank card id, which starts as an empty string rather than null.
 */
package com.dorderix.logic.http.RespModel;

public class Resp_AddMemberBankCard extends BaseResultModel {
	private String bank_card_id = "";

	public String getBank_card_id() {
		return bank_card_id;
	}

	public void setBank_card_id(String bank_card_id) {
		this.bank_card_id = bank_card_id;
	}
}
