/*
 * Request parameter object for confirming a card purchase. It bundles the key ID, the order number
 * and a payment-mode code with the shared SystemParamModel. Every value, including the numeric
 * payment code, is a plain string, and nothing here checks any of them.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class ConfirmBuyCard implements HttpParam {
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the string fields, sp has no explicit initializer, but as an object field it still
	 * starts null.
	 */
	private SystemParamModel sp;
	/** 钥匙ID */
	private String key_id = null;
	/** 订单号 */
	private String order_number = null;
	/** 付款方式 10、支付宝；20、微信；30、银联 */
	private String transaction_mode = null;

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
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
