/*
 * Holds one bus route entry for transfer search as a mutable bean; accessors store and return
 * values unchanged.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 公交换乘
 */
public class BusSearchInfo
{
	private Object busRouteId = "";// 公交ID
	private Object busRouteName = "";// 公交名称
	/**
	 * Already combined by whoever sets it; this class does not join or split the two names.
	 */
	private Object busRouteS_E = "";//起点站和终点站拼接好的名称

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

	public Object getBusRouteS_E()
	{
		return busRouteS_E;
	}

	public void setBusRouteS_E(Object busRouteS_E)
	{
		this.busRouteS_E = busRouteS_E;
	}

}
