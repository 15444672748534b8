/*
 * Holds one train search result: an id, the train number, and the departure and arrival stations
 * with their times. All six fields default to the empty string.
 */
package com.ralrivia.wirelessqd.entity;

public class TrainSearchInfo {
	/**
	 * { "Id":"ID", "TrainNum":"车次", "OriginatingStation":"起点站",
	 * "OriginatingTime":"起点站发车时间", "EndStation":"终点站", "EndTime":"终点站到达时间" }
	 */
	private Object Id = "";//ID
	private Object TrainNum = "";// 车次
	private Object OriginatingStation = "";// 起点站
	/**
	 * The time fields are untyped and unparsed, and an unset time is "". Working out a journey
	 * length from OriginatingTime and EndTime means converting both first.
	 */
	private Object OriginatingTime = "";// 起点站发车时间
	private Object EndStation = "";// 终点站
	private Object EndTime = "";// 终点站到达时间

	public Object getId() {
		return Id;
	}

	public void setId(Object id) {
		Id = id;
	}

	public Object getTrainNum() {
		return TrainNum;
	}

	public void setTrainNum(Object trainNum) {
		TrainNum = trainNum;
	}

	public Object getOriginatingStation() {
		return OriginatingStation;
	}

	public void setOriginatingStation(Object originatingStation) {
		OriginatingStation = originatingStation;
	}

	public Object getOriginatingTime() {
		return OriginatingTime;
	}

	public void setOriginatingTime(Object originatingTime) {
		OriginatingTime = originatingTime;
	}

	public Object getEndStation() {
		return EndStation;
	}

	public void setEndStation(Object endStation) {
		EndStation = endStation;
	}

	public Object getEndTime() {
		return EndTime;
	}

	public void setEndTime(Object endTime) {
		EndTime = endTime;
	}

}
