package com.weibo.org.sian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The Sina microblog client, one per process: the app's key and secret, the sign-in redirect URL
 * and the access token. authorize opens the sign-in page (OAuth 2.0, token flow) in
 * SinaAuthorActivity; request calls the API with the token.
 */
public class Weibo {
	/** API base (the sign-in and API stand-in of this build; see stubs/hosts). */
	public static String SERVER = "http://api.weibo.example:8004/2/";
	public static String URL_OAUTH2_ACCESS_AUTHORIZE = "http://api.weibo.example:8004/oauth2/authorize";

	private static Weibo mWeiboInstance = null;
	private String mAppKey = "";
	private String mAppSecret = "";
	private String mRedirectUrl = "";
	private AccessToken mAccessToken = null;

	public synchronized static Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		mAppKey = appKey;
		mAppSecret = appSecret;
	}

	public String getRedirectUrl() {
		return mRedirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		mRedirectUrl = redirectUrl;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	public Token getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Opens the sign-in page for this app; the page ends at the redirect URL with the token.
	 */
	public void authorize(Activity activity) {
		WeiboParameters parameters = new WeiboParameters();
		parameters.add("client_id", mAppKey);
		parameters.add("response_type", "token");
		parameters.add("redirect_uri", mRedirectUrl);
		parameters.add("display", "mobile");
		Intent intent = new Intent(activity, SinaAuthorActivity.class);
		intent.putExtra("url", URL_OAUTH2_ACCESS_AUTHORIZE + "?" + Utility.encodeUrl(parameters));
		activity.startActivity(intent);
	}

	/**
	 * Calls the API (not on the main thread) and returns its reply.
	 */
	public String request(Context context, String url, WeiboParameters params,
			String httpMethod, Token token) throws WeiboException {
		return Utility.openUrl(context, url, httpMethod, params, token);
	}
}
