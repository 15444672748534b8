/*
 * Holds one advertisement record as a mutable bean; each getter returns whatever its setter last
 * stored, unchanged.
 */
package com.ralrivia.wirelessqd.entity;

/*
 *广告
 */
public class AdvertInfo
{

	/**
	 * Fields are Object so any decoded value fits; callers cast or call toString, and unset fields
	 * read as "" rather than null.
	 */
	private Object AdvertiseId="";// 广告id
	private Object A_Title="";// 标题
	private Object A_FileIdResolution="";// 图片url
	private Object A_Href="";// url链接
	private Object A_KeyCategory="";// heml片段
	/**
	 * No initializer, so this reads null until setKeyValue is called.
	 */
	private Object KeyValue;

	public Object getAdvertiseId()
	{
		return AdvertiseId;
	}

	public Object getA_FileIdResolution()
	{
		return A_FileIdResolution;
	}

	public void setA_FileIdResolution(Object a_FileIdResolution)
	{
		A_FileIdResolution = a_FileIdResolution;
	}

	public Object getA_Href()
	{
		return A_Href;
	}

	public void setA_Href(Object a_Href)
	{
		A_Href = a_Href;
	}

	public Object getA_KeyCategory()
	{
		return A_KeyCategory;
	}

	public void setA_KeyCategory(Object a_KeyCategory)
	{
		A_KeyCategory = a_KeyCategory;
	}

	public void setAdvertiseId(Object advertiseId)
	{
		AdvertiseId = advertiseId;
	}

	public Object getA_Title()
	{
		return A_Title;
	}

	public void setA_Title(Object a_Title)
	{
		A_Title = a_Title;
	}

	public Object getKeyValue()
	{
		return KeyValue;
	}

	public void setKeyValue(Object keyValue)
	{
		KeyValue = keyValue;
	}

}
