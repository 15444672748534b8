/*
 * Holds one user comment as a mutable bean; accessors store and return values unchanged.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 评论内容实体类
 */
public class CommentsInfo
{
	private Object DiscussId = "";// 评论实体ID
	private Object UserName = "";// 用户名
	private Object D_Content = "";// 评论内容
	/**
	 * Kept as whatever object was set, with no date parsing, so ordering comments by it needs a
	 * conversion by the caller.
	 */
	private Object CreateTime = "";// 创建时间
	/**
	 * Set independently of UserName; nothing here keeps the id and the name consistent.
	 */
	private Object UserId = "";// 用户ID

	public Object getDiscussId()
	{
		return DiscussId;
	}

	public void setDiscussId(Object discussId)
	{
		DiscussId = discussId;
	}

	public Object getUserName()
	{
		return UserName;
	}

	public void setUserName(Object userName)
	{
		UserName = userName;
	}

	public Object getD_Content()
	{
		return D_Content;
	}

	public void setD_Content(Object d_Content)
	{
		D_Content = d_Content;
	}

	public Object getUserId()
	{
		return UserId;
	}

	public void setUserId(Object userId)
	{
		UserId = userId;
	}

	public Object getCreateTime()
	{
		return CreateTime;
	}

	public void setCreateTime(Object createTime)
	{
		CreateTime = createTime;
	}

}
