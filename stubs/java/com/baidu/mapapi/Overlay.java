/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi), which can't be had: a layer of a
 * MapView; draws nothing and takes no taps unless a subclass does.
 */
package com.baidu.mapapi;

public class Overlay {

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
