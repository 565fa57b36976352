/*
 * ResultModel subclass that adds four strings returned for a shared card: the share link, the
 * friends-circle text, the short-message text and content. ShareInfo declares fields with the same
 * four names, but there they start as "" while here they start null.
 */
package com.miratro.model;

public class ShareCardModel extends ResultModel{
	private String share_link;
	private String circle_friends;
	private String short_message;
	private String content;
	public String getShare_link() {
		return share_link;
	}
	public void setShare_link(String share_link) {
		this.share_link = share_link;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}
