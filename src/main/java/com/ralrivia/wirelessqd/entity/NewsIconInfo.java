/*
 * Wraps a single untyped image path that stays null until setImgFileUrl is called.
 */
package com.ralrivia.wirelessqd.entity;

public class NewsIconInfo {
	/**
	 * { "ImgFileUrl":"图片路径" }
	 */
	private Object ImgFileUrl;//图片路径

	public Object getImgFileUrl() {
		return ImgFileUrl;
	}

	public void setImgFileUrl(Object imgFileUrl) {
		ImgFileUrl = imgFileUrl;
	}

}
