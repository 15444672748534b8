package com.ralrivia.org.utils;

import android.content.Context;
import android.provider.Settings;

import com.weibo.org.utils.NetWorkConnectionUtil;

/**
 * Network state checks of the app screens.
 */
public class NetUtils {

	/**
	 * True when a network is available and connected (wifi or mobile data).
	 */
	public static boolean isNetworkAvailable(Context context) {
		return NetWorkConnectionUtil.connectionNetWork(context);
	}

	/**
	 * True when the device is in airplane mode.
	 */
	public static boolean isAirplaneMode(Context context) {
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
