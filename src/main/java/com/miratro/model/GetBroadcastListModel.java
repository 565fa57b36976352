/*
 * Response model for the notification list: a total count as a string and a list of Broadcast
 * entries. Each Broadcast holds one message's ID, title, content, level code, source, a
 * handling-state code and creation time, all as unparsed strings. The model only stores these
 * values and does no conversion or checking.
 */
package com.miratro.model;

import java.util.List;

/** 获取消息通知界面 */
public class GetBroadcastListModel extends ResultModel {
	/** 计数 */
	private String total = null;
	/** 广播集合 */
	private List<Broadcast> data = null;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Broadcast> getData() {
		return data;
	}

	public void setData(List<Broadcast> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so creating one with new needs an enclosing GetBroadcastListModel
	 * instance. Unlike Advertise, it does not implement Serializable.
	 */
	public class Broadcast {
		/** 广播ID */
		private String broadcast_id = null;
		/** 消息标题 */
		private String broadcast_title = null;
		/** 消息内容 */
		private String broadcast_content = null;
		/** 消息等级
		 * 10、 1级
		 * 20、 2级
		 * 30、 3级
		 * 40、 4级
		 * 50、 5级 */
		private String broadcast_level = null;
		/** 消息来源 */
		private String broadcast_source = null;
		/** 0：未处理、 1：申请、 3：拒绝、 5：已解决... */
		private String broadcast_number = null;
		/** 创建时间 */
		private String created_time = null;

		public String getBroadcast_id() {
			return broadcast_id;
		}

		public void setBroadcast_id(String broadcast_id) {
			this.broadcast_id = broadcast_id;
		}

		public String getBroadcast_title() {
			return broadcast_title;
		}

		public void setBroadcast_title(String broadcast_title) {
			this.broadcast_title = broadcast_title;
		}

		public String getBroadcast_content() {
			return broadcast_content;
		}

		public void setBroadcast_content(String broadcast_content) {
			this.broadcast_content = broadcast_content;
		}

		/**
		 * The level is a string code stepping by ten from "10" to "50", not a number, so compare
		 * it as text or parse it first.
		 */
		public String getBroadcast_level() {
			return broadcast_level;
		}

		public void setBroadcast_level(String broadcast_level) {
			this.broadcast_level = broadcast_level;
		}

		public String getBroadcast_source() {
			return broadcast_source;
		}

		public void setBroadcast_source(String broadcast_source) {
			this.broadcast_source = broadcast_source;
		}

		/**
		 * Holds a handling-state code as a string, such as "0" for unhandled or "5" for resolved.
		 * The note on the field marks the list of codes as open-ended, so code should tolerate
		 * other values.
		 */
		public String getBroadcast_number() {
			return broadcast_number;
		}

		public void setBroadcast_number(String broadcast_number) {
			this.broadcast_number = broadcast_number;
		}

		public String getCreated_time() {
			return created_time;
		}

		public void setCreated_time(String created_time) {
			this.created_time = created_time;
		}

	}

}
