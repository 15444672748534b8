package com.weibo.org.sian;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * HTTP for the Sina client: form encoding, the sign-in redirect's parameters and the API call with
 * the Authorization header set by setAuthorization.
 */
public class Utility {
	private static Oauth2AccessTokenHeader mAuth;

	public static void setAuthorization(Oauth2AccessTokenHeader auth) {
		mAuth = auth;
	}

	/**
	 * "key=value&..." with keys and values form-encoded (UTF-8).
	 */
	public static String encodeUrl(WeiboParameters parameters) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < parameters.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(parameters.getKey(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(parameters.getValue(i), "UTF-8"));
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	/**
	 * The decoded parameters of the URL's query and of its fragment (the token sign-in answers in
	 * the fragment, a refusal in the query), for any scheme. A bad URL gives what could be read.
	 */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int query = url.indexOf('?');
		int fragment = url.indexOf('#');
		if (query >= 0 && (fragment < 0 || query < fragment)) {
			decodeUrl(url.substring(query + 1, fragment < 0 ? url.length() : fragment), values);
		}
		if (fragment >= 0) {
			decodeUrl(url.substring(fragment + 1), values);
		}
		return values;
	}

	private static void decodeUrl(String s, Bundle values) {
		for (String pair : s.split("&")) {
			String[] item = pair.split("=", 2);
			try {
				if (item[0].length() > 0) {
					values.putString(URLDecoder.decode(item[0], "UTF-8"),
							item.length > 1 ? URLDecoder.decode(item[1], "UTF-8") : "");
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Calls url (GET: parameters in the query; POST: a form body) and returns the reply for HTTP 200.
	 * Any other reply is thrown as the service's error ("error", "error_code") or its status.
	 */
	public static String openUrl(Context context, String url, String method,
			WeiboParameters params, Token token) throws WeiboException {
		try {
			String query = encodeUrl(params);
			boolean post = "POST".equals(method);
			HttpURLConnection con = (HttpURLConnection) new URL(
					post || query.length() == 0 ? url : url + "?" + query).openConnection();
			try {
			con.setRequestMethod(method);
			con.setConnectTimeout(25000);
			con.setReadTimeout(20000);
			if (mAuth != null && token != null) {
				con.setRequestProperty("Authorization", mAuth.getWeiboAuthHeader(token));
			}
			if (post) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = con.getOutputStream();
				os.write(query.getBytes("UTF-8"));
				os.close();
			}
			int code = con.getResponseCode();
			InputStream is = code < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; is != null && (n = is.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			if (is != null) {
				is.close();
			}
			String result = body.toString("UTF-8");
			if (code != 200) {
				try {
					JSONObject json = new JSONObject(result);
					throw new WeiboException(json.getString("error"), json.getInt("error_code"));
				} catch (org.json.JSONException e) {
					throw new WeiboException(result, code);
				}
			}
			return result;
			} finally {
				con.disconnect();
			}
		} catch (java.io.IOException e) {
			throw new WeiboException(e.toString(), -1);
		}
	}
}
