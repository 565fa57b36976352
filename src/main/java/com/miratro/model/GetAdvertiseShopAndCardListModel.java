/*
 * Response model holding two lists of Advertise entries, one for the ad cards and one for the shop
 * carousel, plus a total count kept as a string. Each Advertise carries display data such as a
 * name, links and a logo size in pixels, all as strings, along with a type code. isHTML, isShop
 * and isCard map that code to a kind so callers can branch on it. Because the code is matched
 * against three different exact strings, at most one of the three is true for any entry.
 */
package com.miratro.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/** 获取轮播+广告 界面 */
public class GetAdvertiseShopAndCardListModel extends ResultModel {
	/** 广告集合 */
	private List<Advertise> card_advertise = null;
	/** 轮播集合 */
	private List<Advertise> shop_advertise = null;
	/** 计数 */
	private String total = null;

	/**
	 * total is stored and returned as text, so a caller must parse it before using it as a number.
	 */
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Advertise> getShop_advertise() {
		return shop_advertise;
	}

	public void setShop_advertise(List<Advertise> shop_advertise) {
		this.shop_advertise = shop_advertise;
	}

	public List<Advertise> getCard_advertise() {
		return card_advertise;
	}

	public void setCard_advertise(List<Advertise> card_advertise) {
		this.card_advertise = card_advertise;
	}

	/**
	 * Advertise is a non-static inner class, so building one with new needs an enclosing
	 * GetAdvertiseShopAndCardListModel instance. GetAdvertiseListModel also names it through this
	 * outer class.
	 */
	public class Advertise implements Serializable {
		/**
		 * Fixed at 1L. Changing it makes Advertise objects serialized under the old value fail to
		 * deserialize.
		 */
		private static final long serialVersionUID = 1L;
		/** 广告ID */
		private String advertise_id = null;
		/** 广告名称 */
		private String advertise_name = null;
		/** 广告链接地址 */
		private String html_url = null;
		/** 图片链接地址 */
		private String logo_url = null;
		/** 图片宽度,像素 */
		private String logo_width = null;
		/** 图片高度,像素 */
		private String logo_height = null;
		/** 类型(10、证券 20、商铺 40、HTML) */
		private String type = null;
		/** 描述 */
		private String description = null;
		/** 业务主键 */
		private String foreign_key = null;
		/** 排序字段 */
		private int sort_id = 0;

		public String getAdvertise_id() {
			return advertise_id;
		}

		public void setAdvertise_id(String advertise_id) {
			this.advertise_id = advertise_id;
		}

		public String getAdvertise_name() {
			return advertise_name;
		}

		public void setAdvertise_name(String advertise_name) {
			this.advertise_name = advertise_name;
		}

		public String getHtml_url() {
			return html_url;
		}

		public void setHtml_url(String html_url) {
			this.html_url = html_url;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}

		public String getLogo_width() {
			return logo_width;
		}

		public void setLogo_width(String logo_width) {
			this.logo_width = logo_width;
		}

		public String getLogo_height() {
			return logo_height;
		}

		public void setLogo_height(String logo_height) {
			this.logo_height = logo_height;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/** 该广告如果是HTML,返回true, 否则返回false */
		public boolean isHTML() {
			// A null or empty type returns false before equals is reached. Otherwise only the
			// exact string "40" counts, so with type "20" this returns false while isShop returns
			// true.
			if (!TextUtils.isEmpty(getType())) {
				return getType().equals("40") ? true : false;
			}
			return false;
		}

		/** 该广告如果是商铺,返回true, 否则返回false */
		public boolean isShop() {
			// Same null or empty guard as isHTML. Only "20" matches, so "40" or "10" give false
			// here.
			if (!TextUtils.isEmpty(getType())) {
				return getType().equals("20") ? true : false;
			}
			return false;
		}

		/** 该广告如果是证券,返回true, 否则返回false */
		public boolean isCard() {
			// Same guard again. Only "10" matches, so an unknown code such as "30" makes all three
			// checks false.
			if (!TextUtils.isEmpty(getType())) {
				return getType().equals("10") ? true : false;
			}
			return false;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getForeign_key() {
			return foreign_key;
		}

		public void setForeign_key(String foreign_key) {
			this.foreign_key = foreign_key;
		}

		/**
		 * sort_id is the only numeric field in Advertise and reads back as 0, not null, when never
		 * set.
		 */
		public int getSort_id() {
			return sort_id;
		}

		public void setSort_id(int sort_id) {
			this.sort_id = sort_id;
		}

	}

}
