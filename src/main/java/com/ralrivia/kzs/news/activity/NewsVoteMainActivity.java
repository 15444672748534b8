/*
 * Shows a web page in a WebView whose address comes from a web-service lookup keyed by the
 * "keyCode" value in the application-wide Bundle. onCreate reads that Bundle, and init sets up the
 * views and starts GetWebViewAsyTask when the network is up. The task queries
 * "HomeButtonDataListControl", picks a URL in onPostExecute and passes it to loadWebViewUrl, which
 * either loads it or shows the retry view. The chosen URL is kept in hrefUrl, which the task, the
 * retry click and loadWebViewUrl share. onPause cancels an unfinished task and onResume restarts
 * it, while the back key and the left title button step back through WebView history before
 * finishing.
 */
package com.ralrivia.kzs.news.activity;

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

public class NewsVoteMainActivity extends WBaseActivity implements View.OnClickListener{
	
	private WebSettings webSetting = null;
	
	private LinearLayout layLoading;
	private GetWebViewAsyTask webAsyTask;
	private WebView webView;
	private Bundle _mBundle;
	private HashMap<String, Object> hashMaps = null;
	private WebRequestDataUtil dataSubmitUtil;
	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;
	/**
	 * Sent as the "keyCode" request parameter. It is empty when there is no Bundle and null when
	 * the Bundle lacks the key. The parameter of onKeyDown shadows this field.
	 */
	private String keyCode = "";
	/**
	 * Empty until a request succeeds, then it holds the last URL chosen in onPostExecute.
	 */
	String hrefUrl = "";
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView's history and finishes only on its first page. Returning
		// true keeps super from handling the key as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
	
	/**
	 * Cancelling means onPostExecute is not called for that task, so no URL is loaded from it.
	 * onResume starts a cancelled task again.
	 */
	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		if(webAsyTask!=null && webAsyTask.getStatus()!=AsyncTask.Status.FINISHED){
			webAsyTask.cancel(true);
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
		// Only a task cancelled by onPause is restarted. A task that finished, or one never
		// created because init found no network, is not run again here.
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
		_mBundle = appClication.getBundle();
		keyCode = _mBundle == null ? "" : _mBundle.getString("keyCode");
		init();
	}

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
		// JavaScript is enabled so that the loaded pages can run scripts.
		webSetting.setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}
		});
		// This client keeps link navigation inside the WebView and drives the loading overlay.
		webView.setWebViewClient(new MyWebViewClienk());

		// Without a network, webAsyTask stays null, so onResume starts nothing and only a tap on
		// ivLoadFail can start a request.
		if (NetUtils.isNetworkAvailable(this)) {
			webAsyTask = new GetWebViewAsyTask();
			webAsyTask.execute();
		} else {
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		case R.id.ivLoadFail:
			// Retries with whatever URL the last request produced, or fetches it again when
			// none was found.
			if (TextUtils.isEmpty(hrefUrl) && NetUtils.isNetworkAvailable(this)) {
				webAsyTask = new GetWebViewAsyTask();
				webAsyTask.execute();
			} else {
				loadWebViewUrl(hrefUrl);
			}
			break;
		default:
			break;
		}
	}

	private void loadWebViewUrl(String url) {
		// The emptiness check reads the hrefUrl field, and every caller here passes hrefUrl, so
		// both refer to the same string. On failure the spinner is hidden so that it does not
		// cover the retry view.
		if (!TextUtils.isEmpty(hrefUrl) && NetUtils.isNetworkAvailable(this)) {
			webView.loadUrl(url);
			rlayLoadFail.setVisibility(View.GONE);
		} else {
			layLoading.setVisibility(View.GONE);
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returning false from shouldOverrideUrlLoading lets the WebView load each link itself. The
	 * overlay is shown at every page start and hidden at every page finish.
	 */
	private class MyWebViewClienk extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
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

	/**
	 * 获取网站信息
	 */
	private class GetWebViewAsyTask extends
			AsyncTask<String, Void, ArrayList<Object>> {

		@Override
		protected void onPreExecute() {
			// The overlay is hidden again by onPageFinished after a load, or by the failure
			// branches.
			layLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			// The map is reused across runs and cleared so that only keyCode is sent. This method
			// runs on a background thread.
			if (hashMaps == null) {
				hashMaps = new HashMap<String, Object>();
			}
			hashMaps.clear();
			hashMaps.put("keyCode", keyCode);
			return dataSubmitUtil.getWebServiceData(hashMaps,
					WebMainInfo.class, "HomeButtonDataListControl");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// A null or empty result loads nothing and shows the retry view.
			if (result != null && result.size() > 0) {
				// Only the first WebMainInfo is used.
				WebMainInfo info=(WebMainInfo) result.get(0);
				// A_Href is preferred. Href is used when A_Href renders as an empty string or as
				// "null".
				hrefUrl = info.getA_Href() + "";
				if (TextUtils.isEmpty(hrefUrl) || "null".equals(hrefUrl)) {
					// If Href is null as well, hrefUrl becomes "null". That value is not empty, so
					// it still reaches loadWebViewUrl.
					hrefUrl = info.getHref()+"";
				}
				loadWebViewUrl(hrefUrl);
			} else {
				layLoading.setVisibility(View.GONE);
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

	}
}
