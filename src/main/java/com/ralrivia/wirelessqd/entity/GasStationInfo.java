/*
 * Holds one gas station's name, contact, address, coordinates and distance as a serializable
 * mutable bean. The two-argument constructor builds a copy of an existing record with a new
 * distance.
 */
package com.ralrivia.wirelessqd.entity;

import java.io.Serializable;

/*
 *加油站信息
 */
public class GasStationInfo implements Serializable{

	private Object FS_Name;// 加油站名字
	private Object MobilePhone;// 电话号码
	private Object FS_Address;// 地址
	/**
	 * Coordinates are untyped Object; any distance math needs them converted to numbers first.
	 */
	private Object Longitude;// 经度
	private Object Latitude;// 纬度
	private Object Distance;// 距离

	public GasStationInfo() {
		super();
	}

	/**
	 * Copies five field references from info and stores distance autoboxed to a Double, e.g.
	 * passing 1.5 makes getDistance return Double 1.5; a null info throws NullPointerException.
	 */
	public GasStationInfo(double distance, GasStationInfo info) {
		super();
		this.FS_Name = info.getFS_Name();
		this.MobilePhone = info.getMobilePhone();
		this.FS_Address = info.getFS_Address();
		this.Longitude = info.getLongitude();
		this.Latitude = info.getLatitude();
		this.Distance = distance;
	}

	public Object getDistance() {
		return Distance;
	}

	public void setDistance(Object distance) {
		Distance = distance;
	}

	public Object getFS_Name() {
		return FS_Name;
	}

	public void setFS_Name(Object fSName) {
		FS_Name = fSName;
	}

	public Object getMobilePhone() {
		return MobilePhone;
	}

	public void setMobilePhone(Object mobilePhone) {
		MobilePhone = mobilePhone;
	}

	public Object getFS_Address() {
		return FS_Address;
	}

	public void setFS_Address(Object fSAddress) {
		FS_Address = fSAddress;
	}

	public Object getLongitude() {
		return Longitude;
	}

	public void setLongitude(Object longitude) {
		Longitude = longitude;
	}

	public Object getLatitude() {
		return Latitude;
	}

	public void setLatitude(Object latitude) {
		Latitude = latitude;
	}

}
