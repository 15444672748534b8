/*
 * Holds one stop on a bus line direction as a mutable bean; accessors pass values through
 * unchanged.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 公交站点
 */
public class BusStaticChild
{
	private Object busLineId = "";// 公交线路ID:(字符串没有ID)
	private Object BusOnewayId = "";// 上下行ID
	/**
	 * The 0/1/2 codes are not checked here; any Object can be set, so readers must match the
	 * stored value's type and form, e.g. "1" and Integer 1 are not equal.
	 */
	private Object BusStopsType = "";// 站点类型 0:普通站点,1:起点站点,2:终点站点
	private Object BusStopsNumber = "";// 站点编号
	private Object BusStopsName = "";// 站点名称

	public Object getBusLineId()
	{
		return busLineId;
	}

	public void setBusLineId(Object busLineId)
	{
		this.busLineId = busLineId;
	}

	public Object getBusOnewayId()
	{
		return BusOnewayId;
	}

	public void setBusOnewayId(Object busOnewayId)
	{
		BusOnewayId = busOnewayId;
	}

	public Object getBusStopsType()
	{
		return BusStopsType;
	}

	public void setBusStopsType(Object busStopsType)
	{
		BusStopsType = busStopsType;
	}

	public Object getBusStopsNumber()
	{
		return BusStopsNumber;
	}

	public void setBusStopsNumber(Object busStopsNumber)
	{
		BusStopsNumber = busStopsNumber;
	}

	public Object getBusStopsName()
	{
		return BusStopsName;
	}

	public void setBusStopsName(Object busStopsName)
	{
		BusStopsName = busStopsName;
	}

}
