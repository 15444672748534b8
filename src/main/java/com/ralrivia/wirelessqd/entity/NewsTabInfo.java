/*
 * Represents one selectable tab with a code, a display name and an int selection flag.
 */
package com.ralrivia.wirelessqd.entity;

public class NewsTabInfo {
	/**
	 * { "itemSelecter":"选中", "SysCode":"标签Code", "AttributionName":"标签名称" }
	 */
	private int itemSelecter;// 选中
	private Object SysCode;// 标签Code
	private Object AttributionName;// 标签名称

	/**
	 * Sets both Object fields to empty strings, so a new tab returns "" instead of null for its
	 * code and name. itemSelecter keeps Java's default of 0.
	 */
	public NewsTabInfo() {
		super();
		SysCode="";
		AttributionName="";
	}

	public int getItemSelecter() {
		return itemSelecter;
	}

	public void setItemSelecter(int itemSelecter) {
		this.itemSelecter = itemSelecter;
	}

	public Object getSysCode() {
		return SysCode;
	}

	public void setSysCode(Object sysCode) {
		SysCode = sysCode;
	}

	public Object getAttributionName() {
		return AttributionName;
	}

	public void setAttributionName(Object attributionName) {
		AttributionName = attributionName;
	}

}
