/*
 * Request model for a member's cash-back list: paging values plus a member id, all strings. The
 * three fields named in the comment have no initial value, so they stay null until set.
 */
package com.dorderix.logic.http.RequestModel;

public class Req_GetMemberCashBackList extends RequestBase {
	private static final long serialVersionUID = 1L;
	// "current_page": "1", --当前页
	// "page_size": "10", --每页条数
	// "member_id": "89090", --用户id
	private String current_page;
	private String page_size;
	private String member_id;
	/**
	 * The only field here that starts as an empty string, so it is never null even when the caller
	 * does not set it.
	 */
	private String statistics_share_recharge = "";

	public String getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(String current_page) {
		this.current_page = current_page;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getStatistics_share_recharge() {
		return statistics_share_recharge;
	}

	public void setStatistics_share_recharge(String statistics_share_recharge) {
		this.statistics_share_recharge = statistics_share_recharge;
	}
}
