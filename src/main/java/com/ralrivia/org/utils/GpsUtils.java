/*
 * Keeps the device's last known latitude and longitude in a process-wide singleton, fed by a Baidu
 * LocationClient, and measures great-circle distance from that point. getInstance returns the
 * shared object. startLocationGPS starts the client and registers one listener that stores the
 * first non-null fix and then stops the client. Until a fix arrives, getDistatce measures from
 * 0,0.
 */
package com.ralrivia.org.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.math.BigDecimal;

public class GpsUtils {

	private static GpsUtils gpsUtils = new GpsUtils();

	/**
	 * Static and overwritten by every getInstance and startLocationGPS call; the client is built
	 * from whichever context is current when mLocationClient is still null.
	 */
	private static Context _mContext;

	private final static double RADIUS = 6378.137;

	private double latitude = 0.0;
	private double longitude = 0.0;

	// gps 工具 --------------------------
	public LocationClient mLocationClient = null;
	/**
	 * Prevents a second listener from being added when startLocationGPS is called again on the
	 * reused client.
	 */
	private boolean listenerRegistered = false;

	public static GpsUtils getInstance(Context mContext) {
		_mContext = mContext;
		return gpsUtils;
	}

	/**
	 * 启动gps定位
	 */
	public void startLocationGPS(final Context context) {
		_mContext = context;
		try {
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(_mContext);
			}
			mLocationClient.start();
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setPriority(2);
			option.setScanSpan(80000);
			mLocationClient.setLocOption(option);
			if (!listenerRegistered) {
			mLocationClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceivePoi(BDLocation paramBDLocation) {

				}

				@Override
				public void onReceiveLocation(BDLocation paramBDLocation) {
					if (paramBDLocation != null) {
						latitude = paramBDLocation.getLatitude();
						longitude = paramBDLocation.getLongitude();
						setLatitude(paramBDLocation.getLatitude());
						setLongitude(paramBDLocation.getLongitude());

						// The string form of a double is never empty, so any non-null fix stops
						// the client here; a later startLocationGPS call restarts it.
						if (!TextUtils.isEmpty(latitude + "")
								|| !TextUtils.isEmpty(longitude + "")) {
							stopGps();
						}
						Log.v("gps", "--------" + latitude);
						Log.v("gps", "--------" + longitude);
					}
				}
			});
			listenerRegistered = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 计算当前位置与给定点(纬度,经度)之间的距离，单位为米
	 */
	public double getDistatce(double latitude2, double longitude2) {
		// Haversine formula on a sphere of RADIUS km; the result is turned into metres and rounded
		// half-up to two decimals, e.g. 0.0012345 km becomes 1.23.
		double radLat1 = (latitude * Math.PI / 180.0f);
		double radLat2 = (latitude2 * Math.PI / 180.0f);
		double a = radLat1 - radLat2;
		double b = (longitude - longitude2) * Math.PI / 180.0f;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * RADIUS;
		BigDecimal big = new BigDecimal(s * 1000);
		double distatce = big.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		return distatce;
	}

	public void stopGps() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
