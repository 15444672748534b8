/*
 * A mutable holder for Tencent OAuth 1.0 state, shared by the handshake steps and the share call.
 * It defaults to HMAC-SHA1, version 1.0 and a literal "null" callback, and every other field stays
 * empty until filled. oauth_token and oauth_token_secret hold the request token, and the
 * oauth_access_* fields hold the final credentials.
 */
package com.weibo.org.tencent;

import net.javawind.t_api.beans.OAuth;

public class OauthUtils extends OAuth {
	public String format = "json";
	public String oauth_callback = "null";
	public String oauth_nonce = "";
	public String oauth_signature = "";
	public String oauth_signature_method = "HMAC-SHA1";
	public String oauth_version = "1.0";
	public String oauth_timestamp = "";
	public String oauth_consumer_key = "";
	public String oauth_consumer_secret = "";
	public String oauth_token = "";
	public String oauth_token_secret = "";
	public String oauth_verifier = "";

	public String oauth_access_token = "";
	public String oauth_access_secret = "";

	public OauthUtils(String oauth_consumer_key, String oauth_consumer_secret) {
		this.oauth_consumer_key = oauth_consumer_key;
		this.oauth_consumer_secret = oauth_consumer_secret;
	}
}
