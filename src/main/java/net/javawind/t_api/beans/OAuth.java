package net.javawind.t_api.beans;

/**
 * The base of the Tencent OAuth 1.0 parameter holder (com.weibo.org.tencent.OauthUtils), which
 * declares all of its fields itself.
 */
public class OAuth {
}
