/*
 * Request model with one member id string used for cash back, null until set.
 */
package com.dorderix.logic.http.RequestModel;

public class Req_RecommendApp extends RequestBase {
	private static final long serialVersionUID = 1L;

	private String cashback_member_id;

	public String getCashback_member_id() {
		return cashback_member_id;
	}

	public void setCashback_member_id(String cashback_member_id) {
		this.cashback_member_id = cashback_member_id;
	}
}
