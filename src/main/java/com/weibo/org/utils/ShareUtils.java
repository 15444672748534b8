package com.weibo.org.utils;

import android.content.Context;

import net.ralrivia.kzs.activity.R;

/**
 * The same wrapper as the app's ShareUtils, over the weibo file IShareUtils.SHARENAME
 * ("weiboShareInfo"), plus the int-with-default and long values the weibo screens store.
 * The app's keys, secrets and redirect URL at the two services are read from this file but
 * written by no screen: they are seeded here, when absent, from the settings in
 * res/values/strings_weibo.xml.
 */
public class ShareUtils extends com.ralrivia.org.utils.ShareUtils {

	private static final String[] SETTINGS = { IShareUtils.SINA_KEY, IShareUtils.SINA_SECRET,
			IShareUtils.SINA_REDIRECT_URL, IShareUtils.TENCENT_KEY, IShareUtils.TENCENT_SECRET };
	private static final int[] SETTING_IDS = { R.string.sina_key, R.string.sina_secret,
			R.string.sina_redirect_url, R.string.tencent_key, R.string.tencent_secret };

	protected ShareUtils(Context context) {
		super(context, IShareUtils.SHARENAME);
		for (int i = 0; i < SETTINGS.length; i++) {
			if (!getShare().contains(SETTINGS[i])) {
				setStringValues(SETTINGS[i], context.getString(SETTING_IDS[i]));
			}
		}
	}

	public static ShareUtils getInstance(Context context) {
		return new ShareUtils(context);
	}

	public int getInt(String key, int defValue) {
		return getShare().getInt(key, defValue);
	}

	public long getLongValues(String key) {
		return getShare().getLong(key, 0);
	}

	public void setLongValues(String key, long value) {
		getShare().edit().putLong(key, value).commit();
	}
}
