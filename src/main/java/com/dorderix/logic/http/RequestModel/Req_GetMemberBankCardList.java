/*
 * Same three fields as GetMemberBankCardListModel, but with no initial values. Any of page, size
 * or member id left unset therefore stays null rather than empty.
 */
package com.dorderix.logic.http.RequestModel;

public class Req_GetMemberBankCardList extends RequestBase {
	private static final long serialVersionUID = 1L;

	private String current_page;
	private String page_size;
	private String member_id;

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
}
