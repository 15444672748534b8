/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which can't be had.
 * A plain location device: after start() it delivers one fix on the main thread to every
 * registered listener. The position comes from the system property "stubs.location"
 * ("latitude,longitude"), by default 36.103441,120.392998 (the point the app's map code uses,
 * which the service stand-in's data lie around).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String LOCATION_PROPERTY = "stubs.location";
	private static final String DEFAULT_LOCATION = "36.103441,120.392998";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The fix is posted, so listeners registered right after start() still receive it.
	 */
	public void start() {
		started = true;
		handler.post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
				BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
						Double.parseDouble(parts[1].trim()));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
