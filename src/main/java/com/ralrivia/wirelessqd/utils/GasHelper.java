/*
 * Keeps one static list of gas station records for the whole process; the getter returns whatever
 * was last stored, null before the first assignment.
 */
package com.ralrivia.wirelessqd.utils;

import com.ralrivia.wirelessqd.entity.GasStationInfo;

import java.util.ArrayList;

/**
 * 功能描述：保存加油站的相关信息
 * 
 * 
 */
public class GasHelper {
	public static ArrayList<GasStationInfo> arrList;// 从数据获取的加油站基本信息

	public static ArrayList<GasStationInfo> getArrList() {
		return arrList;
	}

	public static void setArrList(ArrayList<GasStationInfo> arrList) {
		GasHelper.arrList = arrList;
	}
}
