package com.weibo.org.sian;

/**
 * A failed Sina call or sign-in: the service's error text and its error code (or the HTTP status,
 * -1 when no reply came).
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;
	private int statusCode = -1;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
