/*
 * Holds the response listing the shops where a card template can be used: ResultModel's fields, a
 * string total and a list of Shop entries. Shop keeps every value as text, coordinates and
 * distance included, so a map or distance display must parse latitude and longitude itself and
 * cope with null or malformed values.
 */
package com.miratro.model;

import java.util.List;

/**
 * 通用商户列表 (the shops where a card template can be used). total is kept as the string received.
 */
public class GetCommonShopListModel extends ResultModel {

	private String total;

	/**
	 * Null until set, so an empty list and a missing one can be told apart.
	 */
	private List<Shop> data;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Shop> getData() {
		return data;
	}

	public void setData(List<Shop> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, like its siblings: creating one in code needs an enclosing model.
	 */
	public class Shop {

		/**
		 * Shop does not implement Serializable, unlike Common_Shop, so a whole Shop cannot go into
		 * an Intent as a Serializable extra.
		 */
		private String shop_id;
		private String shop_name;
		private String address;
		private String description;
		/** 距离 */
		private String distance;
		/** "10" 为有赠送 */
		private String is_gift;
		private String logo_url;
		/** 最低折扣 */
		private String lowest_discount;
		/** 纬度 (decimal text) */
		private String latitude;
		/** 经度 (decimal text) */
		private String longitude;

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getIs_gift() {
			return is_gift;
		}

		public void setIs_gift(String is_gift) {
			this.is_gift = is_gift;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}

		public String getLowest_discount() {
			return lowest_discount;
		}

		public void setLowest_discount(String lowest_discount) {
			this.lowest_discount = lowest_discount;
		}

		/**
		 * Returns the raw text; parsing it with Double.parseDouble throws NullPointerException for
		 * null and NumberFormatException for malformed text.
		 */
		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
	}
}
