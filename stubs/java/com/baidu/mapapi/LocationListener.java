/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had: receiver of the fixes
 * that MKLocationManager delivers.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
