/*
 * Describes one entry in a news channel list: its text, images, source address, comment count, and
 * two type codes that select its layout and kind. Only onClick has a default, the string "0";
 * every Object field is null until set.
 */
package com.ralrivia.wirelessqd.entity;

public class NewsItemInfo {
	/**
	 * { "Remarks":"详情",
     "attributionId":"新闻频道关联Id",
	 "CategoryNumber":"视频序号",
	 "RequestId":"请求ID",
	 "Title":"新闻标题",
	 "FileImagesUrl":"视频静帧图",
	 "CtreatDate":"创建时间",
	 "ShowImgType":"0：文字  1：1张图片，文章标题显示在左，图片在右  2：2张图片，标题显示在下方",
	 "UrlAdress":"文章来源地址",
	 "TotalComm":"评论总数",
	 "KeyCategory":"视屏频道类型  1.新闻 2.视频  3.图片组 4.链接"
    }
	 */
	private String onClick="0";//点击记录
	private Object Remarks;// 详情
	private Object attributionId;// 新闻频道关联Id
	private Object CategoryNumber;// 视频序号
	private Object RequestId;// 请求ID
	private Object Title;// 新闻标题
	private Object FileImagesUrl;// 视频静帧图
	private Object CtreatDate;// 创建时间
	/**
	 * Holds whatever type was assigned, so code matching it against the documented codes must use
	 * that same type. For example, under equals the string "1" does not match the Integer 1.
	 */
	private Object ShowImgType;// 0：文字 1：1张图片，文章标题显示在左，图片在右 2：2张图片，标题显示在下方
	private Object UrlAdress;// 文章来源地址
	private Object TotalComm;// 评论总数
	/**
	 * The same rule holds here: compare against category codes 1 to 4 in the same representation
	 * in which they were stored.
	 */
	private Object KeyCategory;// 视屏频道类型 1.新闻 2.视频 3.图片组 4.链接

	public Object getRemarks() {
		return Remarks;
	}

	public void setRemarks(Object remarks) {
		Remarks = remarks;
	}
	
	public Object getAttributionId() {
		return attributionId;
	}

	public void setAttributionId(Object attributionId) {
		this.attributionId = attributionId;
	}

	/**
	 * onClick has no matching key in the sample above and, unlike the other fields, is a String
	 * defaulting to "0". This getter therefore returns "0" rather than null until setOnClick runs.
	 */
	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public Object getCategoryNumber() {
		return CategoryNumber;
	}

	public void setCategoryNumber(Object categoryNumber) {
		CategoryNumber = categoryNumber;
	}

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

	public Object getShowImgType() {
		return ShowImgType;
	}

	public void setShowImgType(Object showImgType) {
		ShowImgType = showImgType;
	}

	public Object getUrlAdress() {
		return UrlAdress;
	}

	public void setUrlAdress(Object urlAdress) {
		UrlAdress = urlAdress;
	}

	public Object getTotalComm() {
		return TotalComm;
	}

	public void setTotalComm(Object totalComm) {
		TotalComm = totalComm;
	}

	public Object getKeyCategory() {
		return KeyCategory;
	}

	public void setKeyCategory(Object keyCategory) {
		KeyCategory = keyCategory;
	}

}
