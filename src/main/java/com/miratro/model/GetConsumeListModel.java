/*
 * Holds a consume-list response: a total string and a list of Consum records, alongside
 * ResultModel. Each Consum is a serializable record of one transaction, and getConsumeType turns
 * its type code into a Chinese display label by comparing it with the ConsumeType constants. A
 * record carries its creation time twice, as the created_time string and as long_created_time. The
 * code here sets the two independently and never derives one from the other.
 */
package com.miratro.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GetConsumeListModel extends ResultModel {

	/**
	 * Kept as a string and never checked against the size of data; the two are set separately.
	 */
	private String total;

	private List<Consum> data;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Consum> getData() {
		return data;
	}

	public void setData(List<Consum> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class implementing Serializable, so each instance keeps a reference to
	 * its enclosing GetConsumeListModel.
	 */
	public class Consum implements Serializable {

		private static final long serialVersionUID = 1L;

		private String transaction_record_id;

		private String card_id;

		private String card_name;

		private String card_group_number;

		private String real_pay_amount;

		private String created_time;

		/**
		 * A primitive long, so it reads 0 until set, while the created_time string reads null.
		 */
		private long long_created_time;

		/**
		 * Starts as "". getConsumeType treats "" and null alike through TextUtils.isEmpty, so both
		 * give the default label.
		 */
		private String type = "";

		private String shop_name = "";

		private String card_logo_url = "";

		private String member_id = "";

		private String member_telephone = "";

		/**
		 * 卡原本的面值
		 */
		private String payable_amount = "";

		/**
		 * 卡的单位 -- 1：人民币，2：次，3：GB
		 */
		private String units;
		
		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		public String getTransaction_record_id() {
			return transaction_record_id;
		}

		public void setTransaction_record_id(String transaction_record_id) {
			this.transaction_record_id = transaction_record_id;
		}

		public String getCard_id() {
			return card_id;
		}

		public void setCard_id(String card_id) {
			this.card_id = card_id;
		}

		public String getCard_name() {
			return card_name;
		}

		public void setCard_name(String card_name) {
			this.card_name = card_name;
		}

		public String getCard_group_number() {
			return card_group_number;
		}

		public void setCard_group_number(String card_group_number) {
			this.card_group_number = card_group_number;
		}

		public String getReal_pay_amount() {
			return real_pay_amount;
		}

		public void setReal_pay_amount(String real_pay_amount) {
			this.real_pay_amount = real_pay_amount;
		}

		public String getCreated_time() {
			return created_time;
		}

		public void setCreated_time(String created_time) {
			this.created_time = created_time;
		}

		public long getLong_created_time() {
			return long_created_time;
		}

		public void setLong_created_time(long long_created_time) {
			this.long_created_time = long_created_time;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * A null, empty or Consume_Card code skips the inner checks and reaches the final return,
		 * as does any code that matches none of the four branches. For example, "10" gives 购买 and
		 * "38" gives 赠送退回, while "20", "" and an unknown "99" all give 消费. A new code needs its
		 * own branch inside the outer if, or it falls through to 消费.
		 */
		public String getConsumeType() {
			if (!TextUtils.isEmpty(getType()) && !getType().equals(ConsumeType.Consume_Card)) {
				if (getType().equals(ConsumeType.Buy_Card)) {
					return "购买";
				} else if (getType().equals(ConsumeType.Get_Card)) {
					return "领取的分享卡片";
				} else if (getType().equals(ConsumeType.Recharge_Card)) {
					return "充值（购买或合并卡）";
				} else if (getType().equals(ConsumeType.GetBack_Card)) {
					return "赠送退回";
				}
			}
			return "消费";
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

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getMember_telephone() {
			return member_telephone;
		}

		public void setMember_telephone(String member_telephone) {
			this.member_telephone = member_telephone;
		}

		public String getPayable_amount() {
			return payable_amount;
		}

		public void setPayable_amount(String payable_amount) {
			this.payable_amount = payable_amount;
		}

	}

	/**
	 * Holds the type codes that getConsumeType compares against. They are strings matched with
	 * equals, so "10" matches Buy_Card but "010" does not.
	 */
	public class ConsumeType {
		public static final String Buy_Card = "10";
		/**
		 * getConsumeType ends at the same default label for this code as for an empty or unknown
		 * one.
		 */
		public static final String Consume_Card = "20";
		public static final String Get_Card = "35"; // 领取的分享卡片
		public static final String Recharge_Card = "40";
		public static final String GetBack_Card = "38"; // 赠送退回（退回领取卡，赠送退回）
	}
}
