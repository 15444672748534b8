/*
 * Holds one entry inside a topic, with the same address, title, time and details values as
 * SubjectInfo plus a layout code and a click marker. Object fields start as empty strings and
 * onClick as "0", so getters return non-null values until a setter stores null.
 */
package com.ralrivia.wirelessqd.entity;

public class SubjectItemInfo {
	/**
	 * { "ShowImgType":"0：文字 1：1张图片，文章标题显示在左，图片在右 2：2张图片，标题显示在下方",
	 * "RequestId":"", "Title":"标题", "FileImagesUrl":"图片地址",
	 * "UrlAdress":"文章来源地址", "PlayTime":"播放时长", "CategoryNumber":"序号",
	 * "ImgUrlAdress":"封面地址", "Remarks":"文件详情", "CreateDate":"时间" }
	 */
	private Object RequestId = "";// 请求ID
	private Object ImgUrlAdress = "";// 图片地址
	private Object UrlAdress = "";// 文章来源地址
	private Object CategoryNumber = "";// 序号
	private Object Title = "";// 标题
	private Object CreateDate = "";// 时间
	private Object PlayTime = "";// 播放时长
	/**
	 * Defaults to "" rather than to one of the codes 0, 1 or 2. Layout selection therefore needs a
	 * fallback for an entry whose code was never set.
	 */
	private Object ShowImgType = "";// 0：文字 1：1张图片，文章标题显示在左，图片在右 2：2张图片，标题显示在下方
	private Object Remarks = "";// 文件详情
	/**
	 * A String defaulting to "0" that has no key in the sample above; any other value comes only
	 * from setOnClick.
	 */
	private String onClick="0";

	
	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public Object getRequestId() {
		return RequestId;
	}

	public void setRequestId(Object requestId) {
		RequestId = requestId;
	}

	public Object getImgUrlAdress() {
		return ImgUrlAdress;
	}

	public void setImgUrlAdress(Object imgUrlAdress) {
		ImgUrlAdress = imgUrlAdress;
	}

	public Object getUrlAdress() {
		return UrlAdress;
	}

	public void setUrlAdress(Object urlAdress) {
		UrlAdress = urlAdress;
	}

	public Object getCategoryNumber() {
		return CategoryNumber;
	}

	public void setCategoryNumber(Object categoryNumber) {
		CategoryNumber = categoryNumber;
	}

	public Object getTitle() {
		return Title;
	}

	public void setTitle(Object title) {
		Title = title;
	}

	public Object getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(Object createDate) {
		CreateDate = createDate;
	}

	public Object getPlayTime() {
		return PlayTime;
	}

	public void setPlayTime(Object playTime) {
		PlayTime = playTime;
	}

	public Object getShowImgType() {
		return ShowImgType;
	}

	public void setShowImgType(Object showImgType) {
		ShowImgType = showImgType;
	}

	public Object getRemarks() {
		return Remarks;
	}

	public void setRemarks(Object remarks) {
		Remarks = remarks;
	}

}
