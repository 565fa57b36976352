package com.dorderix.logic.http.RequestModel;

import java.util.List;

/** 给动态添加图片 */
public class Req_AddArticlePicture extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 动态ID */
	private String article_id;
	/** 图片地址 */
	private List<String> picture_urls;

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public List<String> getPicture_urls() {
		return picture_urls;
	}

	public void setPicture_urls(List<String> picture_urls) {
		this.picture_urls = picture_urls;
	}
}
