package com.weibo.org.sian;

/**
 * The access token that the Sina sign-in grants; sent with every API call.
 */
public class AccessToken extends Token {

	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}
