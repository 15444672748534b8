/*
 * Holds the SharedPreferences file name and the key names for each sharing site's stored tokens,
 * keys, expiry, redirect URL and bound state. It also holds keys for pending share content and its
 * platform, and a tag string naming each of the three sites.
 */
package com.weibo.org.utils;

/**
 * 微博分享公共类
 * 
 */
public interface IShareUtils {
    /**
     * SharedPreferences changyongfile
     */
    public final static String SHARENAME = "weiboShareInfo";

    /**
     * 版本号
     */
    public static final String VERSIONCODE = "versionCode";

    /**
     * 站点用户信息
     */
    public static final String SINA_TONKEY = "sina_token";
    /**
     * The sites store different sets of entries: expiry and redirect URL exist for one site only,
     * and the RENREN keys cover only a token and a key.
     */
    public static final String SINA_EXPIRES = "sina_expires";
    public static final String SINA_KEY = "sina_key";
    public static final String SINA_SECRET = "sina_secret";
    public static final String TENCENT_TONKEY = "tencent_token";
    public static final String TENCENT_TOKEN_SECRET = "tencent_token_secret";
    public static final String TENCENT_KEY = "tencent_key";
    public static final String TENCENT_SECRET = "tencent_secret";
    public static final String RENREN_TONKEY = "renren_token";
    public static final String RENREN_KEY = "renren_key";
    public static final String SINA_REDIRECT_URL = "sina_redirect_url";

    /**
     * Keys for the text of a pending share and the site it targets.
     */
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_PLATFORM = "share_platform";
    /**
     * 站点绑定状态
     */
    public final static String SINA_BOUNDSTATE = "sina_bound";
    public final static String TENCENT_BOUNDSTATE = "tencent_bound";
    public final static String RENREN_BOUNDSTATE = "renren_bound";

    /**
     * 人人网站点信息
     */
    public final static String RENREN_TAG = "renren";
    
    /**
     * 新浪微博站点信息
     */
    public final static String SINA_TAG = "sina";

    /**
     * 腾讯微博站点信息
     */
    public final static String TENCENT_TAG = "tencent";
}
