/*
 * Wraps one search keyword as an untyped value, null until setTitle is called.
 */
package com.ralrivia.wirelessqd.entity;

public class SearchKeyInfo {
	/**
	 * { "Title":"搜索关键字" }
	 */
	private Object Title;// 搜索关键字

	public Object getTitle() {
		return Title;
	}

	public void setTitle(Object title) {
		Title = title;
	}

}
