/*
 * Holds the people who received a share: total as text plus rows giving each recipient's mobile
 * number, received face value and time.
 */
package com.miratro.model;

import java.util.List;

/**
 * 分享领取人列表. total is kept as the string received. Its Member is not com.miratro.model.Member.
 */
public class GetShareMemberListModel extends ResultModel {

	private String total;

	/**
	 * Write GetShareMemberListModel.Member or import it explicitly; an unqualified Member
	 * elsewhere in this package names the other class.
	 */
	private List<Member> data;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Member> getData() {
		return data;
	}

	public void setData(List<Member> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, like its siblings: creating one in code needs an enclosing model.
	 */
	public class Member {

		/** 手机号码 */
		private String mobile_number;
		/** 领取面值 */
		private String nominal_value;
		/**
		 * No format is stated; the time is kept as received.
		 */
		private String created_time;

		public String getMobile_number() {
			return mobile_number;
		}

		public void setMobile_number(String mobile_number) {
			this.mobile_number = mobile_number;
		}

		public String getNominal_value() {
			return nominal_value;
		}

		public void setNominal_value(String nominal_value) {
			this.nominal_value = nominal_value;
		}

		public String getCreated_time() {
			return created_time;
		}

		public void setCreated_time(String created_time) {
			this.created_time = created_time;
		}
	}
}
