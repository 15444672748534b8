/*
 * Shows the weather cloud page in a WebView. onCreate builds the title bar and the WebView, then
 * starts an AsyncTask that asks the WeatherCloud service off the main thread. The task's
 * onPostExecute runs on the main thread and loads the link from the first entry that comes back.
 * The loading panel disappears when the page finishes, or right away when the service returns no
 * entries.
 */
package com.ralrivia.kzs.weather.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.WebMainInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

/**
 * 云图：天气组里的云图页，页面地址由服务方法 WeatherCloud 给出
 */
public class WeatherCloudActivity extends WBaseActivity implements View.OnClickListener {
	private WebView webView;
	private LinearLayout layLoading;

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_cloud_);
		MobileProbe.onCreate(this);
		// appClication, txtTitleLeft and txtTitleContent are not declared in this class, so they
		// come from the base class and are filled in here.
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.weatherCloud);
		layLoading = (LinearLayout) findViewById(R.id.layLoading);
		webView = (WebView) findViewById(R.id.webView);
		// With a WebViewClient set, links open inside this WebView rather than in an outside
		// browser, and its onPageFinished callback is the only thing that hides the loading panel
		// after a successful load.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				layLoading.setVisibility(View.GONE);
			}
		});
		new AsyncTask<Void, Void, ArrayList<Object>>() {
			@Override
			protected ArrayList<Object> doInBackground(Void... params) {
				return WebRequestDataUtil.getInstance(WeatherCloudActivity.this).getWebServiceData(null,
						WebMainInfo.class, "WeatherCloud");
			}

			@Override
			protected void onPostExecute(ArrayList<Object> result) {
				if (result.size() > 0) {
					WebMainInfo info = (WebMainInfo) result.get(0);
					// Appending "" turns a null link into the text "null", which is why the next
					// line also tests for "null". For example, if A_Href is null, url becomes
					// "null" and Href is loaded.
					String url = info.getA_Href() + "";
					webView.loadUrl(TextUtils.isEmpty(url) || "null".equals(url) ? info.getHref() + "" : url);
				} else {
					// No page is loaded in this case, so onPageFinished never fires and the panel
					// has to be hidden here.
					layLoading.setVisibility(View.GONE);
				}
			}
		}.execute();
	}

	/**
	 * The left title text is the only view that registers this listener, so any click closes the
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
