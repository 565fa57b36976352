/*
 * Adds the order number, as text, to ResultModel's status and msg; it stays null unless the reply
 * sets it.
 */
package com.miratro.model;

/** 预购卡返回: the order to pay for. */
public class PrepareBuyCardModel extends ResultModel {

	/** 订单号 */
	private String order_number;

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
}
