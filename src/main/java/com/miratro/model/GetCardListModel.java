/*
 * Holds a card-list response: the result fields inherited from ResultModel, a total count and a
 * list of Card entries. Card mirrors one card's fields as strings, leaving the codes for units,
 * discount and how the card was obtained undecoded. Card is Serializable, so a single card can be
 * handed to another screen.
 */
package com.miratro.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可分享/可赠送的卡列表. total is kept as the string received.
 */
public class GetCardListModel extends ResultModel {

	/**
	 * Not parsed here; a caller that needs a number must handle null or non-numeric text.
	 */
	private String total;

	/**
	 * Stays null unless set, so a missing list is null rather than empty.
	 */
	private List<Card> data;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Card> getData() {
		return data;
	}

	public void setData(List<Card> data) {
		this.data = data;
	}

	/**
	 * Static, so screens can build one themselves (new GetCardListModel.Card()) and pass it
	 * in an Intent as "card".
	 */
	public static class Card implements Serializable {

		/**
		 * Fixed, so a Card written into an Intent reads back as the same class version.
		 */
		private static final long serialVersionUID = 1L;

		private String card_id;
		private String card_name;
		private String logo_url;
		/** 余额 */
		private String available_value;
		/** 卡的单位 -- 1：人民币，2：次，3：GB */
		private String units;
		private String shop_name;
		/** 折扣, "10" 为无折扣 */
		private String discount;
		private String is_giving;
		/**
		 * is_official exists only on this Card, not on GetCardPackageListModel.Card.
		 */
		private String is_official;
		private String is_share;
		/** 获得方式, "40" 为共享得来 */
		private String card_get_way;

		public String getCard_id() {
			return card_id;
		}

		public void setCard_id(String card_id) {
			this.card_id = card_id;
		}

		public String getCard_name() {
			return card_name;
		}

		public void setCard_name(String card_name) {
			this.card_name = card_name;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}

		public String getAvailable_value() {
			return available_value;
		}

		public void setAvailable_value(String available_value) {
			this.available_value = available_value;
		}

		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getIs_giving() {
			return is_giving;
		}

		public void setIs_giving(String is_giving) {
			this.is_giving = is_giving;
		}

		public String getIs_official() {
			return is_official;
		}

		public void setIs_official(String is_official) {
			this.is_official = is_official;
		}

		public String getIs_share() {
			return is_share;
		}

		public void setIs_share(String is_share) {
			this.is_share = is_share;
		}

		public String getCard_get_way() {
			return card_get_way;
		}

		public void setCard_get_way(String card_get_way) {
			this.card_get_way = card_get_way;
		}
	}
}
