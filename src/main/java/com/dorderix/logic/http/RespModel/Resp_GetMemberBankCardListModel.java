package com.dorderix.logic.http.RespModel;

import java.io.Serializable;
import java.util.List;

/**
 * 会员银行卡列表. BankCard is also the body of AddMemberBankCard and ModifyMemberBankCard.
 */
public class Resp_GetMemberBankCardListModel extends BaseResultModel {

	/**
	 * Kept as the string received; screens read it with Integer.valueOf.
	 */
	private String total;

	private List<BankCard> data;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<BankCard> getData() {
		return data;
	}

	public void setData(List<BankCard> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class: screens build one with new Resp_GetMemberBankCardListModel().new
	 * BankCard(). Serializable, since it is passed in an Intent as "bankcard".
	 */
	public class BankCard implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 银行卡ID ("" for a new card) */
		private String bank_card_id;
		/** 卡号 */
		private String account;
		/** 银行名称 */
		private String account_name;
		/** 开户支行 */
		private String branch_name;
		/** 会员ID */
		private String member_id;
		/** 持卡人姓名 */
		private String name;
		/** 开户省份 */
		private String province;
		/** 开户城市 */
		private String city;
		/** 是否默认卡 1是 0否 */
		private int is_default;
		/** 银行图标 */
		private String logo_url;

		public String getBank_card_id() {
			return bank_card_id;
		}

		public void setBank_card_id(String bank_card_id) {
			this.bank_card_id = bank_card_id;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getAccount_name() {
			return account_name;
		}

		public void setAccount_name(String account_name) {
			this.account_name = account_name;
		}

		public String getBranch_name() {
			return branch_name;
		}

		public void setBranch_name(String branch_name) {
			this.branch_name = branch_name;
		}

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public int getIs_default() {
			return is_default;
		}

		public void setIs_default(int is_default) {
			this.is_default = is_default;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}
	}
}
