/*
 * Same shape as Req_AddMemberBankCard: a single bank card record of the card-list response's
 * nested type, null until set.
 */
package com.dorderix.logic.http.RequestModel;

import com.dorderix.logic.http.RespModel.Resp_GetMemberBankCardListModel;

public class Req_ModifyMemberBankCard extends RequestBase {
	private static final long serialVersionUID = 1L;
	private Resp_GetMemberBankCardListModel.BankCard bank_card;

	public Resp_GetMemberBankCardListModel.BankCard getBank_card() {
		return bank_card;
	}

	public void setBank_card(Resp_GetMemberBankCardListModel.BankCard bank_card) {
		this.bank_card = bank_card;
	}
}
