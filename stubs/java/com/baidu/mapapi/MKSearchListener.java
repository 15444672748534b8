/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had: receiver of MKSearch
 * results.
 */
package com.baidu.mapapi;

public interface MKSearchListener {

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetPoiResult(MKPoiResult result, int type, int error);

	void onGetAddrResult(MKAddrInfo result, int error);
}
