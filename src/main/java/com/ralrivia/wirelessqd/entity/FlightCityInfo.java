/*
 * Pairs an airline name with a city name in a mutable bean; both default to "" and pass through
 * unchanged.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 空航公司与城市名的实体类
 */
public class FlightCityInfo
{
	private Object HKGSTitle = "";// 空航公司的名称
	private Object CityTitle = "";// 城市名称

	public Object getHKGSTitle()
	{
		return HKGSTitle;
	}

	public void setHKGSTitle(Object hKGSTitle)
	{
		HKGSTitle = hKGSTitle;
	}

	public Object getCityTitle()
	{
		return CityTitle;
	}

	public void setCityTitle(Object cityTitle)
	{
		CityTitle = cityTitle;
	}

}
