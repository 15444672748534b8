/*
 * Holds one nearby-category entry: the text that is shown and searched for, and the name of its
 * drawable icon.
 */
package com.ralrivia.wirelessqd.entity;

/*
 *周边分类信息
 */
public class AroundInfo {

	private String searchKey;// 搜索关键字
	private String iconName;// 图标资源名

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
}
