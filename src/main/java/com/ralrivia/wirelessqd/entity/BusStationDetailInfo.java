/*
 * Holds one real-time arrival record for a stop as a mutable bean with pass-through accessors.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 公交站点的详情（够快速缓解车距还有多少分钟车到达等信息）
 */
public class BusStationDetailInfo
{
	/**
	 * Minutes are kept as Object, not a number, so arithmetic needs a parse first; the "" default
	 * means an unset value is empty, not zero.
	 */
	private Object LastBus = "";// 多久到达（以分钟为单位 ）
	private Object StationName = "";// 站点名字
	/**
	 * Both time fields are stored as given; no parsing or format check happens here.
	 */
	private Object ActdateTime = "";// 预计到达时间
	private Object Stationnum = "";// 到达哪一站
	private Object Busselfid = "";// 公交车的自编号

	public Object getLastBus()
	{
		return LastBus;
	}

	public void setLastBus(Object lastBus)
	{
		LastBus = lastBus;
	}

	public Object getStationName()
	{
		return StationName;
	}

	public void setStationName(Object stationName)
	{
		StationName = stationName;
	}

	public Object getActdateTime()
	{
		return ActdateTime;
	}

	public void setActdateTime(Object actdateTime)
	{
		ActdateTime = actdateTime;
	}

	public Object getStationnum()
	{
		return Stationnum;
	}

	public void setStationnum(Object stationnum)
	{
		Stationnum = stationnum;
	}

	public Object getBusselfid()
	{
		return Busselfid;
	}

	public void setBusselfid(Object busselfid)
	{
		Busselfid = busselfid;
	}

}
