/*
 * Shows one web page in a WebView with JavaScript on; its address comes from the "addressUrl"
 * extra, or from the application's stored bundle when the intent has no extras. loadWebViewUrl
 * loads the page when the address is non-empty and the network is up, and otherwise shows a retry
 * view that calls it again. A WebViewClient drives the loading overlay, back steps through page
 * history before closing, and the right title button returns to IndexActivity.
 */
package net.ralrivia.kzs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.cnzz.mobile.android.sdk.MobileProbe;

/**
 * 页面H5
 */
public class WebViewUrlActivity extends WBaseActivity implements
        OnClickListener {

    private Bundle _mBundle;
    private LinearLayout layLoading;
    private WebView webView;
    private WebSettings webSetting = null;
    // 加载重试
    private RelativeLayout rlayLoadFail;
    private ImageView ivLoadFail;
    /**
     * Address read once in onCreate; empty when there is no bundle.
     */
    private String addressUrl = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Going back within page history consumes the key; at the first page the activity
                // finishes and the key still reaches the default handling.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        // Reports pause and resume to the MobileProbe analytics SDK.
        MobileProbe.onPause(this);
    }

    protected void onResume() {
        MobileProbe.onResume(this);
        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewmain);
        appClication = MainApplication.getAppInstance();
        appClication.setActivity(this);
        // Intent extras win and the application's bundle is the fallback; with neither, the title
        // and address are empty.
        _mBundle = getIntent().getExtras() == null ? appClication.getBundle()
                : getIntent().getExtras();
        addressUrl = _mBundle == null ? "" : _mBundle.getString("addressUrl");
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
        webView.setWebViewClient(new MyWebViewClienk());
        // Loads at once; with no address or no network the retry view shows instead.
        loadWebViewUrl(addressUrl);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLoadFail:
                // Retry repeats the same address; nothing is looked up again.
                loadWebViewUrl(addressUrl);
                break;
            case R.id.txtTitleLeft:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.txtTitleRight:
                // Leaves by opening IndexActivity and closing this one, rather than walking
                // history.
                Intent intent = new Intent(this, IndexActivity.class);
                startActivity(intent);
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
        // Checks the addressUrl field rather than url; both callers pass addressUrl.
        if (!TextUtils.isEmpty(addressUrl)
                && NetUtils.isNetworkAvailable(WebViewUrlActivity.this)) {
            webView.loadUrl(url);
            rlayLoadFail.setVisibility(View.GONE);
        } else {
            // Hiding the overlay keeps it off the retry view; after a successful load,
            // onPageFinished hides it.
            layLoading.setVisibility(View.GONE);
            rlayLoadFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * WebViewClient
     *
     * @Title: MyWebViewClienk
     */
    private class MyWebViewClienk extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // False lets the WebView load clicked links itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the overlay at every page start, in-page navigation included.
            if (!layLoading.isShown()) {
                layLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden when any page finishes loading.
            layLoading.setVisibility(View.GONE);

        }
    }
}
