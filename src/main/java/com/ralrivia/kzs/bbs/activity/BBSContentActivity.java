/*
 * Shows one forum post in a WebView, loading the contentUrl passed by the list screen, or taken
 * from the bundle kept by the application object when the intent has no extras. init wires the
 * title bar, the loading and failure layouts and the WebView, then loads the URL once. The back
 * key and the left title button step back through the WebView's history before closing, and the
 * right title button opens IndexActivity. The WebView client shows the loading layout when a page
 * starts and hides it when the page finishes.
 */
package com.ralrivia.kzs.bbs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.cnzz.mobile.android.sdk.MobileProbe;

import net.ralrivia.kzs.activity.R;

/**
 * 
 * 论坛--详细内容
 * 
 */
public class BBSContentActivity extends BaseActivity implements
		View.OnClickListener {

	// ================================== 变量定义=============================================
	private LinearLayout layLoading;
	private RelativeLayout rlayLoadFail;// 加载失败
	private ImageView ivLoadFail;
	private WebView webView;// 详细内容显示
	private WebSettings webSetting = null;
	private Bundle _mBundle;
	/**
	 * Stays empty when there is no bundle or key, which makes loadWebViewUrl show the failure
	 * layout.
	 */
	private String contentUrl = "";

	// ================================== 重载函数=============================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
		// Returns false after handling back, so the key never reaches the base class.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewmain);

		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		// Falls back to the application's stored bundle when the intent carries no extras.
		_mBundle = this.getIntent().getExtras() == null ? appClication.getBundle(): this.getIntent().getExtras();
				contentUrl = _mBundle==null ? "" : _mBundle.getString("contentUrl", "");
		init();
	}

	private void init() {
		// 标题栏布局
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);

		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(_mBundle==null ? "" :_mBundle.getString("title"));

		layLoading = (LinearLayout) findViewById(R.id.layLoading);
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);
		webView.requestFocus();
		webSetting = webView.getSettings();
		webSetting.setBuiltInZoomControls(false);
		// JavaScript is on so posted pages that rely on scripts still run.
		webSetting.setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}
		});

		webView.setWebViewClient(new MyWebViewClienk());

		loadWebViewUrl(contentUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLoadFail: // 重新刷新
			loadWebViewUrl(contentUrl);
			break;
		case R.id.txtTitleLeft:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.txtTitleRight:
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			finish(); 
			break;
		default:
			break;
		}
	}

	/**
	 * 打开浏览信息
	 * 
	 */
	private void loadWebViewUrl(String url) {
		// Tests the contentUrl field rather than url; every call here passes contentUrl, so the
		// two match.
		if (NetUtils.isNetworkAvailable(this) && !contentUrl.equals("")) {
			webView.loadUrl(url);
			rlayLoadFail.setVisibility(View.GONE);

		} else {
			// Hides the loading layout so only the reload image shows; tapping it calls this
			// method again.
			layLoading.setVisibility(View.GONE);
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}

	// 不在浏览器打开网页
	private class MyWebViewClienk extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			// Returning false makes the WebView load the link in place instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shows the loading layout on each page start, including links followed inside the
			// view.
			if (!layLoading.isShown())
				layLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			layLoading.setVisibility(View.GONE);
		}
	}

}
