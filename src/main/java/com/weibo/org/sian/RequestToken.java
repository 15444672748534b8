/*
 * Wraps a token string as a request token, passing it to Token unchanged.
 */
package com.weibo.org.sian;

public class RequestToken extends Token {

    public RequestToken(final String tokenString) {
        super(tokenString);
    }
}
