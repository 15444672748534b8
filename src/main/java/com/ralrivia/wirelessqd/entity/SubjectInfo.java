/*
 * Describes one item in a topic listing with ten fields. They hold the topic id, request id, cover
 * and source addresses, sequence number, title, play length, creation time, details text and a
 * category code. All ten start as empty strings, so getters return "" until set.
 */
package com.ralrivia.wirelessqd.entity;

public class SubjectInfo {
	/**
	 * { "CategoryNumber":"视频序号",
	 *  "RequestId":"请求ID",
	 *   "Title":"专题标题", 
	 *    "ImgUrlAdress":"视频静帧图", 
	 *     "TopicId":"专题Id", 
	 *      "Remarks":"详情", 
	 *       "CreateDate":"创建时间", 
	 *        "PlayTime":"播放时长",
	 *         "UrlAdress":"文章来源地址", 
	   *        "KeyCategory":"视屏频道类型 1.新闻 2.视频 3.图片组 4.链接" }
	 */
	private Object RequestId = "";// 请求ID
	private Object TopicId = "";// 专题Id
	private Object ImgUrlAdress = "";// 视频静帧图
	/**
	 * Kept apart from ImgUrlAdress: one is the still image, the other the article source. Both are
	 * Object, so swapping them on assignment is not caught at compile time.
	 */
	private Object UrlAdress = "";// 文章来源地址
	private Object CategoryNumber = "";// 视频序号
	private Object Title = "";// 专题标题
	/**
	 * Stored exactly as assigned; this class does no conversion between a duration string and a
	 * number of seconds or minutes.
	 */
	private Object PlayTime = "";// 播放时长
	private Object CreateDate = "";// 创建时间
	private Object Remarks = "";// 详情
	/**
	 * Defaults to "", which is none of the documented codes 1 to 4. Any dispatch on this value
	 * must treat the empty string as unknown.
	 */
	private Object KeyCategory = "";// 视频频道类型 1.新闻 2.视频 3.图片组 4.链接

	public Object getRequestId() {
		return RequestId;
	}

	public void setRequestId(Object requestId) {
		RequestId = requestId;
	}

	public Object getTopicId() {
		return TopicId;
	}

	public void setTopicId(Object topicId) {
		TopicId = topicId;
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

	public Object getRemarks() {
		return Remarks;
	}

	public void setRemarks(Object remarks) {
		Remarks = remarks;
	}

	public Object getKeyCategory() {
		return KeyCategory;
	}

	public void setKeyCategory(Object keyCategory) {
		KeyCategory = keyCategory;
	}

}
