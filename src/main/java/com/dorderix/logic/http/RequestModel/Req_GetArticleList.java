/*
 * Request model for a paged article list, scoped to a member. All five values are strings with no
 * initial value, so any field left unset stays null. This differs from the Get…Model classes,
 * which start at empty strings.
 */
package com.dorderix.logic.http.RequestModel;

/**
 * 获取文章列表接口请求模型
 * 
 */
public class Req_GetArticleList extends RequestBase {
	private static final long serialVersionUID = 1L;
	/**
	 * 用户ID
	 **/
	private String member_id;
	/**
	 * 当前页
	 **/
	private String current_page;

	/**
	 * 每页条数
	 **/
	private String page_size;

	/**
	 * 评论数量
	 **/
	private String comment_number;

	/**
	 * 图片数量
	 **/
	private String picture_number;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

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

	/**
	 * Like the paging fields, this count is plain text: nothing here checks that it is numeric.
	 */
	public String getComment_number() {
		return comment_number;
	}

	public void setComment_number(String comment_number) {
		this.comment_number = comment_number;
	}

	public String getPicture_number() {
		return picture_number;
	}

	public void setPicture_number(String picture_number) {
		this.picture_number = picture_number;
	}

}
