package com.dorderix.logic.http.RespModel;

import java.io.Serializable;

/** 动态的一张图片 */
public class Picture implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 图片地址 */
	private String picture_url;

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}
}
