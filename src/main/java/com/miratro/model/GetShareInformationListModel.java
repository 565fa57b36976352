/*
 * Holds a page of the member's share and gift records: total as text plus data rows, each
 * describing one shared or gifted card with its shop, amounts in its unit, counts issued and
 * received, times, and the texts offered for sharing. Rows are Serializable so a whole record can
 * be handed on.
 */
package com.miratro.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分享消息列表 (the member's shares and gifts). total is kept as the string received.
 */
public class GetShareInformationListModel extends ResultModel {

	/**
	 * Parse before arithmetic; non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String total;

	/**
	 * Stays null unless the reply sets it; check for null before iterating.
	 */
	private List<ShareInfo> data;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<ShareInfo> getData() {
		return data;
	}

	public void setData(List<ShareInfo> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, like its siblings: creating one in code needs an enclosing model.
	 */
	public class ShareInfo implements Serializable {

		/**
		 * Fixed so that a serialized row still reads back after fields are added; because
		 * ShareInfo is an inner class, serializing it also writes the enclosing
		 * GetShareInformationListModel, including its whole list.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * The row's identifier; the other fields are descriptive values.
		 */
		private String card_record_id;
		private String card_name;
		private String shop_name;
		private String card_logo_url;
		/** "80" 共享, "60" 赠送 */
		private String type;
		/** 总金额 */
		private String money;
		/** 单张金额 */
		private String single_money;
		/** 张数 */
		private String number;
		/** 已领取张数 */
		private String number_recive;
		/** 卡的单位 -- 1：人民币，2：次，3：GB */
		private String units;
		/** "yyyy-MM-dd HH:mm" */
		private String created_time;
		/**
		 * No format is stated for end_time, unlike created_time, so do not assume it matches
		 * "yyyy-MM-dd HH:mm".
		 */
		private String end_time;
		/** 朋友圈文描 */
		private String circle_friends;
		/** 分享短信内容 */
		private String short_message;
		/** 在线分享链接 */
		private String share_link_url;
		/** 查卡短信 */
		private String content;

		public String getCard_record_id() {
			return card_record_id;
		}

		public void setCard_record_id(String card_record_id) {
			this.card_record_id = card_record_id;
		}

		public String getCard_name() {
			return card_name;
		}

		public void setCard_name(String card_name) {
			this.card_name = card_name;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}

		public String getCard_logo_url() {
			return card_logo_url;
		}

		public void setCard_logo_url(String card_logo_url) {
			this.card_logo_url = card_logo_url;
		}

		/**
		 * Compare as "80".equals(getType()) so that a null type yields false instead of a
		 * NullPointerException.
		 */
		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * Nothing here recomputes money from single_money and number; all three are kept exactly
		 * as received.
		 */
		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getSingle_money() {
			return single_money;
		}

		public void setSingle_money(String single_money) {
			this.single_money = single_money;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		/**
		 * Both counts are text; parse them before comparing, e.g. "5" and "2" become 5 and 2.
		 */
		public String getNumber_recive() {
			return number_recive;
		}

		public void setNumber_recive(String number_recive) {
			this.number_recive = number_recive;
		}

		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		public String getCreated_time() {
			return created_time;
		}

		public void setCreated_time(String created_time) {
			this.created_time = created_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		/**
		 * The sharing texts arrive complete in the reply; nothing here builds them from the other
		 * fields.
		 */
		public String getCircle_friends() {
			return circle_friends;
		}

		public void setCircle_friends(String circle_friends) {
			this.circle_friends = circle_friends;
		}

		public String getShort_message() {
			return short_message;
		}

		public void setShort_message(String short_message) {
			this.short_message = short_message;
		}

		public String getShare_link_url() {
			return share_link_url;
		}

		public void setShare_link_url(String share_link_url) {
			this.share_link_url = share_link_url;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
