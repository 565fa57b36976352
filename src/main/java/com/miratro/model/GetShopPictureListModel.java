/*
 * Holds a shop's picture URLs together with a shop_id that is set by the caller rather than parsed
 * from the reply.
 */
package com.miratro.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商户图片列表. shop_id is not in the reply: the handler stamps the requested shop on it, so a
 * screen can drop a reply that belongs to another shop.
 */
public class GetShopPictureListModel extends ResultModel {

	private String shop_id;

	private List<Picture> data;

	public String getShop_id() {
		return shop_id;
	}

	/**
	 * Call this with the requested shop before handing the reply on; the comparison on the screen
	 * relies on it.
	 */
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public List<Picture> getData() {
		return data;
	}

	public void setData(List<Picture> data) {
		this.data = data;
	}

	/**
	 * Serializable, since screens pass the picture list in an Intent ("list"). As an inner
	 * class it also writes its enclosing model when serialized.
	 */
	public class Picture implements Serializable {

		/**
		 * Fixed so that a serialized Picture reads back after the class changes; serializing one
		 * also writes the enclosing model with its whole list.
		 */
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
}
