/*
 * Holds one home-page feed item, such as a news or industry headline with its image, category,
 * date, comment count and link, as a mutable bean.
 */
package com.ralrivia.wirelessqd.entity;

/**
 * 首页数据接口
 */

public class IndexScrollViewInfo
{
	// 创建一个String类型的Id字段用来存放特殊请求的ADD号
	private String RequestId;
	// 创建一个String类型的Title字段用来存放行业资讯/本地新闻的标题
	private String Title;
	// 创建一个String类型的字段用来存放各行业的图标URL，也是头像URL
	private String ImgUrl;
	// 创建一个String类型的字段用来存放本地新闻/行业资讯的类别
	private String CategoryNumber;
	// 创建一个String类型的字段用来存放创建时间yyyy/MM/dd等....
	private String CreateDate;
	// 创建一个String类型的字段用来存放数据总评论量
	private String TotalComm;
	// 创建一个String类型的字段用来存放网页链接URL地址
	private String HttpAddressUrl;

	/**
	 * Unlike the Object-based entities, fields here are String with no initializer, so every
	 * getter returns null until its setter runs, and values are stored without trimming or
	 * validation.
	 */
	public String getRequestId()
	{
		return RequestId;
	}

	public void setRequestId(String requestId)
	{

		RequestId = requestId;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public String getImgUrl()
	{
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		ImgUrl = imgUrl;
	}

	public String getCategoryNumber()
	{
		return CategoryNumber;
	}

	public void setCategoryNumber(String categoryNumber)
	{
		CategoryNumber = categoryNumber;
	}

	public String getCreateDate()
	{
		return CreateDate;
	}

	public void setCreateDate(String createDate)
	{
		CreateDate = createDate;
	}

	/**
	 * The count is text, so arithmetic or comparison needs Integer.parseInt, which throws
	 * NumberFormatException on null or non-numeric input.
	 */
	public String getTotalComm()
	{
		return TotalComm;
	}

	public void setTotalComm(String totalComm)
	{
		TotalComm = totalComm;
	}

	public String getHttpAddressUrl()
	{
		return HttpAddressUrl;
	}

	public void setHttpAddressUrl(String httpAddressUrl)
	{
		HttpAddressUrl = httpAddressUrl;
	}

}
