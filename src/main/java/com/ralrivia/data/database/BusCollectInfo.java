/*
 * Plain holder for one saved bus entry: line name, stop name, line id, one-way id, stop number and
 * line type, plus the row id. All fields are strings with no checks, and BusConllectDao fills them
 * from table columns.
 */
package com.ralrivia.data.database;

public class BusCollectInfo {
    /**
     * Filled from the table's first column on reads; addBusConllect never writes it, so the value
     * comes from the table.
     */
    private String busId;
    private String busLineName;
    private String busStopName;
    private String busLineId;
    private String busOnewayId;
    private String busStopsNumber;
    private String busLineType;

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public void setBusStopName(String busStopName) {
        this.busStopName = busStopName;
    }

    public String getBusLineId() {
        return busLineId;
    }

    public void setBusLineId(String busLineId) {
        this.busLineId = busLineId;
    }

    public String getBusOnewayId() {
        return busOnewayId;
    }

    public void setBusOnewayId(String busOnewayId) {
        this.busOnewayId = busOnewayId;
    }

    public String getBusStopsNumber() {
        return busStopsNumber;
    }

    public void setBusStopsNumber(String busStopsNumber) {
        this.busStopsNumber = busStopsNumber;
    }

    public String getBusLineType() {
        return busLineType;
    }

    public void setBusLineType(String busLineType) {
        this.busLineType = busLineType;
    }
}
