/*
 * Holds the answer to the withdrawal-record request: a total count and one
 * MemberAmountChangeRecords per withdrawal, on top of whatever BaseResultModel carries. Both
 * fields are filled through their setters or by field-based parsing and are only read back by the
 * screens. The class does no checks, so total and data stay null when the response left them out.
 */
package com.dorderix.logic.http.RespModel;

import java.io.Serializable;
import java.util.List;

/**
 * 提现记录列表.
 */
public class Resp_GetMemberExtractCashListModel extends BaseResultModel {

	/**
	 * Kept as the string received; screens read it with Integer.valueOf.
	 */
	private String total;

	/**
	 * Stays null when the response had no list, so readers must check before iterating.
	 */
	private List<MemberAmountChangeRecords> data;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<MemberAmountChangeRecords> getData() {
		return data;
	}

	public void setData(List<MemberAmountChangeRecords> data) {
		this.data = data;
	}

	/**
	 * One withdrawal. Serializable, since the list screen passes it to the detail screen.
	 */
	public class MemberAmountChangeRecords implements Serializable {

		/**
		 * Fixed at 1, so a record written earlier can still be read back while the fields stay the
		 * same.
		 */
		private static final long serialVersionUID = 1L;

		/** 卡号 */
		private String account;
		/** 银行名称 */
		private String account_name;
		/** 提现金额 */
		private String amount;
		/** 状态: 5平台处理中 8等待处理 10银行处理成功 20银行处理失败 */
		private int status;
		/** 申请时间 */
		private String created_time;
		/** 状态更新时间 */
		private String updated_time;
		/** 说明 */
		private String description;
		/** 银行图标 (key "logo_url" like the other models; the screens call getLogo_Url()) */
		private String logo_url;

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

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		/**
		 * Returns the raw code: the meanings of 5, 8, 10 and 20 are listed on the field, and any
		 * other value is passed on unchanged.
		 */
		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getCreated_time() {
			return created_time;
		}

		public void setCreated_time(String created_time) {
			this.created_time = created_time;
		}

		public String getUpdated_time() {
			return updated_time;
		}

		public void setUpdated_time(String updated_time) {
			this.updated_time = updated_time;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getLogo_Url() {
			return logo_url;
		}

		public void setLogo_Url(String logo_url) {
			this.logo_url = logo_url;
		}
	}
}
