/*
 * Holds one bus line's identifiers and name as a mutable bean with pass-through accessors.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 公交线路图
 */
public class BusLineInfo
{
	/**
	 * Each field starts as "", so a getter returns null only if null was explicitly set.
	 */
	private Object busLineId = "";// 公交线路ID
	private Object busLineName = "";// 路线名称
	private Object BusOnewayId = "";// 上下行ID

	public Object getBusLineId()
	{
		return busLineId;
	}

	public void setBusLineId(Object busLineId)
	{
		this.busLineId = busLineId;
	}

	public Object getBusLineName()
	{
		return busLineName;
	}

	public void setBusLineName(Object busLineName)
	{
		this.busLineName = busLineName;
	}

	public Object getBusOnewayId()
	{
		return BusOnewayId;
	}

	public void setBusOnewayId(Object busOnewayId)
	{
		BusOnewayId = busOnewayId;
	}

}
