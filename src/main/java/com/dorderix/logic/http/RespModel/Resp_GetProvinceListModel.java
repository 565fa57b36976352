/*
 * Response model for the province list: data holds one Area per province, each a code and a
 * display name, read back unchanged through plain getters.
 */
package com.dorderix.logic.http.RespModel;

import java.util.List;

/**
 * 省份列表
 */
public class Resp_GetProvinceListModel extends BaseResultModel {

	/**
	 * Stays null when the response had no list.
	 */
	private List<Area> data;

	public List<Area> getData() {
		return data;
	}

	public void setData(List<Area> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, like its siblings: creating one in code needs an enclosing response.
	 */
	public class Area {

		/** 省份编码 */
		private String code;
		/** 省份名称 */
		private String name;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
