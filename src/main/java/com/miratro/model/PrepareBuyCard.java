/*
 * Request parameters naming a card template, a quantity, a member id and a transaction mode, plus
 * the shared system parameter object. Quantity is a string, e.g. "2" for two cards, so callers
 * convert counts before setting it. The transaction_mode value is not checked against any set of
 * values here. All fields start null.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class PrepareBuyCard implements HttpParam{

	private static final long serialVersionUID = 1L;
	
	private SystemParamModel sp;
	private String card_template_id;
	private String quantity;
	private String member_id;
	private String transaction_mode;
	public String getCard_template_id() {
		return card_template_id;
	}
	public void setCard_template_id(String card_template_id) {
		this.card_template_id = card_template_id;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getTransaction_mode() {
		return transaction_mode;
	}
	public void setTransaction_mode(String transaction_mode) {
		this.transaction_mode = transaction_mode;
	}
	public SystemParamModel getSp() {
		return sp;
	}
	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
