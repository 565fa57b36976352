/*
 * Response model for one security's details. Besides a total count, it carries the Card itself,
 * the card template it was issued from, and a Shop that the field note says is exclusive with that
 * template. It also carries the number of effective gifts to friends and a list of reward-card
 * rules. Each nested type is a non-static inner class made of plain string fields with accessors.
 * No code here converts, validates or links these values, so the caller chooses which of shop and
 * card_template to read and parses any numeric or code strings itself.
 */
package com.miratro.model;

import java.util.List;

/** 用于接收具体证券信息 */
public class GetCardInfoModel extends ResultModel {
	/** 计数 */
	private String total = null;
	/** 证券信息 */
	private Card data = null;
	/** 卡模板 */
	private CardTemplate card_template = null;
	/** 商铺对象(null或者cardTemplate只能有一个) */
	private Shop shop = null;
	/** 有效赠送好友的次数 */
	private String effective_share_number = null;
	/** 奖励活动卡规则 */
	private List<RewardCardTemplate> reward_card_template = null;

	/**
	 * Returns the stored list reference, or null if it was never set, so check for null before
	 * iterating.
	 */
	public List<RewardCardTemplate> getReward_card_template() {
		return reward_card_template;
	}

	public void setReward_card_template(
			List<RewardCardTemplate> reward_card_template) {
		this.reward_card_template = reward_card_template;
	}

	/**
	 * effective_share_number lives on this outer model, not on Card, so read it from the response
	 * root rather than from data.
	 */
	public String getEffective_share_number() {
		return effective_share_number;
	}

	public void setEffective_share_number(String effective_share_number) {
		this.effective_share_number = effective_share_number;
	}

	/**
	 * Per the field note, only one of shop and card_template is expected to be non-null. This
	 * class does not enforce that, so both can be set or both can be null.
	 */
	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public CardTemplate getCard_template() {
		return card_template;
	}

	public void setCard_template(CardTemplate card_template) {
		this.card_template = card_template;
	}

	/**
	 * total is a string and is not tied to data, which holds a single Card rather than a list.
	 */
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * data is one Card object, unlike GetBroadcastListModel where data is a list.
	 */
	public Card getData() {
		return data;
	}

	public void setData(Card data) {
		this.data = data;
	}

	/** 证券信息 */
	public class Card {
		/** 证券ID */
		private String card_id = null;
		/** 证券名称 */
		private String card_name = null;
		/** 证券logo超链接url */
		private String logo_url = null;
		/** 图片宽度 */
		private String logo_width = null;
		/** 图片高度 */
		private String logo_height = null;
		/** 可用价值 */
		private String available_value = null;
		/** 面值 */
		private String nominal_value = null;
		/** 描述 */
		private String description = null;
		/** 证券状态
		 * 10、未激活
		 *  20、可使用
		 *  30、已转赠
		 *  40、已过期
		 *  50、不可用 */
		private String status = null;
		/** 通兑券对应的商铺集合 */
		private List<Common_Shop> common_shop = null;
		/** 是否通兑券  是:1    否:2 */
		private String card_is_common = null;
		/** 折扣率 */
		private String discount = null;
		/** 卡模板ID */
		private String card_template_id = null;
		/** 是否支持赠送好友
		 *  10、支持
		 *  20、不支持 */
		private String card_get_way = null;
		/** 赠送好友的数量 */
		private String giving_number = null;
		/** 已赠送的次数 */
		private String share_number = null;
		/** 是否分享
		 * 10、不分享
		 * 20、分享给微信好友
		 * 30、分享朋友圈
		 * 40、分享手机好友
		 * 50、分享记录
		 */
		private String is_share = null;
		/** 手机号 */
		private String share_mobile_number = null;
		/** 组ID(分享的证券)
		 * 分享证券时使用 */
		private String group_id = null;
		/** 单位:天(生效时间) */
		private String validity_period = null;
		/** 证券有效期开始时间(null代表不限制) */
		private String validity_period_start = null;
		/** 证券有效期结束时间(null代表不限制) */
		private String validity_period_end = null;
		/** 证券使用限制单位
		 * 0.1、日
		 * 1、周
		 * 2、月
		 * 3、年
		 * 4、时
		 * 5、分
		 * 6、秒  */
		private String units = null;

		/**
		 * validity_period is a day count as text. The start and end fields below are separate
		 * absolute bounds, and a null on either side means that side has no limit.
		 */
		public String getValidity_period() {
			return validity_period;
		}

		public void setValidity_period(String validity_period) {
			this.validity_period = validity_period;
		}

		public String getValidity_period_start() {
			return validity_period_start;
		}

		public void setValidity_period_start(String validity_period_start) {
			this.validity_period_start = validity_period_start;
		}

		/**
		 * A null end means there is no upper bound, so code that computes expiry must treat null
		 * as open-ended rather than as an error.
		 */
		public String getValidity_period_end() {
			return validity_period_end;
		}

		public void setValidity_period_end(String validity_period_end) {
			this.validity_period_end = validity_period_end;
		}

		/**
		 * units is a string code whose values include "0.1" for day. Parsing it as an integer
		 * therefore fails for that case, so compare it as text or parse it as a decimal.
		 */
		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		/**
		 * is_share codes step by ten from "10", meaning not shared, to "50". Any value other than
		 * these five matches no documented channel.
		 */
		public String getIs_share() {
			return is_share;
		}

		public void setIs_share(String is_share) {
			this.is_share = is_share;
		}

		public String getShare_mobile_number() {
			return share_mobile_number;
		}

		public void setShare_mobile_number(String share_mobile_number) {
			this.share_mobile_number = share_mobile_number;
		}

		/**
		 * group_id is used when a security is shared, per its note. For other securities it may
		 * simply stay null.
		 */
		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		/**
		 * Here "10" means gifting is allowed and "20" means it is not. These are different codes
		 * from card_is_common's "1" and "2".
		 */
		public String getCard_get_way() {
			return card_get_way;
		}

		public void setCard_get_way(String card_get_way) {
			this.card_get_way = card_get_way;
		}

		public String getGiving_number() {
			return giving_number;
		}

		public void setGiving_number(String giving_number) {
			this.giving_number = giving_number;
		}

		/**
		 * share_number counts gifts already made and, like giving_number, is a string that must be
		 * parsed before any comparison.
		 */
		public String getShare_number() {
			return share_number;
		}

		public void setShare_number(String share_number) {
			this.share_number = share_number;
		}

		/**
		 * On Card, "1" means a universal voucher and "2" means not. CardTemplate.card_is_common
		 * uses "1" and "0" instead, so the same check has to differ between the two classes.
		 */
		public String getCard_is_common() {
			return card_is_common;
		}

		public void setCard_is_common(String card_is_common) {
			this.card_is_common = card_is_common;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getCard_template_id() {
			return card_template_id;
		}

		public void setCard_template_id(String card_template_id) {
			this.card_template_id = card_template_id;
		}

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
		 * Kept as text, so any arithmetic against nominal_value needs both parsed first, and
		 * either value may be null.
		 */
		public String getAvailable_value() {
			return available_value;
		}

		public void setAvailable_value(String available_value) {
			this.available_value = available_value;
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

		/**
		 * Status codes run from "10" to "50" in steps of ten, and only "20" is documented as
		 * usable. Any other value, including null, is therefore not a usable state.
		 */
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * The shop list for a universal voucher. It is null when never set, so check before
		 * iterating.
		 */
		public List<Common_Shop> getCommon_shop() {
			return common_shop;
		}

		public void setCommon_shop(List<Common_Shop> common_shop) {
			this.common_shop = common_shop;
		}

	}

	/**
	 * Describes the template a card comes from. It has its own copies of the logo, value, discount
	 * and common-shop fields, none of which are linked to Card's fields.
	 */
	public class CardTemplate {
		/** 卡模板ID */
		private String card_template_id = null;
		/** 卡模板名称 */
		private String card_template_name = null;
		/** Logo地址 */
		private String logo_url = null;
		/** 图片宽度 */
		private String logo_width = null;
		/** 图片高度 */
		private String logo_height = null;
		/** 面值 */
		private String nominal_value = null;
		/** 实际支付金额 */
		private String real_pay_amount = null;
		/** 描述 */
		private String description = null;
		/** 2、历史卡
		 * 1、微信卡 */
		private String source_flag = null;
		/** 折扣率 */
		private String discount = null;
		/** 是否为通用券
		 * 0、非通用券
		 * 1、通用券 */
		private String card_is_common = null;
		/** 假如为通兑券时后台返回的商铺集合 */
		private List<Common_Shop> common_shop = null;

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

		/**
		 * source_flag is a two-value code string, "1" or "2" per the field note. Any other value
		 * matches neither case.
		 */
		public String getSource_flag() {
			return source_flag;
		}

		public void setSource_flag(String source_flag) {
			this.source_flag = source_flag;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		/**
		 * Here "0" means not universal and "1" means universal. On Card, "2" means not universal,
		 * so a "2" on a template matches neither documented case.
		 */
		public String getCard_is_common() {
			return card_is_common;
		}

		public void setCard_is_common(String card_is_common) {
			this.card_is_common = card_is_common;
		}

		/**
		 * The template's own shop list, separate from Card.common_shop. Reading one does not fill
		 * the other.
		 */
		public List<Common_Shop> getCommon_shop() {
			return common_shop;
		}

		public void setCommon_shop(List<Common_Shop> common_shop) {
			this.common_shop = common_shop;
		}

	}

	/**
	 * Holds a shop's contact and location details. Coordinates, logo size, lowest discount and
	 * cashback ratio are all strings, so any map or arithmetic code must parse them first.
	 */
	public class Shop {
		/** 商铺ID */
		private String shop_id = null;
		/** 商铺名称 */
		private String shop_name = null;
		/** Logo地址url */
		private String logo_url = null;
		/** Logo宽度,像素 */
		private String logo_width = null;
		/** Logo高度,像素 */
		private String logo_height = null;
		/** 地址 */
		private String address = null;
		/** 纬度 */
		private String latitude = null;
		/** 经度 */
		private String longitude = null;
		/** 商铺最低折扣率 */
		private String lowest_discount = null;
		/** 联系电话 */
		private String telephone = null;
		/** 返现比例 */
		private String cashback_radio = null;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		/**
		 * Latitude and longitude arrive as separate strings. A caller building a map position must
		 * parse both and handle null, which each field holds until set.
		 */
		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLogo_height() {
			return logo_height;
		}

		public void setLogo_height(String logo_height) {
			this.logo_height = logo_height;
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

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getLowest_discount() {
			return lowest_discount;
		}

		public void setLowest_discount(String lowest_discount) {
			this.lowest_discount = lowest_discount;
		}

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

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public String getCashback_radio() {
			return cashback_radio;
		}

		public void setCashback_radio(String cashback_radio) {
			this.cashback_radio = cashback_radio;
		}

	}

	/**
	 * Describes one reward-card rule in the outer reward_card_template list. reward_condition
	 * names the user action that earns the reward, and units gives the time unit for its validity.
	 */
	public class RewardCardTemplate {
		/** 卡模板ID */
		private String card_template_id = null;
		/** 商铺ID */
		private String shop_id = null;
		/** 卡模板名称 */
		private String card_template_name = null;
		/** 面值 */
		private String nominal_value = null;
		/** 描述 */
		private String description = null;
		/** Logo地址 */
		private String logo_url = null;
		/** LOGO宽,像素 */
		private String logo_width = null;
		/** LOGO高,像素 */
		private String logo_height = null;
		/** 0、激活 
		 * 1、使用
		 * 2、分享
		 * 3、被赠送
		 * 4、其他*/
		private String reward_condition = null;
		/** 有效时间单位
		 * 0.1、日
		 * 1、周
		 * 2、月
		 * 3、年
		 * 4、时
		 * 5、分
		 * 6、秒 */
		private String units = null;

		/**
		 * Uses the same unit codes as Card.units, including "0.1" for day, so the same
		 * compare-as-text or decimal parsing applies.
		 */
		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		public String getCard_template_id() {
			return card_template_id;
		}

		public void setCard_template_id(String card_template_id) {
			this.card_template_id = card_template_id;
		}

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public String getCard_template_name() {
			return card_template_name;
		}

		public void setCard_template_name(String card_template_name) {
			this.card_template_name = card_template_name;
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
		 * Codes "0" to "4" step by one, unlike most codes in this file, which step by ten. Any
		 * other value matches no documented condition.
		 */
		public String getReward_condition() {
			return reward_condition;
		}

		public void setReward_condition(String reward_condition) {
			this.reward_condition = reward_condition;
		}

	}

}
