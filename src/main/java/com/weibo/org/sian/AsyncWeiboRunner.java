/*
 * Runs a Weibo API request on a new background thread and reports the result through a
 * RequestListener. The call goes through the shared Weibo instance with its current access token,
 * and the listener's callbacks run on that background thread, not the UI thread.
 */
package com.weibo.org.sian;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {
    private Weibo mWeibo;

    public AsyncWeiboRunner(Weibo weibo) {
        mWeibo = weibo;
    }

    public void request(final Context context,final String url, final WeiboParameters params,
    		final String httpMethod, final RequestListener listener) {
        // start() executes the request on a new background thread
        new Thread() {
            @Override public void run() {
                try {
                    String resp = mWeibo.request(context, url, params, httpMethod,mWeibo.getAccessToken());
                    // The raw response string goes to onComplete; a WeiboException goes to onError
                    // instead, and request itself never calls onIOException.
                    listener.onComplete(resp);
                } catch (WeiboException e) {
                    listener.onError(e);
                }
            }
        }.start();
    }

    public interface RequestListener {
        public void onComplete(String response);

        /**
         * IOException在这个方法要处理
         *
         * @param e
         */
        public void onIOException(IOException e);

        /**
         * WeiboException在这个方法要处理
         *
         * @param e
         */
        public void onError(WeiboException e);

    }


}
