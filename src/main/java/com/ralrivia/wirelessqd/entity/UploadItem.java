/*
 * Holds one upload's file path, the bitmap shown on its card and a display tag; everything is read
 * and changed through plain setters and getters with no checks.
 */
package com.ralrivia.wirelessqd.entity;

import android.graphics.Bitmap;

/**
 * 文件上传过程中的Item
 * 
 * 
 */

public class UploadItem {
	private String uploadFilePath;// 上传文件路径
	private Bitmap itemBit;// 显示的图片
	/**
	 * The setter accepts any int, so values other than 0 and 1 can be stored.
	 */
	private int showTag = 0;// 0表示文件卡显示上传中字样，1 上传失败

	public String getUploadFilePath() {
		return uploadFilePath;
	}

	public void setUploadFilePath(String uploadFilePath) {
		this.uploadFilePath = uploadFilePath;
	}

	public Bitmap getItemBit() {
		return itemBit;
	}

	public void setItemBit(Bitmap itemBit) {
		this.itemBit = itemBit;
	}

	public int getShowTag() {
		return showTag;
	}

	public void setShowTag(int showTag) {
		this.showTag = showTag;
	}
}
