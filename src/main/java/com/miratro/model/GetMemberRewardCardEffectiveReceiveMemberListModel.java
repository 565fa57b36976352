/*
 * Holds, alongside ResultModel's status and msg, the rows of members whose receipt counts toward
 * the reward, each row keeping every value as received text.
 */
package com.miratro.model;

import java.util.List;

/**
 * 奖励卡的有效领取会员列表: the friends whose receipt counts toward the member's reward.
 */
public class GetMemberRewardCardEffectiveReceiveMemberListModel extends ResultModel {

	/**
	 * Stays null unless the reply sets it, so test it for null before iterating.
	 */
	private List<ReceiveMemberInfo> data;

	public List<ReceiveMemberInfo> getData() {
		return data;
	}

	public void setData(List<ReceiveMemberInfo> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, like its siblings. Same four fields as ShareInfo's receipt rows.
	 */
	public class ReceiveMemberInfo {

		/** 手机号码 */
		private String mobile_number;
		/** 金额 */
		private String money;
		/** 时间 */
		private String time;
		/** 卡的单位 -- 1：人民币，2：次，3：GB */
		private String units;

		public String getMobile_number() {
			return mobile_number;
		}

		public void setMobile_number(String mobile_number) {
			this.mobile_number = mobile_number;
		}

		/**
		 * The amount is received text; StringCommonUtils.getNewPrice trims it for display, e.g.
		 * "400.00" becomes "400".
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

		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}
	}
}
