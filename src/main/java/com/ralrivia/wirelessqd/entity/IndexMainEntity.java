/*
 * Holds one home-page advertisement slot with a display-order value as a mutable bean with
 * pass-through accessors.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 首页数据接口
 */
public class IndexMainEntity
{
	private Object AdvertiseId;// 广告ID
	private Object A_FileIdResolution;// 图片
	private Object A_Title;// 标题
	private Object A_Href;// http图标
	/**
	 * No field has an initializer, so each is null until set; ShowOrder is untyped Object, so
	 * sorting by it requires converting it to a number first.
	 */
	private Object ShowOrder;// 层次
	
	public Object getAdvertiseId()
	{
		return AdvertiseId;
	}

	public void setAdvertiseId(Object advertiseId)
	{
		AdvertiseId = advertiseId;
	}

	public Object getA_FileIdResolution()
	{
		return A_FileIdResolution;
	}

	public void setA_FileIdResolution(Object a_FileIdResolution)
	{
		A_FileIdResolution = a_FileIdResolution;
	}

	public Object getA_Title()
	{
		return A_Title;
	}

	public void setA_Title(Object a_Title)
	{
		A_Title = a_Title;
	}

	public Object getA_Href()
	{
		return A_Href;
	}

	public void setA_Href(Object a_Href)
	{
		A_Href = a_Href;
	}

	public Object getShowOrder()
	{
		return ShowOrder;
	}
	public void setShowOrder(Object showOrder)
	{
		ShowOrder = showOrder;
	}

}
