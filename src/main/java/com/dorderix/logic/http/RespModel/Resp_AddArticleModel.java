package com.dorderix.logic.http.RespModel;

/** 发布动态返回 */
public class Resp_AddArticleModel extends BaseResultModel {

	/** 新动态ID */
	private String article_id;

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
}
