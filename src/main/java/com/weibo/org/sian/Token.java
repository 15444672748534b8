package com.weibo.org.sian;

/**
 * A token with its secret, as handed out by a service's sign-in. The expiry is kept as the
 * service gave it (expires_in, seconds).
 */
public class Token {
	private String mToken = "";
	private String mSecret = "";
	private long mExpiresIn = 0;

	/**
	 * From a service's token reply, "oauth_token=...&oauth_token_secret=...".
	 */
	public Token(String tokenString) {
		for (String pair : tokenString.split("&")) {
			String[] item = pair.split("=", 2);
			if (item.length == 2 && item[0].equals("oauth_token")) {
				mToken = item[1];
			} else if (item.length == 2 && item[0].equals("oauth_token_secret")) {
				mSecret = item[1];
			}
		}
	}

	public Token(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public String getToken() {
		return mToken;
	}

	public String getSecret() {
		return mSecret;
	}

	public long getExpiresIn() {
		return mExpiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		mExpiresIn = expiresIn;
	}
}
