/*
 * Offers two static connectivity checks. One asks ConnectivityManager whether the active network
 * is available and connected. The other opens an HTTP connection to a URL and counts only a 200
 * response as valid.
 */
package com.weibo.org.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * 网络监控类
 * 
 */
public class NetWorkConnectionUtil {

    /**
     * 判断当前是否联网。 无论是wifi 还是GPRS 联网只要数据可以联通就返回真。
     * 
     * @param context
     * @return 联网则返回真,没有则返回假
     */
    public static boolean connectionNetWork(final Context context) {
        boolean boo = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null and the result stays false; otherwise it must be
        // both available and connected.
        NetworkInfo nwif = cm.getActiveNetworkInfo();
        if (nwif != null) {
            boo = nwif.isAvailable() && nwif.isConnected() ? true : false;
        }
        return boo;
    }

    /**
     * 判断将要进入的URL地址是否有效
     * 
     * @param uri
     *            用户传入的地址信息 可以是任何类型的URI
     * @return 有能连通的地址则是真
     */
    public static boolean connectionUrlValid(final String uri) {
        // Null and empty strings are rejected before any parsing.
        if (uri == null) {
            return false;
        } else {
            if ("".equals(uri)) {
                return false;
            }
        }
        boolean bFlag = false;
        URL url = null;
        // A malformed URL leaves url null, so the connection step is skipped and false is
        // returned.
        try {
            url = new URL(uri);
        } catch (MalformedURLException e) {
            bFlag = false;
            Log.i("tag", "url format error");
        }
        if (url != null) {
            HttpURLConnection conn = null;
            // This blocks on the network, with a 5 s connect timeout and no read timeout set;
            // Android forbids network calls on the main thread, so call it from a worker. Only
            // status 200 counts; any other status or an IOException gives false.
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                if (conn.getResponseCode() == 200) {
                    bFlag = true;
                }
            } catch (IOException e) {
                bFlag = false;
                Log.i("tag", "url connection timeOut");
            } finally {
                // Runs on every path, including after an IOException, so the connection is always
                // released.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return bFlag;
    }
}
