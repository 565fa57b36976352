/*
 * Holds a page of the member's transactions: total as text plus data rows, each giving a card
 * name, logo, amount, time, raw type code with its display name, and unit.
 */
package com.miratro.model;

import java.util.List;

/**
 * 会员交易流水. total is kept as the string received.
 */
public class GetMemberTransactionListModel extends ResultModel {

	/**
	 * Parse before any arithmetic; Integer.parseInt throws NumberFormatException on non-numeric
	 * text such as an empty string.
	 */
	private String total;

	/**
	 * Stays null unless the reply sets it, so check for null before iterating.
	 */
	private List<Transaction> data;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Transaction> getData() {
		return data;
	}

	public void setData(List<Transaction> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, like its siblings: creating one in code needs an enclosing model.
	 */
	public class Transaction {

		private String card_name;
		private String logo_url;
		/** 金额 */
		private String money;
		private String time;
		/**
		 * Raw code only; type_name already holds the text to show, so nothing here maps codes to
		 * names.
		 */
		private String type;
		/** 类型名称 */
		private String type_name;
		/** 卡的单位 -- 1：人民币，2：次，3：GB */
		private String units;

		public String getCard_name() {
			return card_name;
		}

		public void setCard_name(String card_name) {
			this.card_name = card_name;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}

		/**
		 * Received text; StringCommonUtils.getNewPrice turns "12.50" into "12.5" for display.
		 */
		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getType_name() {
			return type_name;
		}

		public void setType_name(String type_name) {
			this.type_name = type_name;
		}

		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}
	}
}
