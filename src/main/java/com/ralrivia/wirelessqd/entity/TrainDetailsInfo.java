/*
 * Holds one stop on a train route: train number, station name, arrival and departure times, stop
 * sequence and stop type. All six fields default to the empty string, so getters return "" until
 * set.
 */
package com.ralrivia.wirelessqd.entity;

public class TrainDetailsInfo {
	/**
	 * { "TrainNum":"车次", "StationName":"站名", "InTime":"入站时间", "GoTime":"去往时间",
	 * "StationNo":"站序", "StationType":"站点类型（下站/出站）" }
	 */
	private Object TrainNum = "";// 车次
	private Object StationName = "";// 站名
	private Object InTime = "";// 入站时间
	private Object GoTime = "";// 去往时间
	/**
	 * Untyped and "" by default, so ordering stops by this sequence needs a numeric parse with a
	 * fallback for the empty default.
	 */
	private Object StationNo = "";// 站序
	private Object StationType = "";// 站点类型（下站/出站）

	public Object getTrainNum() {
		return TrainNum;
	}

	public void setTrainNum(Object trainNum) {
		TrainNum = trainNum;
	}

	public Object getStationName() {
		return StationName;
	}

	public void setStationName(Object stationName) {
		StationName = stationName;
	}

	public Object getInTime() {
		return InTime;
	}

	public void setInTime(Object inTime) {
		InTime = inTime;
	}

	public Object getGoTime() {
		return GoTime;
	}

	public void setGoTime(Object goTime) {
		GoTime = goTime;
	}

	public Object getStationNo() {
		return StationNo;
	}

	public void setStationNo(Object stationNo) {
		StationNo = stationNo;
	}

	public Object getStationType() {
		return StationType;
	}

	public void setStationType(Object stationType) {
		StationType = stationType;
	}

}
