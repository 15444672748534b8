/*
 * Holds a flight query result. status starts as "" while listAirs stays null until a list is set.
 */
package com.ralrivia.wirelessqd.entity;

import java.util.List;

/*
 * 航班查询结果的实体类（getAirData）：状态和航班列表（键 t1，FlightAirsInfo）
 */
public class FlightStateInfo
{
	private Object status = "";// 是否有数据 eg:true
	private List<Object> listAirs;// 航班列表

	public Object getStatus()
	{
		return status;
	}

	public void setStatus(Object status)
	{
		this.status = status;
	}

	public List<Object> getListAirs()
	{
		return listAirs;
	}

	public void setListAirs(List<Object> listAirs)
	{
		this.listAirs = listAirs;
	}

}
