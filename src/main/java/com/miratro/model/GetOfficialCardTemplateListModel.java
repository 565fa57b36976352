/*
 * Holds a paged list result: a total count as text plus a list of entries, each tying one card
 * template to its shop and to the reward templates attached to it. The outer class extends
 * ResultModel and only stores and returns values. The one method with logic is
 * CardTemplate.getCard_is_common, which turns the raw flag string into a boolean. The nested
 * classes are non-static inner classes, so building one by hand needs an existing outer instance,
 * as in outer.new Data().
 */
package com.miratro.model;

import android.text.TextUtils;

import java.util.List;

public class GetOfficialCardTemplateListModel extends ResultModel{
	
	/**
	 * Count kept as the raw string; nothing here parses it or checks it against the size of data.
	 */
	private String total;
	/**
	 * Stays null until set, so callers should check it before iterating.
	 */
	private List<Data> data;
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public List<Data> getData() {
		return data;
	}
	public void setData(List<Data> data) {
		this.data = data;
	}


	/**
	 * One list entry: a card template, the shop it belongs to and zero or more reward templates;
	 * each of the three stays null until set.
	 */
	public class Data {
		
		private CardTemplate card_template;
		private Shop shop;
		/**
		 * Reward templates for this entry; each carries its own shop_id and reward_condition,
		 * which may differ from this entry's shop.
		 */
		private List<Reward_card_template> reward_card_template;
		
		public List<Reward_card_template> getReward_card_template() {
			return reward_card_template;
		}
		public void setReward_card_template(List<Reward_card_template> reward_card_template) {
			this.reward_card_template = reward_card_template;
		}
		public CardTemplate getCard_template() {
			return card_template;
		}
		public void setCard_template(CardTemplate card_template) {
			this.card_template = card_template;
		}
		public Shop getShop() {
			return shop;
		}
		public void setShop(Shop shop) {
			this.shop = shop;
		}
		
	}
	
	/**
	 * Card template details; amounts, logo sizes and discount are all strings, so any arithmetic
	 * needs parsing by the caller first.
	 */
	public class CardTemplate {
		
		private String card_is_common; //该卡是否属于常用卡中的一项,若为字符串“10”则属于常用卡；其他值则表示不属于
		public String getUnits() {
			return units;
		}
		public void setUnits(String units) {
			this.units = units;
		}
		/**
		 * Common_Shop entries for this template; null until set.
		 */
		private List<Common_Shop> common_shop;
		private String card_template_id;
		private String card_template_name;
		private String logo_url;
		private String logo_width;
		private String logo_height;
		private String nominal_value;
		private String real_pay_amount;
		private String description;
		private String source_flag;
		private String discount;
		private String units;
		
		
		public List<Common_Shop> getCommon_shop() {
			return common_shop;
		}
		public void setCommon_shop(List<Common_Shop> common_shop) {
			this.common_shop = common_shop;
		}
		public String getSource_flag() {
			return source_flag;
		}
		public void setSource_flag(String source_flag) {
			this.source_flag = source_flag;
		}
		public String getCard_template_id() {
			return card_template_id;
		}
		public void setCard_template_id(String card_template_id) {
			this.card_template_id = card_template_id;
		}
		public String getCard_template_name() {
			return card_template_name;
		}
		public void setCard_template_name(String card_template_name) {
			this.card_template_name = card_template_name;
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
		
		/**
		 * Returns true only for the exact string "10": "10" gives true, while null, "" and "1"
		 * give false. The empty check runs first, so equals is never called on null. The getter
		 * returns boolean while the setter takes the raw String, so this property has no plain
		 * String getter.
		 */
		public boolean getCard_is_common() {
			if(!TextUtils.isEmpty(card_is_common) && card_is_common.equals("10")){
				return true;
			}else{
				return false;
			}
		}
		public void setCard_is_common(String card_is_common) {
			this.card_is_common = card_is_common;
		}
		public String getNominal_value() {
			return nominal_value;
		}
		public void setNominal_value(String nominal_value) {
			this.nominal_value = nominal_value;
		}
		public String getReal_pay_amount() {
			return real_pay_amount;
		}
		public void setReal_pay_amount(String real_pay_amount) {
			this.real_pay_amount = real_pay_amount;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getDiscount() {
			return discount;
		}
		public void setDiscount(String discount) {
			this.discount = discount;
		}
		
		
		
	}
	
	/**
	 * Shop attached to a list entry; coordinates, distance and discount values are kept as strings
	 * and are not parsed here.
	 */
	public class Shop {
		
		private String shop_id;
		private String shop_name;
		private String address;
		private String telephone;
		private String longitude;
		private String latitude;
		private String lowest_discount;
		private String distance;
		private String cashback_radio;
		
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
		public String getTelephone() {
			return telephone;
		}
		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getLowest_discount() {
			return lowest_discount;
		}
		public void setLowest_discount(String lowest_discount) {
			this.lowest_discount = lowest_discount;
		}
		public String getDistance() {
			return distance;
		}
		public void setDistance(String distance) {
			this.distance = distance;
		}
		public String getCashback_radio() {
			return cashback_radio;
		}
		public void setCashback_radio(String cashback_radio) {
			this.cashback_radio = cashback_radio;
		}
		
		
	}
	
	/**
	 * One reward template linked to an entry. It shares several fields with CardTemplate but has
	 * no real_pay_amount, discount or flag fields, and adds reward_condition and shop_id.
	 */
	public class Reward_card_template {
		
		/**
		 * Condition text as received; nothing in this class reads or interprets it.
		 */
		private String reward_condition;
		private String card_template_id;
		private String card_template_name;
		private String logo_url;
		private String logo_width;
		private String logo_height;
		private String nominal_value;
		private String description;
		private String shop_id;
		
		public String getReward_condition() {
			return reward_condition;
		}
		public void setReward_condition(String reward_condition) {
			this.reward_condition = reward_condition;
		}
		public String getCard_template_id() {
			return card_template_id;
		}
		public void setCard_template_id(String card_template_id) {
			this.card_template_id = card_template_id;
		}
		public String getCard_template_name() {
			return card_template_name;
		}
		public void setCard_template_name(String card_template_name) {
			this.card_template_name = card_template_name;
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
		public String getNominal_value() {
			return nominal_value;
		}
		public void setNominal_value(String nominal_value) {
			this.nominal_value = nominal_value;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getShop_id() {
			return shop_id;
		}
		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}
		
		
	}
}
