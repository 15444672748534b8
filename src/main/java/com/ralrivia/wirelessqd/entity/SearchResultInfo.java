/*
 * Holds one search hit as untyped values, all null until set: attribute id, news id, image
 * address, sequence number, title, creation time and comment count.
 */
package com.ralrivia.wirelessqd.entity;

public class SearchResultInfo {
	/**
	 * { "Attribute":"新闻属性Id", "RequestId":"新闻Id", "ImgUrlAdress":"图片地址",
	 * "CategoryNumber":"图片序号", "Title":"标题", "CreateDate":"创建时间", "TotalComm":"评论总数" }
	 */
	private Object Attribute;// 新闻属性Id
	private Object RequestId;// 新闻Id
	private Object ImgUrlAdress;// 图片地址
	private Object CategoryNumber;// 图片序号
	private Object Title;// 标题
	/**
	 * Named CreateDate here, while the news item and picture-group types use CtreatDate. Code
	 * copying dates between them must map the name by hand.
	 */
	private Object CreateDate;// 创建时间
	/**
	 * Has no default, unlike the empty-string counters in NewsCommentInfo, so a result without a
	 * count yields null from getTotalComm.
	 */
	private Object TotalComm;//评论总数

	public Object getTotalComm() {
		return TotalComm;
	}

	public void setTotalComm(Object totalComm) {
		TotalComm = totalComm;
	}

	public Object getAttribute() {
		return Attribute;
	}

	public void setAttribute(Object attribute) {
		Attribute = attribute;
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

}
