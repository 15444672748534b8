/*
 * Performs the two blocking network steps of Tencent's OAuth 1.0 handshake with HttpURLConnection
 * GET requests. requestToken fills the nonce, timestamp and consumer key, signs the request, and
 * stores the temporary oauth_token and oauth_token_secret in the given OauthUtils. accessToken
 * runs after the user has authorized and oauth_verifier has been set. It signs with the consumer
 * secret plus that token secret and stores the returned access token and secret. Both methods
 * mutate the shared OauthUtils, so requestToken must run first, and both must run off the main
 * thread.
 */
package com.weibo.org.tencent;

import android.content.Context;
import android.util.Log;

import com.weibo.org.utils.ShareUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class OauthClientWkHb {
	public static boolean requestToken(OauthUtils oauth,Context _context) {
		boolean requestResult = false;
		ShareUtils _mShareUtils = ShareUtils.getInstance(_context);

		// The consumer key is reread from preferences, replacing whatever the constructor stored.
		oauth.oauth_consumer_key = _mShareUtils.getStringValues("tencent_key");
		// The nonce is 32 random characters and the timestamp is in Unix seconds, for example
		// 1700000000123 ms becomes "1700000000".
		oauth.oauth_nonce = UtilsWkhb.getRandomString(32);
		oauth.oauth_timestamp =  String.valueOf(System.currentTimeMillis() / 1000);
		// The signed base string must contain the same parameters sent in the query. The literal
		// "null" callback here matches the query only while oauth.oauth_callback still holds its
		// default "null".
		BaseStringTencent baseStr = new BaseStringTencent();
		baseStr.setHttpMethod("GET");
		baseStr.setURL(ITencentUirls.REQUEST_TOKEN_URL);
		baseStr.addParams("oauth_consumer_key", oauth.oauth_consumer_key);
		baseStr.addParams("oauth_signature_method",oauth.oauth_signature_method);
		baseStr.addParams("oauth_callback", "null");
		baseStr.addParams("oauth_version", "1.0");
		baseStr.addParams("oauth_timestamp", oauth.oauth_timestamp);
		baseStr.addParams("oauth_nonce",oauth.oauth_nonce);
		// The signing key is the consumer secret plus "&" with an empty token secret, as OAuth 1.0
		// HMAC-SHA1 uses before any token exists.
		oauth.oauth_signature = UtilsWkhb.getSignature(baseStr.getBaseString(), _mShareUtils.getStringValues("tencent_secret") + "&");
		try {

			String params = "?oauth_callback=" + URLEncoder.encode(oauth.oauth_callback, "UTF-8")
			+ "&oauth_consumer_key=" + URLEncoder.encode(oauth.oauth_consumer_key, "UTF-8")
			+ "&oauth_nonce=" + URLEncoder.encode(oauth.oauth_nonce, "UTF-8")
			+ "&oauth_signature=" + URLEncoder.encode(oauth.oauth_signature, "UTF-8")
			+ "&oauth_signature_method=" + URLEncoder.encode(oauth.oauth_signature_method, "UTF-8")
			+ "&oauth_timestamp=" + URLEncoder.encode(oauth.oauth_timestamp, "UTF-8")
			+ "&oauth_version=" + URLEncoder.encode(oauth.oauth_version, "UTF-8");

			String urlStr = ITencentUirls.REQUEST_TOKEN_URL + params;

			Log.v("weibo", "tencent---->urlStr = " + urlStr);

			URL postUrl = new URL(urlStr);

			HttpURLConnection con = (HttpURLConnection) postUrl.openConnection();
			try {
			con.setRequestMethod("GET");
			// The connect timeout is 30 s and the read timeout is 20 s.
			con.setConnectTimeout(30000);
			con.setReadTimeout(20000);
			con.setDoInput(true);
			int code = con.getResponseCode();
			// A non-200 status leaves the result false without reading a body.
			if (code == 200) {
				InputStream is = con.getInputStream();
				BufferedReader br=new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuffer buf = new StringBuffer();
				String line=null;
				try {
				while((line=br.readLine())!=null){
					buf.append(line).append("\n") ;
				}
				} finally {
					br.close();
				}
				String result = buf.toString();
				Log.v("weibo", "tencent---->result length= " + result.length());
				// A 200 response counts only if the server confirms the callback. The body is then
				// split on "&" and "=", so
				// "oauth_token=abc&oauth_token_secret=def&oauth_callback_confirmed=true" yields
				// token "abc" and secret "def".
				if(result.contains("oauth_callback_confirmed=true")){
					requestResult = true;
					String[] arrStr = result.split("&");
					if(arrStr != null && arrStr.length > 0){
						for(String item : arrStr){
							String[] arrItem = item.split("=");
							if(arrItem[0].equalsIgnoreCase("oauth_token")){
								oauth.oauth_token = arrItem[1];
								requestResult = true;
							}else if(arrItem[0].equalsIgnoreCase("oauth_token_secret")){
								oauth.oauth_token_secret = arrItem[1];
							}
						}
					}
				}
			}
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			Log.e("weibo", "tencent requestToken--->" + e.toString());
		}
		return requestResult;
	}

	public static OauthUtils accessToken(OauthUtils oauth, Context _context) {

		// A fresh nonce and timestamp are generated because OAuth 1.0 expects new values per
		// request.
		oauth.oauth_nonce = UtilsWkhb.getRandomString(32);
		oauth.oauth_timestamp = String.valueOf(System.currentTimeMillis() / 1000);

		BaseStringTencent bs = new BaseStringTencent();
		bs.setHttpMethod("GET");
		bs.setURL(ITencentUirls.ACCESS_TOKEN_URL);

		// These seven parameters must match the ones placed in the query string below, or the
		// signature will not verify.
		bs.addParams("oauth_consumer_key", oauth.oauth_consumer_key);
		bs.addParams("oauth_nonce",oauth.oauth_nonce);
		bs.addParams("oauth_signature_method",oauth.oauth_signature_method);
		bs.addParams("oauth_timestamp",oauth.oauth_timestamp);
		bs.addParams("oauth_token",oauth.oauth_token);
		bs.addParams("oauth_verifier",oauth.oauth_verifier);
		bs.addParams("oauth_version",oauth.oauth_version);

		String baseStrnig = bs.getBaseString();

		// The key pairs the consumer secret with the request-token secret stored by requestToken.
		oauth.oauth_signature = UtilsWkhb.getSignature(baseStrnig, oauth.oauth_consumer_secret + "&" + oauth.oauth_token_secret);

		Log.i("weibo","<--->" + oauth.oauth_consumer_key);


		try {

		String params = "?oauth_consumer_key=" + URLEncoder.encode(oauth.oauth_consumer_key, "UTF-8")
					+ "&oauth_token=" + URLEncoder.encode(oauth.oauth_token, "UTF-8")
					+ "&oauth_signature_method=" + URLEncoder.encode(oauth.oauth_signature_method, "UTF-8")
					+ "&oauth_timestamp=" + URLEncoder.encode(oauth.oauth_timestamp, "UTF-8")
					+ "&oauth_nonce=" + URLEncoder.encode(oauth.oauth_nonce, "UTF-8")
					+ "&oauth_version=" + URLEncoder.encode(oauth.oauth_version, "UTF-8")
					+ "&oauth_signature=" + URLEncoder.encode(oauth.oauth_signature, "UTF-8")
					+ "&oauth_verifier=" + URLEncoder.encode(oauth.oauth_verifier, "UTF-8");
			String url = ITencentUirls.ACCESS_TOKEN_URL + params;

			Log.v("weibo", "access_token------>" + url);

			URL getUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) getUrl.openConnection();
			try {
			con.setRequestMethod("GET");
			// Both timeouts here are 3 s, much shorter than in requestToken.
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			con.setDoInput(true);
			int code = con.getResponseCode();
			if (code == 200) {
				InputStream is = con.getInputStream();
				BufferedReader br=new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuffer buf = new StringBuffer();
				String line=null;
				try {
				while((line=br.readLine())!=null){
					buf.append(line).append("\n") ;
				}
				} finally {
					br.close();
				}

				String result = buf.toString();
				Log.v("weibo","--->accessToken length " + result.length());
				// The access fields are filled only for matching keys. If neither key appears,
				// they keep their "" defaults.
				String[] arrStr = result.split("&");
				for(String item : arrStr){
					String[] arrItem = item.split("=");
					if(arrItem[0].equalsIgnoreCase("oauth_token")){
						oauth.oauth_access_token = arrItem[1];
					}else if(arrItem[0].equalsIgnoreCase("oauth_token_secret")){
						oauth.oauth_access_secret = arrItem[1];
					}
				}

			}
			} finally {
				con.disconnect();
			}

		} catch (Exception e) {
			// On any failure the same object is still returned with its access fields unchanged,
			// so callers detect failure by an empty oauth_access_token.
			Log.v("weibo", "---->" + e.toString());
			e.printStackTrace();
		}
		return oauth;
	}
}
