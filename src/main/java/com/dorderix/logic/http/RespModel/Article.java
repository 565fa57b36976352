package com.dorderix.logic.http.RespModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条动态 (moment) with its author, pictures, comments and praise.
 */
public class Article {

	/** 动态ID */
	private String article_id;
	/** 作者昵称 */
	private String nick_name;
	/** 作者手机号 */
	private String mobile_number;
	/** 作者头像 */
	private String head_image;
	/** 内容 */
	private String content;
	/** 发布时间 */
	private String created_time;
	/** 点赞数 (numeric text) */
	private String praise_number;
	/** 当前会员是否已点赞 */
	private boolean isPraise;
	/** 评论; starts empty, since the list screen counts and appends to it */
	private List<Comment> comments = new ArrayList<Comment>();
	/** 图片 */
	private List<Picture> pictures;

	/** Client-side state only: whether all comments are shown */
	private boolean commentPackUp;
	/** Client-side state only: whether a comment was added here */
	private boolean commentAdded;

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getPraise_number() {
		return praise_number;
	}

	public void setPraise_number(String praise_number) {
		this.praise_number = praise_number;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setIsPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public List<Picture> getPictures() {
		return pictures;
	}

	public void setPictures(List<Picture> pictures) {
		this.pictures = pictures;
	}

	public boolean isCommentPackUp() {
		return commentPackUp;
	}

	public void setCommentPackUp(boolean commentPackUp) {
		this.commentPackUp = commentPackUp;
	}

	public boolean isCommentAdded() {
		return commentAdded;
	}

	public void setCommentAdded(boolean commentAdded) {
		this.commentAdded = commentAdded;
	}
}
