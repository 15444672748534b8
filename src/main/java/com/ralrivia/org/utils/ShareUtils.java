package com.ralrivia.org.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper over the app's file IShareUtils.SHARENAME ("shareInfo").
 * Missing values read as "" (strings), -1 (ints) and false (booleans).
 */
public class ShareUtils implements IShareUtils {

	private SharedPreferences sharedPreferences;

	protected ShareUtils(Context context, String shareName) {
		sharedPreferences = context.getApplicationContext().getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
	}

	/**
	 * The platform keeps one SharedPreferences object per file, so every wrapper handed out here
	 * sees the same values.
	 */
	public static ShareUtils getInstance(Context context) {
		return new ShareUtils(context, SHARENAME);
	}

	protected SharedPreferences getShare() {
		return sharedPreferences;
	}

	public String getStringValues(String key) {
		return sharedPreferences.getString(key, "");
	}

	public void setStringValues(String key, String value) {
		sharedPreferences.edit().putString(key, value).commit();
	}

	public int getIntValues(String key) {
		return sharedPreferences.getInt(key, -1);
	}

	public void setIntValues(String key, int value) {
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public boolean getBooleanValues(String key) {
		return sharedPreferences.getBoolean(key, false);
	}

	public void setBooleanValues(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public void removeShareValues(String key) {
		sharedPreferences.edit().remove(key).commit();
	}
}
