/*
 * Holds one image within a picture group: its group number, request id, title, caption text and
 * file path. All five fields start as empty strings, so getters return "" rather than null until
 * set.
 */
package com.ralrivia.wirelessqd.entity;

public class PicBrowserInfo {
	/**
	 * {
     "GroupID":"图片组序号",
     "RequestId":"请求ID",
     "ImgTitle":"图片标题",
     "ShowWord":"图片的评论",
     "ImgFileUrl":"图片路径"
   }
	 */
	private Object GroupID = "";// 图片组序号
	private Object RequestId = "";// 请求图片ID
	private Object ImgTitle = "";// 图片标题
	private Object ShowWord = "";// 图片评论
	/**
	 * Typed as Object, so the path must be converted, for example with toString, before it is used
	 * as a string. With the default, that conversion yields "".
	 */
	private Object ImgFileUrl = "";// 图片路径

	public Object getGroupID() {
		return GroupID;
	}

	public void setGroupID(Object groupID) {
		GroupID = groupID;
	}

	public Object getRequestId() {
		return RequestId;
	}

	public void setRequestId(Object requestId) {
		RequestId = requestId;
	}

	public Object getImgTitle() {
		return ImgTitle;
	}

	public void setImgTitle(Object imgTitle) {
		ImgTitle = imgTitle;
	}

	public Object getShowWord() {
		return ShowWord;
	}

	public void setShowWord(Object showWord) {
		ShowWord = showWord;
	}

	public Object getImgFileUrl() {
		return ImgFileUrl;
	}

	public void setImgFileUrl(Object imgFileUrl) {
		ImgFileUrl = imgFileUrl;
	}

}
