package com.dorderix.logic.http.RespModel;

import android.text.TextUtils;

import java.util.List;

public class Resp_GetMemberCashBackListModel extends BaseResultModel {
	private double share_amount = 0;
	private double recharge_amount = 0;

	/**
	 * Both parts start at 0, so an unset part adds nothing, e.g. 8.88 + 0 = 8.88. Double addition
	 * can carry binary rounding, so format the sum before showing it.
	 */
	public double getTotalAmount() {
		return share_amount + recharge_amount;
	}

	/**
	 * {"code":99,"msg":"获取玩家消息列表成功","total":2,"data":[{
	 * "amount":"8.88","long_created_time":"1438866225"
	 * ,"mobile_number":"...",
	 * "created_time":"07月23日","nick_name":"..."},
	 * {"amount":"8.88","long_created_time"
	 * :"1438866218","mobile_number":"..."
	 * ,"created_time":"07月23日","nick_name":"..."}]}
	 */
	private int total;
	/**
	 * Null until set, not an empty list; check before iterating.
	 */
	private List<CashBack> data = null;

	public List<CashBack> getData() {
		return data;
	}

	public void setData(List<CashBack> data) {
		this.data = data;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		// Returned as stored; it is not computed from the size of data.
		return total;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	// 返利数据模型
	public class CashBack {

		/**
		 * @return 判断该条数据是否为分享得到的返利
		 */
		public boolean isShareReward() {
			// Type "30" marks a share reward; a null or empty type yields false, never an
			// exception.
			return (!TextUtils.isEmpty(type) && type.equals("30"));
		}
        
		public boolean isRechargeReward(){
			// Type "40" marks a recharge reward; any other type matches neither check.
			return (!TextUtils.isEmpty(type) && type.equals("40"));
		}
		
		/**
		 * @return the amount
		 */
		public String getAmount() {
			// Amounts are decimal strings such as "8.88"; parse before adding them.
			return amount;
		}

		/**
		 * @param amount
		 *            the amount to set
		 */
		public void setAmount(String amount) {
			this.amount = amount;
		}

		/**
		 * @return the mobile_number
		 */
		public String getMobile_number() {
			return mobile_number;
		}

		/**
		 * @param mobile_number
		 *            the mobile_number to set
		 */
		public void setMobile_number(String mobile_number) {
			this.mobile_number = mobile_number;
		}

		/**
		 * @return the nick_name
		 */
		public String getNick_name() {
			return nick_name;
		}

		/**
		 * @param nick_name
		 *            the nick_name to set
		 */
		public void setNick_name(String nick_name) {
			this.nick_name = nick_name;
		}

		/**
		 * @return the created_time
		 */
		public String getCreated_time() {
			return created_time;
		}

		/**
		 * @param created_time
		 *            the created_time to set
		 */
		public void setCreated_time(String created_time) {
			this.created_time = created_time;
		}

		/**
		 * @return the long_created_time
		 */
		public String getLong_created_time() {
			// A numeric string of seconds such as "1438866225", while created_time holds display
			// text.
			return long_created_time;
		}

		/**
		 * @param long_created_time
		 *            the long_created_time to set
		 */
		public void setLong_created_time(String long_created_time) {
			this.long_created_time = long_created_time;
		}

		/**
		 * 获取返利类型
		 * 
		 * @return
		 */

		public String getType() {
			return type;
		}

		/**
		 * 设置返利类型
		 * 
		 * @param type
		 */
		public void setType(String type) {
			this.type = type;
		}

		private String type;
		private String amount;
		private String mobile_number;
		private String nick_name;
		private String created_time;
		private String long_created_time;

	}

	public double getShare_amount() {
		return share_amount;
	}

	public void setShare_amount(double share_amount) {
		this.share_amount = share_amount;
	}

	public double getRecharge_amount() {
		return recharge_amount;
	}

	public void setRecharge_amount(double recharge_amount) {
		this.recharge_amount = recharge_amount;
	}
}
