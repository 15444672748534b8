/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had: one place found by
 * MKSearch.
 */
package com.baidu.mapapi;

public class MKPoiInfo {

	public GeoPoint pt;
	public String name;
	public String phoneNum;
	public String address;
}
