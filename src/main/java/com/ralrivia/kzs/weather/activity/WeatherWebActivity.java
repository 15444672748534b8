/*
 * Fetches a page address from a web service and shows that page in an embedded WebView, with a
 * loading view and a tap-to-retry view. onCreate reads the service method name and title from the
 * application-wide bundle, and init wires the views and starts GetWebViewAsyTask. That task calls
 * getWebServiceData off the main thread, takes the address from the first result and passes it to
 * loadWebViewUrl. MyWebViewClienk shows the loading view when a page starts and hides it when the
 * page finishes. onPause cancels an unfinished request and onResume runs a cancelled one again.
 */
package com.ralrivia.kzs.weather.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.WebMainInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.kzs.activity.R;

/***
 * web加载显示；
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class WeatherWebActivity extends WBaseActivity implements View.OnClickListener {
	private RelativeLayout rlayLoadFail;
	private LinearLayout layLoading;
	private ImageView ivLoadFail;
	private WebView webView;
	private WebSettings webSetting = null;
	private WebRequestDataUtil dataSubmitUtil;
	private HashMap<String, Object> hashMaps = null;
	/**
	 * Service method passed to getWebServiceData; empty without a bundle, and null if the bundle
	 * lacks the key.
	 */
	private String methodName = "";
	private Bundle _mBundle;
	/**
	 * Address picked from the service result; it stays empty until a request returns data, and
	 * loadWebViewUrl refuses to load while it is empty.
	 */
	String hrefUrl = "";
	/**
	 * Latest request task; onPause and onResume read its status to cancel and rerun it.
	 */
	private GetWebViewAsyTask webAsyTask;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only steps back through the WebView history; the method still reports the key
			// as unhandled.
			goBack();
		}
		return false;
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		// Cancelling stops onPostExecute from running, so no page load starts after the activity
		// has paused. onResume starts a cancelled task again.
		if (webAsyTask != null && webAsyTask.getStatus() != AsyncTask.Status.FINISHED) {
			webAsyTask.cancel(true);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
		// Only a task cancelled in onPause is rerun, so a finished request is not fetched again on
		// every resume.
		if (webAsyTask != null && webAsyTask.isCancelled()) {
			webAsyTask = new GetWebViewAsyTask();
			webAsyTask.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewmain);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		// The bundle comes from the application object, not from the intent, so it must be placed
		// there before this activity starts.
		_mBundle = appClication.getBundle();
		if (_mBundle == null) {
			methodName = "";
		} else {
			methodName = _mBundle.getString("methodName");
		}
		init();
	}
	
	// 初始化数据；
	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent
				.setText(_mBundle == null ? "" : _mBundle.getString("title"));

		layLoading = (LinearLayout) this.findViewById(R.id.layLoading);
		rlayLoadFail = (RelativeLayout) this.findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.requestFocus();
		webSetting = webView.getSettings();
		webSetting.setBuiltInZoomControls(false); // 不显示放大缩小
		webSetting.setJavaScriptEnabled(true); // 是否可以执行js，默认是false
		webView.setVerticalScrollBarEnabled(false); // 隐藏垂直滚动条
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		webView.setWebViewClient(new MyWebViewClienk());
		// With no network the request is never made and only the retry view shows. Its click makes
		// the request while hrefUrl is empty.
		if (NetUtils.isNetworkAvailable(this)) {
			webAsyTask = new GetWebViewAsyTask();
			webAsyTask.execute();
		} else {
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}

	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLoadFail: {// 加载失败重新加载
			// With no address yet and a network, the service is asked again; otherwise the stored
			// address goes to loadWebViewUrl, which shows the retry view again if it is still
			// empty or the device is offline.
			if (TextUtils.isEmpty(hrefUrl) && NetUtils.isNetworkAvailable(this)) {
				webAsyTask = new GetWebViewAsyTask();
				webAsyTask.execute();
			} else {
				loadWebViewUrl(hrefUrl);
			}
			break;
		}
		case R.id.txtTitleLeft: {// 返回按钮；
			goBack();
			break;
		}
		case R.id.txtTitleRight: {// 关闭按钮；
			finish();
			break;
		}
		}
	}
	
	@SuppressLint("JavascriptInterface")
	private void loadWebViewUrl(String url) {// 加载网页。

		// Tests the field hrefUrl rather than the argument; both callers pass hrefUrl, so the two
		// agree.
		if (TextUtils.isEmpty(hrefUrl) || !NetUtils.isNetworkAvailable(this)) {
			layLoading.setVisibility(View.GONE);
			rlayLoadFail.setVisibility(View.VISIBLE);
			return;
		}
		webView.loadUrl(url);
		// The loading view is left to onPageStarted; here only the retry view is hidden.
		rlayLoadFail.setVisibility(View.GONE);
	}

	private class GetWebViewAsyTask extends
			AsyncTask<String, Void, ArrayList<Object>> {

		@Override
		protected void onPreExecute() {
			// The loading view stays hidden during the service call and appears only once the
			// WebView starts a page.
			layLoading.setVisibility(View.GONE);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			return dataSubmitUtil.getWebServiceData(hashMaps,
					WebMainInfo.class, methodName);
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// An empty or null result loads nothing and shows the retry view.
			if (result != null && result.size() > 0) {
				// Only the first entry of the result is used.
				WebMainInfo info = (WebMainInfo) result.get(0);
				// Appending "" turns a null href into the text "null", so the fallback to getHref
				// runs for that text as well as for an empty string.
				hrefUrl = info.getA_Href() + "";
				if (TextUtils.isEmpty(hrefUrl) || "null".equals(hrefUrl)) {
					hrefUrl = info.getHref() + "";
				}
				loadWebViewUrl(hrefUrl);
			} else {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}


	}


	/**
	 * 处理WEBVIEW的html信息
	 * 
	 */
	private class MyWebViewClienk extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			// Returning false keeps every link followed inside this WebView rather than handing it
			// to another app.
			return false;
		}
		

		public void onPageStarted(WebView view, String finishUrl,Bitmap favicon) {
			super.onPageStarted(view, finishUrl,favicon);
			// Runs for each page start, including links followed inside the page, and
			// onPageFinished hides the view again.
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
