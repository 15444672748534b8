/*
 * Holds one expert-blog subcategory as a mutable bean with pass-through accessors.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 专家博客的子目录实体
 */
public class ExpChildInfo
{
	/**
	 * All three fields start as "", so an unset field reads as empty text rather than null.
	 */
	private Object ColumnId = "";// 系统ID
	private Object C_Name = "";// 栏目名称
	private Object FileIdResolution = "";// 输出节目名称的图片

	public Object getColumnId()
	{
		return ColumnId;
	}

	public void setColumnId(Object columnId)
	{
		ColumnId = columnId;
	}

	public Object getC_Name()
	{
		return C_Name;
	}

	public void setC_Name(Object c_Name)
	{
		C_Name = c_Name;
	}

	public Object getFileIdResolution()
	{
		return FileIdResolution;
	}

	public void setFileIdResolution(Object fileIdResolution)
	{
		FileIdResolution = fileIdResolution;
	}

}
