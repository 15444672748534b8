/*
 * Posts a text message to Tencent Weibo's t/add endpoint, signed with OAuth 1.0 HMAC-SHA1. It uses
 * the consumer key and secret from preferences and the access token and secret passed in. It
 * builds a base string of the same parameters sent in the form body, then sends them as a UTF-8
 * form POST through a DefaultHttpClient created per call. The call blocks, and it returns the
 * response body on status 200 or the string "false" otherwise.
 */
package com.weibo.org.tencent;

import android.content.Context;
import android.util.Log;

import com.weibo.org.utils.ShareUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class WeiboQQAPI {


	public static String shareMessage(String oauth_access_token,String oauth_access_secret,
			String content,Context context)
	{
		ShareUtils _mShareUtils = ShareUtils.getInstance(context);
		OauthUtils oauth = new OauthUtils(_mShareUtils.getStringValues("tencent_key"),
				_mShareUtils.getStringValues("tencent_secret"));

		String oauth_nonce = UtilsWkhb.getRandomString(32);
		String oauth_timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		BaseStringTencent bs = new BaseStringTencent();
		bs.setHttpMethod("POST");
		// This literal equals TENCENT_SHAREURL used for the POST, and the two must stay identical
		// for the signature to verify.
		bs.setURL("http://open.t.qq.com/api/t/add");

		oauth.oauth_access_token = oauth_access_token;
		oauth.oauth_access_secret = oauth_access_secret;

		bs.addParams("oauth_consumer_key",oauth.oauth_consumer_key);
		bs.addParams("oauth_token",oauth_access_token);
		bs.addParams("oauth_nonce",oauth_nonce);
		bs.addParams("oauth_timestamp",oauth_timestamp);
		bs.addParams("oauth_signature_method","HMAC-SHA1");
		bs.addParams("oauth_version", "1.0");
		bs.addParams("format","json");
		// The base string receives the content already URL-encoded, while the form gets the raw
		// content for UrlEncodedFormEntity to encode.
		bs.addParams("content",URLEncoder.encode(content));
		// The empty clientip, jing and wei values are signed and also sent, so both parameter
		// lists match.
		bs.addParams("clientip","");
		bs.addParams("jing","");
		bs.addParams("wei","");

		String baseStrnig = bs.getBaseString();
		// The key is the consumer secret joined by "&" to the caller's access secret.
		oauth.oauth_signature = UtilsWkhb.getSignature(baseStrnig,oauth.oauth_consumer_secret + "&" + oauth.oauth_access_secret);

		Log.v("weibo","<---->" + oauth.oauth_consumer_key);

		// "false" remains the result for any non-200 status or exception.
		String responseBody = "false";

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(ITencentUirls.TENCENT_SHAREURL);
			// Only a 20 s socket read timeout is set; no connect timeout is set.
			httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("oauth_consumer_key", oauth.oauth_consumer_key));
			params.add(new BasicNameValuePair("oauth_token", oauth_access_token));
			params.add(new BasicNameValuePair("oauth_version", "1.0"));
			params.add(new BasicNameValuePair("oauth_signature_method", "HMAC-SHA1"));
			params.add(new BasicNameValuePair("oauth_signature", oauth.oauth_signature));
			params.add(new BasicNameValuePair("oauth_nonce", oauth_nonce));
			params.add(new BasicNameValuePair("oauth_timestamp", oauth_timestamp));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("content", content));
			params.add(new BasicNameValuePair("clientip", ""));
			params.add(new BasicNameValuePair("jing", ""));
			params.add(new BasicNameValuePair("wei", ""));

			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");

			httpPost.setEntity(entity);

			HttpResponse httpResponse;
			httpResponse = httpClient.execute(httpPost);

			StatusLine status = httpResponse.getStatusLine();
			int statusCode = status.getStatusCode();
			if (statusCode == 200) {
				responseBody = EntityUtils.toString(httpResponse.getEntity());
			} else if (httpResponse.getEntity() != null) {
				// The unread body is consumed so the connection is released.
				httpResponse.getEntity().consumeContent();
			}
		} catch (Exception e) {
			Log.e("weibo", "share failed", e);
		} finally {
			// Shutting down in finally closes this call's client on every path.
			httpClient.getConnectionManager().shutdown();
		}



		return responseBody;
	}
}
