/*
 * Stand-in for the Baidu map SDK's MapController (com.baidu.mapapi), which can't be had: moves
 * the centre of its MapView (at once; the stand-in does not animate).
 */
package com.baidu.mapapi;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}
}
