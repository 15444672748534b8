/*
 * Stand-in for the CNZZ mobile analytics SDK (com.cnzz.mobile.android.sdk.MobileProbe), which
 * can't be had: the screens report their create/resume/pause and caught errors to it. Plain and
 * without effect: analytics are not part of the app's jobs; nothing is sent or stored.
 */
package com.cnzz.mobile.android.sdk;

import android.content.Context;

public class MobileProbe {

	public static void onCreate(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onError(Context context, String message) {
	}
}
