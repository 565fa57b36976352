package com.dorderix.logic.http.RespModel;

import java.util.List;

/**
 * 银行列表
 */
public class Resp_GetBankListModel extends BaseResultModel {

	private List<Bank> data;

	public List<Bank> getData() {
		return data;
	}

	public void setData(List<Bank> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, like its siblings: creating one in code needs an enclosing response.
	 */
	public class Bank {

		/** 银行名称 */
		private String bank_name;
		/** 银行图标 */
		private String logo_url;

		public String getBank_name() {
			return bank_name;
		}

		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}
	}
}
