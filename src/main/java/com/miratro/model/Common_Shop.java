/*
 * Holds one shop's id, name and address as plain strings with getters and setters. It is
 * Serializable with a fixed serialVersionUID, so it can travel in an Intent or Bundle.
 */
package com.miratro.model;

import java.io.Serializable;

/**
 * 通用商户: one shop where a card template can also be used. Screens only count the list.
 */
public class Common_Shop implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shop_id;

	private String shop_name;

	private String address;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
