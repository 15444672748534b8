/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had: a result type of
 * MKSearchListener that the stand-in search never produces (the app only names it).
 */
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
