/*
 * Tencent Weibo OAuth 1.0 endpoints. AUTHORIZE_URL expects the request token appended directly
 * after "oauth_token=".
 */
package com.weibo.org.tencent;

public interface ITencentUirls {

	public String REQUEST_TOKEN_URL =   "http://open.t.qq.com/cgi-bin/request_token";

	public String AUTHORIZE_URL     =   "http://open.t.qq.com/cgi-bin/authorize?oauth_token=";

	public String ACCESS_TOKEN_URL  =   "http://open.t.qq.com/cgi-bin/access_token";

	public static String TENCENT_SHAREURL     =   "http://open.t.qq.com/api/t/add";

}
