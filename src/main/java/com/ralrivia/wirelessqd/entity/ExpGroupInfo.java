/*
 * Holds one category node with its parent id and child categories as a mutable bean.
 */
package com.ralrivia.wirelessqd.entity;

import java.util.List;

/*
 * 位置信息/便民信息/英国驻华的实体类
 */
public class ExpGroupInfo
{
	private Object TypeID = "";// 类型ID
	private Object T_Name = "";// 名字
	private Object T_ParentID = "";// 父类型ID
	/**
	 * Null until set; elements are untyped Object, and the getter returns the stored list itself,
	 * not a copy.
	 */
	private List<Object> TchildType;// 二级子类型列表

	public Object getTypeID()
	{
		return TypeID;
	}

	public void setTypeID(Object typeID)
	{
		TypeID = typeID;
	}

	public Object getT_Name()
	{
		return T_Name;
	}

	public void setT_Name(Object t_Name)
	{
		T_Name = t_Name;
	}

	public Object getT_ParentID()
	{
		return T_ParentID;
	}

	public void setT_ParentID(Object t_ParentID)
	{
		T_ParentID = t_ParentID;
	}

	public List<Object> getTchildType()
	{
		return TchildType;
	}

	public void setTchildType(List<Object> tchildType)
	{
		TchildType = tchildType;
	}

}
