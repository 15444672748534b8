/*
 * Holds one transfer-search result as a mutable bean whose accessors pass values through without
 * checks.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 公交换乘详情
 */
public class BusSearchResultInfo
{
	private Object busRouteId = "";// 公交id
	private Object busRouteName = "";// 公交名称
	private Object busRouteType = "";// 搜索类型（一点换乘，两点换乘，三点换乘）
	/**
	 * Stored as Object, not int, so a count that arrives as text stays text and must be parsed
	 * before any arithmetic.
	 */
	private Object busRouteCount = "";// 搜索结果数
	/**
	 * Starts as "" like the other fields and is returned exactly as set; nothing here constrains
	 * its type.
	 */
	private Object busRouteInfo = "";

	public Object getBusRouteId()
	{
		return busRouteId;
	}

	public void setBusRouteId(Object busRouteId)
	{
		this.busRouteId = busRouteId;
	}

	public Object getBusRouteName()
	{
		return busRouteName;
	}

	public void setBusRouteName(Object busRouteName)
	{
		this.busRouteName = busRouteName;
	}

	public Object getBusRouteType()
	{
		return busRouteType;
	}

	public void setBusRouteType(Object busRouteType)
	{
		this.busRouteType = busRouteType;
	}

	public Object getBusRouteCount()
	{
		return busRouteCount;
	}

	public void setBusRouteCount(Object busRouteCount)
	{
		this.busRouteCount = busRouteCount;
	}

	public Object getBusRouteInfo()
	{
		return busRouteInfo;
	}

	public void setBusRouteInfo(Object busRouteInfo)
	{
		this.busRouteInfo = busRouteInfo;
	}

}
