/*
 * Describes one picture-group entry by its request id, title, image path, creation time and
 * category code. Every field defaults to the empty string, so an unset value reads as "" rather
 * than null.
 */
package com.ralrivia.wirelessqd.entity;

public class PictureGroupInfo {
	/**
	 * { "RequestId":"请求ID",
	 *  "Title":"标题 ",
	 *  "FileImagesUrl":"图片路径",
	 *   "CtreatDate":"创建时间",
	 *    "KeyCategory":"视频频道类型  1.新闻 2.视频  3.图片组 4.链接" }
	 */
	private Object RequestId = "";// 请求ID
	private Object Title = "";// 标题
	private Object FileImagesUrl = "";// 图片路径
	private Object CtreatDate = "";// 创建时间
	/**
	 * Until set, this code is "", which matches none of the documented categories 1 to 4. Callers
	 * branching on it need a fallback path for that case.
	 */
	private Object KeyCategory = "";// 视频频道类型 1.新闻 2.视频 3.图片组 4.链接

	public Object getRequestId() {
		return RequestId;
	}

	public void setRequestId(Object requestId) {
		RequestId = requestId;
	}

	public Object getTitle() {
		return Title;
	}

	public void setTitle(Object title) {
		Title = title;
	}

	public Object getFileImagesUrl() {
		return FileImagesUrl;
	}

	public void setFileImagesUrl(Object fileImagesUrl) {
		FileImagesUrl = fileImagesUrl;
	}

	public Object getCtreatDate() {
		return CtreatDate;
	}

	public void setCtreatDate(Object ctreatDate) {
		CtreatDate = ctreatDate;
	}

	public Object getKeyCategory() {
		return KeyCategory;
	}

	public void setKeyCategory(Object keyCategory) {
		KeyCategory = keyCategory;
	}

}
