/*
 * Holds two Object values taken from a link tag: the part that still needs parsing and the tag's
 * full content. Both start as empty strings.
 */
package com.ralrivia.wirelessqd.entity;

public class WebMainInfo {
	private Object A_Href = "";//标签里需要解析的内容
	private Object Href = "";//需要提取标签里所有内容

	public Object getA_Href() {
		return A_Href;
	}

	public void setA_Href(Object a_href) {
		A_Href = a_href;
	}

	public Object getHref() {
		return Href;
	}

	public void setHref(Object href) {
		Href = href;
	}
}
