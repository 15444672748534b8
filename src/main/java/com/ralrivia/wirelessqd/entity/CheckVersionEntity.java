package com.ralrivia.wirelessqd.entity;

/**
 * Answer of PhoneUpdateXml: { "ver":"版本号", "updatestatus":"1 可选 / 2 强制", "url":"apk地址",
 * "title":"标题", "content":"更新说明" }. Fields are Object so numbers and texts both parse; the
 * getters give their text.
 */
public class CheckVersionEntity {

	private Object ver = "";// 版本号(versionCode)
	private Object updatestatus = "";// 1 可选升级，2 强制升级
	private Object url = "";// apk地址
	private Object title = "";
	private Object content = "";

	public String getVer() {
		return String.valueOf(ver);
	}

	public void setVer(Object ver) {
		this.ver = ver;
	}

	public String getUpdatestatus() {
		return String.valueOf(updatestatus);
	}

	public void setUpdatestatus(Object updatestatus) {
		this.updatestatus = updatestatus;
	}

	public String getUrl() {
		return String.valueOf(url);
	}

	public void setUrl(Object url) {
		this.url = url;
	}

	public String getTitle() {
		return String.valueOf(title);
	}

	public void setTitle(Object title) {
		this.title = title;
	}

	public String getContent() {
		return String.valueOf(content);
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
