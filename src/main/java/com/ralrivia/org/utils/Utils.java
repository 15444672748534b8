package com.ralrivia.org.utils;

import android.content.Context;
import android.os.Environment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: names from URLs, input checks, sizes, dates.
 */
public class Utils {

	private static final Pattern DATE = Pattern.compile("^(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2})");

	/**
	 * A file or cache name made from a URL: every character other than letters, digits, '.',
	 * '-' and '_' becomes '_'. The same URL always gives the same name, and a name passed in
	 * again comes back unchanged.
	 */
	public static String convertStr(String url) {
		return url.replaceAll("[^\\w.-]", "_");
	}

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * True when external storage is mounted for reading and writing.
	 */
	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The day of a date text as yyyy-MM-dd ("2013/5/1 10:20:00" gives "2013-05-01"); text that
	 * does not start with a date is returned as it is.
	 */
	public static String getFormatDate(String date) {
		if (date == null) {
			return "";
		}
		Matcher matcher = DATE.matcher(date.trim());
		if (!matcher.find()) {
			return date;
		}
		return String.format("%s-%02d-%02d", matcher.group(1),
				Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
	}
}
