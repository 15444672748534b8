/*
 * Looks up a page address from the "HomeButtonDataListControl" web service using the keyCode
 * extra, then shows that page in a WebView with JavaScript on. GetWebViewAsyTask runs the lookup
 * and stores the chosen address in hrefUrl. loadWebViewUrl loads that address when it is non-empty
 * and the network is up, and otherwise shows the retry view. The loading overlay is shown by the
 * task and by each page start, and hidden when a page finishes or a load fails. Back and the left
 * title button step back through WebView history before closing the activity.
 */
package net.ralrivia.kzs.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.WebMainInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面H5
 */
public class WebViewMainActivity extends WBaseActivity implements
        OnClickListener {

    private final static String Tag = "WebViewMainActivity";
    /**
     * Guards the debug logs under Tag; false keeps them off.
     */
    private boolean DEBUG = false;

    private Bundle _mBundle;
    private LinearLayout layLoading;
    private WebView webView;
    private WebSettings webSetting = null;
    // 加载重试
    private RelativeLayout rlayLoadFail;
    private ImageView ivLoadFail;
    /**
     * Request parameters, reused and cleared on every task run.
     */
    private HashMap<String, Object> hashMaps = null;
    private String keyCode = "";
    /**
     * Address from the last successful lookup; while it is empty, retry fetches again instead of
     * reloading.
     */
    String hrefUrl = "";
    private WebRequestDataUtil dataSubmitUtil;
    /**
     * Current lookup task; it stays null when the activity starts without a network, so onResume
     * then starts nothing.
     */
    private GetWebViewAsyTask webAsyTask;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                // Back is always consumed here, so the default back handling never runs.
                return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        MobileProbe.onPause(this);
        // A running URL fetch is cancelled on pause and started again on resume. A cancelled task
        // skips onPostExecute, so nothing is loaded into a paused page.
        if (webAsyTask != null && webAsyTask.getStatus() != AsyncTask.Status.FINISHED) {
            webAsyTask.cancel(true);
        }
        super.onPause();

    }

    protected void onResume() {
        super.onResume();
        MobileProbe.onResume(this);
        // The first onResume after onCreate finds the task running, not cancelled, so no second
        // lookup starts.
        if (webAsyTask != null && webAsyTask.isCancelled()) {
            webAsyTask = new GetWebViewAsyTask();
            webAsyTask.execute();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        if (DEBUG)
            Log.d(Tag, "onCreate执行");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewmain);
        appClication = MainApplication.getAppInstance();
        appClication.setActivity(this);

        dataSubmitUtil = WebRequestDataUtil.getInstance(this);
        _mBundle = getIntent().getExtras();
        // Without intent extras the bundle stored on the application is used; with neither,
        // keyCode is an empty string.
        if (_mBundle == null) {
            _mBundle = appClication.getBundle();
        }
        keyCode = _mBundle == null ? "" : _mBundle.getString("keyCode");

        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {

        txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
        txtTitleLeft.setOnClickListener(this);
        txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
        txtTitleRight.setOnClickListener(this);
        txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
        txtTitleContent.setText(_mBundle == null ? "" : _mBundle
                .getString("title"));

        layLoading = (LinearLayout) findViewById(R.id.layLoading);

        rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
        ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
        ivLoadFail.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.requestFocus();
        webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(false);
        webSetting.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int pro) {

            }
        });
        // Links open inside this WebView and drive the loading overlay.
        webView.setWebViewClient(new MyWebViewClienk());

        // ************************************获取首页H5地址*************************************
        if (NetUtils.isNetworkAvailable(this)) {
            webAsyTask = new GetWebViewAsyTask();
            webAsyTask.execute();
        } else {
            rlayLoadFail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取首页显示数据
     *
     * @Title: GetWebViewAsyTask
     */
    private class GetWebViewAsyTask extends
            AsyncTask<String, Void, ArrayList<Object>> {

        @Override
        protected void onPreExecute() {
            layLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Object> doInBackground(String... params) {
            // The map is a field, so it is created once and cleared before each run to drop
            // earlier entries.
            if (hashMaps == null) {
                hashMaps = new HashMap<String, Object>();
            }
            hashMaps.clear();
            Log.v("data", "-----------" + keyCode);
            hashMaps.put("keyCode", keyCode);
            // Runs off the UI thread; the returned list holds WebMainInfo entries.
            return dataSubmitUtil.getWebServiceData(hashMaps,
                    WebMainInfo.class, "HomeButtonDataListControl");
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            // A null or empty result loads nothing and shows the retry view, and hrefUrl keeps its
            // previous value.
            if (result != null && result.size() > 0) {

                // Only the first entry is used.
                WebMainInfo info = (WebMainInfo) result.get(0);
                // A_Href is preferred, and Href is used when that is empty or JSON null.
                hrefUrl = "" + info.getA_Href();
                if (TextUtils.isEmpty(hrefUrl) || "null".equals(hrefUrl)) {
                    hrefUrl = "" + info.getHref();
                }
                if (DEBUG)
                    Log.d(Tag, "onPostExecute>url:" + hrefUrl);
                // On success the overlay stays visible until onPageFinished hides it.
                loadWebViewUrl(hrefUrl);

            } else {
                layLoading.setVisibility(View.GONE);
                rlayLoadFail.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLoadFail:
                // Retry reuses the URL from the last successful fetch. If none has succeeded,
                // the URL is fetched again when the network is available.
                if (TextUtils.isEmpty(hrefUrl) && NetUtils.isNetworkAvailable(this)) {
                    webAsyTask = new GetWebViewAsyTask();
                    webAsyTask.execute();
                } else {
                    // Also reached offline with an empty hrefUrl, and loadWebViewUrl then shows
                    // the retry view again.
                    loadWebViewUrl(hrefUrl);
                }
                break;
            case R.id.txtTitleLeft:
                // The left title button acts like back: web history first, then close.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.txtTitleRight:
                // The right title button closes the activity without walking history.
                finish();
                break;
        }
    }

    /**
     * 加载H5页面
     *
     * @param url
     * @Title: loadWebViewUrl
     */
    private void loadWebViewUrl(String url) {
        // The check reads the hrefUrl field, not url; each caller here passes hrefUrl, so both are
        // the same.
        if (!TextUtils.isEmpty(hrefUrl)
                && NetUtils.isNetworkAvailable(WebViewMainActivity.this)) {
            webView.loadUrl(url);
            rlayLoadFail.setVisibility(View.GONE);
        } else {
            // Hiding the overlay here keeps it from covering the retry view.
            layLoading.setVisibility(View.GONE);
            rlayLoadFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps navigation inside the WebView and ties the loading overlay to page loads.
     */
    private class MyWebViewClienk extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // Returning false lets the WebView load the clicked link itself instead of handing it
            // to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the overlay for pages opened from in-page links, where the task did not show
            // it.
            if (!layLoading.isShown()) {
                layLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            layLoading.setVisibility(View.GONE);

        }
    }
}
