/*
 * Shows a web page whose address comes from a web-service call. The service method name and the
 * screen title are read from the Bundle held by MainApplication; without a Bundle both are empty.
 * GetWebViewAsyTask calls that method, takes the first WebMainInfo, picks its address into hrefUrl
 * and loadWebViewUrl loads it, or shows the fail view. MyWebViewClienk keeps link navigation
 * inside the WebView and shows the loading view while a page loads.
 */
package com.ralrivia.kzs.weather.activity;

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

/**
 * 加载web信息页面
 */
public class WeatherPMActivity extends WBaseActivity implements View.OnClickListener{

	private WebView webView;
	private WebSettings webSetting = null;
	/**
	 * Never assigned, so the service call is made with a null parameter map.
	 */
	private HashMap<String, Object> hashMaps = null;
	private WebRequestDataUtil dataSubmitUtil;
	private GetWebViewAsyTask webAsyTask;
	private String methodName = "";
	private LinearLayout layLoading;
	private Bundle _mBundle;
	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only steps the WebView history; super.onKeyDown is not called and false is
		// returned, so the key is not passed on to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
		}
		
		return false;
	}
	
	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		// An unfinished request is cancelled when the screen is left; onResume sees isCancelled()
		// and runs a new task, since a task instance cannot run twice.
		if(webAsyTask != null && webAsyTask.getStatus() != AsyncTask.Status.FINISHED){
			webAsyTask.cancel(true);
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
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
		// Names the service method GetWebViewAsyTask calls; an empty Bundle slot yields null here.
		methodName = _mBundle==null?"":_mBundle.getString("methodName");
		init();
	}
	
	private void init(){
		txtTitleLeft = (TextView)findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView)findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView)findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(_mBundle==null?"":_mBundle.getString("title"));
		layLoading = (LinearLayout)findViewById(R.id.layLoading);
		rlayLoadFail = (RelativeLayout)findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView)findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		webView = (WebView)findViewById(R.id.webView);
		webView.requestFocus();
		webSetting = webView.getSettings();
		webSetting.setBuiltInZoomControls(false);
		// Pages loaded from the service address may run JavaScript.
		webSetting.setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
			}
		});
		webView.setWebViewClient(new MyWebViewClienk());
		
		if(NetUtils.isNetworkAvailable(this)){
			webAsyTask = new GetWebViewAsyTask();
			webAsyTask.execute();
		}else{
			// Offline, only the fail view is shown. Tapping it re-runs the task while hrefUrl is
			// still empty.
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing once the history is empty, so the left title button cannot leave the screen;
	 * only the right one calls finish().
	 */
	private void goBack(){
		if(webView.canGoBack()) {
			webView.goBack();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			goBack();
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		case R.id.ivLoadFail:
			// With no address yet and a network, the whole request is retried; otherwise the known
			// address is loaded again, and loadWebViewUrl shows the fail view again if it is still
			// empty or the device is offline.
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
	
	private class GetWebViewAsyTask extends AsyncTask<String, Void, ArrayList<Object>>{

		@Override
		protected void onPreExecute() {
			// The loading view is hidden here and shown again by onPageStarted once the WebView
			// begins loading.
			layLoading.setVisibility(View.GONE);
		}
		
		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			return dataSubmitUtil.getWebServiceData(hashMaps, WebMainInfo.class, methodName);
		}
		
		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			if(result!=null && result.size()>0){
				WebMainInfo webMain = (WebMainInfo)result.get(0);
				// String concatenation turns a null getter result into the text "null", which the
				// check below then treats as missing.
				hrefUrl = "" + (webMain.getA_Href());
				
				// A_Href is used first, and Href when A_Href is empty or JSON null (the text "null").
				if(TextUtils.isEmpty(hrefUrl) || "null".equals(hrefUrl)){
					hrefUrl = "" + (webMain.getHref());
				}
				
				loadWebViewUrl(hrefUrl);
			}else{
				// An empty or null service result leaves hrefUrl as it was and shows the fail
				// view, whose tap handler retries.
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Set by GetWebViewAsyTask and read both by the fail-view tap handler and by loadWebViewUrl.
	 */
	String hrefUrl = "";
	private void loadWebViewUrl(String url){
		// The emptiness check reads the field hrefUrl, while the page loaded is the argument;
		// every call shown passes hrefUrl itself.
		if(TextUtils.isEmpty(hrefUrl) || !NetUtils.isNetworkAvailable(this)){
			layLoading.setVisibility(View.GONE);
			rlayLoadFail.setVisibility(View.VISIBLE);
		}else{
			webView.loadUrl(url);
			rlayLoadFail.setVisibility(View.GONE);
		}
	}
	private class MyWebViewClienk extends WebViewClient{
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
			// Only switches the view to visible when it is not already showing, as onPageStarted
			// can fire for each redirect.
			if(!layLoading.isShown()){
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
