/*
 * Holds a single image path that defaults to an empty string, so getA_FileImagesUrl returns ""
 * rather than null until its setter runs.
 */
package com.ralrivia.wirelessqd.entity;

public class StartEntity {
	/**
	 * { "A_FileImagesUrl":"图片路径" }
	 */
	private Object A_FileImagesUrl = "";// 图片路径

	public Object getA_FileImagesUrl() {
		return A_FileImagesUrl;
	}

	public void setA_FileImagesUrl(Object A_FileImagesUrl) {
		this.A_FileImagesUrl = A_FileImagesUrl;
	}

}
