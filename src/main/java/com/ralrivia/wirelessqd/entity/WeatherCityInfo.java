/*
 * Pairs a city code with a city name, both untyped Object values that stay null until set.
 */
package com.ralrivia.wirelessqd.entity;

public class WeatherCityInfo {
	private Object Code;// 城市编号
	private Object City;// 城市名称

	public Object getCode() {
		return Code;
	}

	public void setCode(Object code) {
		Code = code;
	}

	public Object getCity() {
		return City;
	}

	public void setCity(Object city) {
		City = city;
	}
}
