/*
 * Request parameters describing cards to give: the card id, unit price, number and total price,
 * plus the shared system parameter object. The total is stored as given and is not computed from
 * the other two. Nothing here checks that it equals unit price times number; with unit price "10"
 * and number "3", a caller would set "30". All fields start null.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

public class GivingCard implements HttpParam{
	/**
	 * 购卡赠卡
	 */
	private static final long serialVersionUID = 1L;
	private SystemParamModel sp;
	private String share_card_id;
	private String share_unit_price;
	private String share_number;
	private String share_total_price;


	public String getShare_card_id() {
		return share_card_id;
	}

	public void setShare_card_id(String share_card_id) {
		this.share_card_id = share_card_id;
	}

	public String getShare_unit_price() {
		return share_unit_price;
	}

	public void setShare_unit_price(String share_unit_price) {
		this.share_unit_price = share_unit_price;
	}

	public String getShare_number() {
		return share_number;
	}

	public void setShare_number(String share_number) {
		this.share_number = share_number;
	}

	public String getShare_total_price() {
		return share_total_price;
	}

	public void setShare_total_price(String share_total_price) {
		this.share_total_price = share_total_price;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
