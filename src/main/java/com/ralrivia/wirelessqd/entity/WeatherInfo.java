/*
 * Holds one weather forecast record: city, high and low temperature, humidity, conditions, date,
 * weekday, wind, image name and warning type. All fields are typed Object and start as empty
 * strings, so getters return non-null until a setter stores null, and callers cast the values or
 * call toString to use them.
 */
package com.ralrivia.wirelessqd.entity;

/**
 * 天气预解析
 * 
 *
 */
public class WeatherInfo {
	private Object index = "";// 主键
	private Object City = "";// 城市
	private Object Code = "";// 城市编号
	/**
	 * Hightest and Minim store whatever the caller supplies; nothing here checks that they are
	 * numbers or that the high exceeds the low.
	 */
	private Object Hightest = "";// 预测最高气温
	private Object Minim = "";// 预测最低气温
	/**
	 * Humidity and SD are independent fields; setting one leaves the other unchanged.
	 */
	private Object Humidity = "";// 湿度
	private Object Weather = "";// 天气情况
	private Object WeatherDate = "";// 日期
	private Object Week = "";// 星期
	private Object Wind = "";// 风
	/**
	 * Holds an image name, not a bitmap; turning it into a picture is up to the caller.
	 */
	private Object WeatherImage = "";// 天气情况所对应的图片名称
	private Object temp = "";// 气温
	private Object SD = "";// 相对湿度
	private Object WarningType = "";// 预警类型

	public Object getIndex() {
		return index;
	}

	public void setIndex(Object index) {
		this.index = index;
	}

	public Object getCity() {
		return City;
	}

	public void setCity(Object city) {
		City = city;
	}

	public Object getCode() {
		return Code;
	}

	public void setCode(Object code) {
		Code = code;
	}

	public Object getHightest() {
		return Hightest;
	}

	public void setHightest(Object hightest) {
		Hightest = hightest;
	}

	public Object getMinim() {
		return Minim;
	}

	public void setMinim(Object minim) {
		Minim = minim;
	}

	public Object getHumidity() {
		return Humidity;
	}

	public void setHumidity(Object humidity) {
		Humidity = humidity;
	}

	public Object getWeather() {
		return Weather;
	}

	public void setWeather(Object weather) {
		Weather = weather;
	}

	public Object getWeatherDate() {
		return WeatherDate;
	}

	public void setWeatherDate(Object weatherDate) {
		WeatherDate = weatherDate;
	}

	public Object getWeek() {
		return Week;
	}

	public void setWeek(Object week) {
		Week = week;
	}

	public Object getWind() {
		return Wind;
	}

	public void setWind(Object wind) {
		Wind = wind;
	}

	public Object getWeatherImage() {
		return WeatherImage;
	}

	public void setWeatherImage(Object weatherImage) {
		WeatherImage = weatherImage;
	}

	public Object getTemp() {
		return temp;
	}

	public void setTemp(Object temp) {
		this.temp = temp;
	}

	public Object getSD() {
		return SD;
	}

	public void setSD(Object sD) {
		SD = sD;
	}

	public Object getWarningType() {
		return WarningType;
	}

	public void setWarningType(Object warningType) {
		WarningType = warningType;
	}
}
