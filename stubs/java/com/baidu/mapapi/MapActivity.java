/*
 * Stand-in for the Baidu map SDK's MapActivity (com.baidu.mapapi), which can't be had: a plain
 * Activity that hosts a MapView.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	public boolean initMapActivity(BMapManager manager) {
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
