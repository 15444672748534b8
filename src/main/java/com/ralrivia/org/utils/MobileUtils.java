/*
 * Reads device identity and network details from the telephony and connectivity system services
 * and returns each as a string. The IMSI, IMEI, phone number and UUID helpers share one lazily
 * fetched static TelephonyManager, so the context passed on the first call supplies it for all
 * later ones. getOperator and getNewworkType sort the active network into small string codes.
 */
package com.ralrivia.org.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class MobileUtils {

	private static final String Tag = "MobileUtils";
	private static boolean DEBUG = false;
	private static TelephonyManager telephonyManager;

	// wifi网络
	public final static String WIFICODE = "0";
	// 电信网络
	public final static String TELECOMCODE = "1";
	// 联通网络
	public final static String UNICOMCODE = "2";
	// 移动网络
	public final static String MOBILECODE = "3";

	public static String getPhoneIMSI(Context mContext) {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		// Concatenating "" turns a null subscriber id into the text "null"; "" comes back only
		// when no TelephonyManager was obtained.
		String imsi = telephonyManager == null ? ""
				: telephonyManager.getSubscriberId() + "";
		return imsi;
	}

	public static String getPhoneUUID(Context mContext) {
		String uuid = "";
		try {

			if (telephonyManager == null) {
				telephonyManager = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
			}

			final String tmDevice, androidId;
			tmDevice = telephonyManager.getDeviceId();
			androidId = Settings.Secure.getString(
					mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			UUID deviceUuid = null;
			// The ANDROID_ID hash fills the high 64 bits and the device id hash, shifted left by
			// 32, fills the low 64, so the low 32 bits are always zero. A null device id throws
			// here, and the catch falls back to getIMEI.
			if (null != androidId)
				deviceUuid = new UUID(androidId.hashCode(),
						((long) tmDevice.hashCode() << 32));
			if (deviceUuid == null) {
				uuid = getIMEI(mContext);
			} else {
				uuid = deviceUuid.toString();
			}

		} catch (Exception e) {
			if (DEBUG)
				Log.d(Tag, "getPhoneUUID()异常");
			uuid = getIMEI(mContext);
		}
		if (DEBUG)
			Log.d(Tag, "return uuid" + uuid);
		return uuid;
	}

	public static String getIMEI(Context mContext) {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String imei = telephonyManager == null ? ""
				: telephonyManager.getDeviceId() + "";
		return imei;
	}



	public static String getOperator(Context context) {
		String operatorCode = "";
		try {
			ConnectivityManager connectivitymanager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivitymanager
					.getActiveNetworkInfo();

			if (networkinfo != null) {
				int type = networkinfo.getType();

				if (type == ConnectivityManager.TYPE_WIFI) {
					operatorCode = WIFICODE;
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					int state = ((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getSimState();
					// An absent SIM leaves the code empty; a null IMSI throws and is caught, which
					// gives WIFICODE.
					if (state != TelephonyManager.SIM_STATE_ABSENT) {
						TelephonyManager telephonyManager = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						String IMSI = telephonyManager.getSubscriberId();
						// IMSI prefixes map to the constants above; any other prefix also leaves
						// the result empty.
						if (IMSI.startsWith("46000")
								|| IMSI.startsWith("46002")) {
							operatorCode = MOBILECODE;
						} else if (IMSI.startsWith("46001")) {
							operatorCode = UNICOMCODE;
						} else if (IMSI.startsWith("46003")) {
							operatorCode = TELECOMCODE;
						}
					}
				}
			}

		} catch (Exception ex) {
			operatorCode = WIFICODE;
		}
		return operatorCode;
	}

	public static String getNewworkType(Context context) {
		int type = 0;
		try {
			ConnectivityManager connectivitymanager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivitymanager
					.getActiveNetworkInfo();

			if (networkinfo != null) {
				type = networkinfo.getType();
			}
			// TYPE_MOBILE equals 0, the same as the default, so networkinfo is checked again to
			// keep "no network" apart from mobile. Results: mobile "2", Wi-Fi "1" (unlike
			// WIFICODE), no active network "0", and any other type its raw ConnectivityManager
			// value, e.g. "9" for Ethernet.
			if (networkinfo != null && type == ConnectivityManager.TYPE_MOBILE) {
				type = 2;
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				type = 1;
			}
		} catch (Exception ex) {
			Log.v("csh", "getNewworkType   " + type);
		}
		return type + "";
	}
	/**
	 * 得到手机的电话号码
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getPhoneNumber(Context mContext) {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String phoneNumner = telephonyManager == null ? ""
				: telephonyManager.getLine1Number() + "";
		return phoneNumner;
	}
}
