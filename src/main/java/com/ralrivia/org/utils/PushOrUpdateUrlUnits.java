/*
 * Builds a GET URL by appending fixed query parameters read from a ParamEntity, URL-encoding each
 * value except push.
 */
package com.ralrivia.org.utils;

import com.ralrivia.wirelessqd.webservice.ParamEntity;

import java.net.URLEncoder;

public class PushOrUpdateUrlUnits {

	static String split = "&";

	public static String getLastUrl(String url, ParamEntity paramEntity) {
		// String.valueOf makes a null base URL appear as "null"; the one-argument encode uses the
		// platform default charset and throws on a null getter result.
		StringBuilder builder = new StringBuilder(String.valueOf(url));
		builder.append("?sys=").append(URLEncoder.encode(paramEntity.getSys()));
		builder.append(split).append("os=")
				.append(URLEncoder.encode(paramEntity.getOs()));
		// uid is sent with an empty value, giving "...&uid=&imei=...".
		builder.append(split).append("uid=");
		builder.append(split).append("imei=")
				.append(URLEncoder.encode(paramEntity.getImei()));
		builder.append(split).append("imsi=")
				.append(URLEncoder.encode(paramEntity.getImsi()));
		builder.append(split).append("currVer=")
				.append(URLEncoder.encode(paramEntity.getCurrVer()));
		builder.append(split).append("verCode=")
				.append(URLEncoder.encode(paramEntity.getVerCode()));
		builder.append(split).append("verName=")
				.append(URLEncoder.encode(paramEntity.getVerName()));
		builder.append(split).append("sid=")
				.append(URLEncoder.encode(paramEntity.getSid()));
		builder.append(split).append("deviceToken=")
				.append(URLEncoder.encode(paramEntity.getDeviceToken()));
		// push is appended as is, with no encoding.
		builder.append(split).append("push=")
				.append(paramEntity.getPush());

		return builder.toString();
	}

}
