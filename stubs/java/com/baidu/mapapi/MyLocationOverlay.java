/*
 * Stand-in for the Baidu map SDK's MyLocationOverlay (com.baidu.mapapi), which can't be had: the
 * "you are here" layer; draws nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		enabled = true;
		return true;
	}

	public void disableMyLocation() {
		enabled = false;
	}
}
