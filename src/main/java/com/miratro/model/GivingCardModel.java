/*
 * Result model carrying share text: a content string, separate strings for circle_friends and
 * short_message, and a share link. Every value is stored and returned unchanged, and each field
 * stays null until set.
 */
package com.miratro.model;

public class GivingCardModel extends ResultModel{
	
	private String content;
	private String circle_friends;
	private String short_message;
	private String share_link;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCircle_friends() {
		return circle_friends;
	}

	public void setCircle_friends(String circle_friends) {
		this.circle_friends = circle_friends;
	}

	public String getShort_message() {
		return short_message;
	}

	public void setShort_message(String short_message) {
		this.short_message = short_message;
	}

	public String getShare_link() {
		return share_link;
	}

	public void setShare_link(String share_link) {
		this.share_link = share_link;
	}

}
