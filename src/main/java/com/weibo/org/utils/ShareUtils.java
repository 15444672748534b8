package com.weibo.org.utils;

import android.content.Context;

/**
 * The same wrapper as the app's ShareUtils, over the weibo file IShareUtils.SHARENAME
 * ("weiboShareInfo"), plus the int-with-default and long values the weibo screens store.
 */
public class ShareUtils extends com.ralrivia.org.utils.ShareUtils {

	protected ShareUtils(Context context) {
		super(context, IShareUtils.SHARENAME);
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
