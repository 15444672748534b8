/*
 * Reads device identifiers and display size through a single shared instance whose static context
 * is replaced on each getPhoneBaseInfo call. The identifier methods fetch TelephonyManager again
 * on every call. The display methods cast the stored context to Activity, so they work only after
 * getPhoneBaseInfo was given an Activity; any other Context makes the cast throw
 * ClassCastException.
 */
package com.ralrivia.wirelessqd.webservice;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.util.UUID;

/**  
 * 获取手机基本信息
 */
public class PhoneBaseInfo {
	static PhoneBaseInfo phoneBaseInfo = new PhoneBaseInfo();

	static Context mContext;
	private static TelephonyManager telephonyManager;

	public static PhoneBaseInfo getPhoneBaseInfo(Context mcontext) {
		mContext = mcontext;
		return phoneBaseInfo;
	}

	/**
	 * 获取手机IMSI
	 */
	public String getPhoneIMSI() {
		telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}

	/**
	 * 获取手机唯一标示
	 */
	public String getPhoneUUID() {
		telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		String tmDevice, androidId, uuid;
		// Concatenating with "" turns a null device id into the text "null", so the hashCode call
		// below cannot throw.
		tmDevice = "" + telephonyManager.getDeviceId();
		try {
			androidId = ""
					+ android.provider.Settings.Secure.getString(mContext
							.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
			// The most significant 64 bits come from the Android ID's hash, and the least
			// significant from the device id's hash shifted left by 32, so the low 32 bits are
			// always zero. Any exception on this path falls back to getIMEI.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32));
			if (deviceUuid != null) {
				uuid = deviceUuid.toString();
			} else {
				uuid = getIMEI();
			}
		} catch (Exception e) {
			uuid = getIMEI();
		}

		return uuid;
	}

	/**
	 * 获取IMEI号
	 */
	public String getIMEI() {
		telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	/**
	 * 获取屏幕宽度
	 */
	public String getScreenWidth() {
		Display display = ((Activity) mContext).getWindow().getWindowManager()
				.getDefaultDisplay();
		int width = display.getWidth();
		return String.valueOf(width);
	}

	/**
	 * 获取屏幕高度
	 */
	public String getScreenHeight() {
		Display display = ((Activity) mContext).getWindow().getWindowManager()
				.getDefaultDisplay();
		int height = display.getHeight();
		return String.valueOf(height);
	}

	// 按屏幕像素总数选择请求图片的尺寸编号
	public int getRequestImageId() {
		Display display = ((Activity) mContext).getWindow().getWindowManager()
				.getDefaultDisplay();

		int screenHeight =display.getHeight();
		int screenWidth = display.getWidth();
		// Only the pixel product is compared, so width and height may be in either order; a
		// product missing from the table, e.g. 720 × 1280 = 921600, returns 3.
		if (screenHeight * screenWidth == 76800) {
			return 1;
		} else if (screenHeight * screenWidth == 153600) {
			return 2;
		} else if (screenHeight * screenWidth == 384000) {
			return 3;
		}else if (screenHeight * screenWidth == 409920) {
			return 4;
		}
		else if (screenHeight * screenWidth == 518400) {
			return 5;
		}
		else if (screenHeight * screenWidth == 614400) {
			return 6;
		}
		else {
			return 3;
		}
	}
}
