package com.weibo.org.sian;

/**
 * The Authorization header of the Sina API (OAuth 2.0): "OAuth2 " and the access token.
 */
public class Oauth2AccessTokenHeader {

	public String getWeiboAuthHeader(Token token) {
		return "OAuth2 " + token.getToken();
	}
}
