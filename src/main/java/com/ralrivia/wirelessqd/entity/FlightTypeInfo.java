/*
 * Holds one flight query type as a display title and the value naming that type. Both start as ""
 * rather than null.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 航班类型的实体类（getCXLX）
 */
public class FlightTypeInfo
{
	private Object Title = "";// 类型名称 eg:国内到港
	private Object TValue = "";// 查询类型 eg:gnjg/gnlg/gjjg/gjlg

	public Object getTitle()
	{
		return Title;
	}

	public void setTitle(Object title)
	{
		Title = title;
	}

	public Object getTValue()
	{
		return TValue;
	}

	public void setTValue(Object tValue)
	{
		TValue = tValue;
	}

}
