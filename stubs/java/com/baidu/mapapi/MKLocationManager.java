/*
 * Stand-in for the Baidu map SDK's MKLocationManager (com.baidu.mapapi), which can't be had: a
 * location device. Each requestLocationUpdates delivers one fix on the main thread, taken from the
 * location stand-in (com.baidu.location.LocationClient, system property "stubs.location"), while a
 * provider is enabled; removeUpdates drops a fix not yet delivered.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {

	/** Provider numbers as the SDK has them: 0 GPS, 1 network. */
	private final boolean[] enabled = { true, true };
	private final Context context;
	private final Map<LocationListener, LocationClient> pending = new HashMap<LocationListener, LocationClient>();

	MKLocationManager(Context context) {
		this.context = context;
	}

	public void enableProvider(int provider) {
		enabled[provider] = true;
	}

	public void disableProvider(int provider) {
		enabled[provider] = false;
	}

	public void requestLocationUpdates(final LocationListener listener) {
		if (!enabled[0] && !enabled[1]) {
			return;
		}
		removeUpdates(listener);
		final LocationClient client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation fix) {
				pending.remove(listener);
				client.stop();
				Location location = new Location(enabled[1] ? "network" : "gps");
				location.setLatitude(fix.getLatitude());
				location.setLongitude(fix.getLongitude());
				listener.onLocationChanged(location);
			}

			@Override
			public void onReceivePoi(BDLocation fix) {
			}
		});
		pending.put(listener, client);
		client.start();
	}

	public void removeUpdates(LocationListener listener) {
		LocationClient client = pending.remove(listener);
		if (client != null) {
			client.stop();
		}
	}
}
