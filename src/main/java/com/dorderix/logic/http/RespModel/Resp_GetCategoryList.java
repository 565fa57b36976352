package com.dorderix.logic.http.RespModel;

import java.util.List;

/**
 * 商户分类列表
 */
public class Resp_GetCategoryList extends BaseResultModel {

	private List<Category> data;

	public List<Category> getData() {
		return data;
	}

	public void setData(List<Category> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, like its siblings: creating one in code needs an enclosing response.
	 */
	public class Category {

		/** 分类ID */
		private String category_id;
		/** 分类名称 */
		private String category_name;
		/** 分类图标 */
		private String logo_url;

		public String getCategory_id() {
			return category_id;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}

		public String getCategory_name() {
			return category_name;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}
	}
}
