/*
 * Holds one past feedback entry with its reply as a mutable bean with pass-through accessors.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 个人中心的历史回馈
 */
public class FeedbakeListInfo
{
	/**
	 * No field here has an initializer, so each reads null until its setter runs, unlike entities
	 * that default to "".
	 */
	private Object Fb_MobilePhone;// 移动电话号码
	private Object Fb_Remarks;// 回馈内容
	private Object CreateTime;// 创建时间
	private Object Fb_Reply;// 回馈回复

	public Object getFb_MobilePhone()
	{
		return Fb_MobilePhone;
	}

	public void setFb_MobilePhone(Object fb_MobilePhone)
	{
		Fb_MobilePhone = fb_MobilePhone;
	}

	public Object getFb_Remarks()
	{
		return Fb_Remarks;
	}

	public void setFb_Remarks(Object fb_Remarks)
	{
		Fb_Remarks = fb_Remarks;
	}

	public Object getCreateTime()
	{
		return CreateTime;
	}

	public void setCreateTime(Object createTime)
	{
		CreateTime = createTime;
	}

	public Object getFb_Reply()
	{
		return Fb_Reply;
	}

	public void setFb_Reply(Object fb_Reply)
	{
		Fb_Reply = fb_Reply;
	}

}
