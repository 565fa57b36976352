/*
 * Plain holder with an empty constructor and a getter and setter per field, so a row can be built
 * blank and then filled; id defaults to 0.
 */
package com.dorderix.model;

/**
 * 搜索历史: one row of table SearchHistory (columns id and value), made from this class's
 * declared fields.
 */
public class SearchHistory {

	private int id;

	/** 搜索的文字 */
	private String value;

	public SearchHistory() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
