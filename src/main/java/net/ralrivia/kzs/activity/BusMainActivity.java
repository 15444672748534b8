/*
 * Hosts three bus panels switched by a radio group: a real-time panel, a route search panel with
 * an auto-complete field, and a panel holding a WebView. On creation, BusSearchTask fetches the
 * route list in the background and then enables the search field with a BusSearchAdapter. Picking
 * a suggestion opens BusLineSearchActivity with that route's busRouteId. showLayout shows one
 * panel and sets showWebView, which goBack reads to decide whether back steps through web history
 * or closes the screen.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.widget.BusRealtimeView;
import com.ralrivia.wirelessqd.adapter.BusSearchAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.BusSearchInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.HashMap;
import java.util.List;

public class BusMainActivity extends BaseActivity implements View.OnClickListener {

	private BusRealtimeView rlayRealbus;
	private RelativeLayout rlayBusQuery, rlayBusTakeIn;
	private AutoCompleteTextView autoTxtLineSearch;
	private RadioGroup radoGroup;

	private WebRequestDataUtil webDataSubmitUtil;

	private HashMap<String, Object> hashMaps;
	private Bundle _mBundle;

	private WebView webView;
	private LinearLayout layLoading;
	private WebSettings settings;
	/**
	 * Stays true until the first page finishes loading, so the page is requested each time the
	 * right tab is picked until one load completes.
	 */
	private boolean showLoading = true;
	/**
	 * True only while the WebView panel is the one shown.
	 */
	private boolean showWebView = false;

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
		// Returning to the screen therefore starts with an empty search field.
		clearText();// 清理键盘所输内容
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
		// Calls refreshList on the real-time panel on every resume, including the first one after
		// onCreate.
		rlayRealbus.refreshList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here so that goBack can step back in the WebView instead of always
			// closing the screen.
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobileProbe.onCreate(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);

		webDataSubmitUtil = WebRequestDataUtil.getInstance(this);
		_mBundle = getIntent().getExtras();
		init();
	}

	private void init() {

		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent
				.setText(_mBundle == null ? "" : _mBundle.getString("title"));

		rlayRealbus = (BusRealtimeView) findViewById(R.id.rlayRealbus);
		rlayBusQuery = (RelativeLayout) findViewById(R.id.rlayBusQuery);
		rlayBusTakeIn = (RelativeLayout) findViewById(R.id.rlayBusTakeIn);
		// Only the take-in panel is hidden here; the other two keep their layout visibility until
		// a radio button is checked.
		rlayBusTakeIn.setVisibility(View.GONE);

		radoGroup = (RadioGroup) findViewById(R.id.radoGroup);
		radoGroup.setOnCheckedChangeListener(new CheckChangeListener());

		autoTxtLineSearch = (AutoCompleteTextView) findViewById(R.id.autoTxtLineSearch);
		// Kept disabled until BusSearchTask returns, so nothing can be typed before any
		// suggestions exist.
		autoTxtLineSearch.setEnabled(false);
		autoTxtLineSearch
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the adapter's own list by position. Any failure, such as a null
						// route id, is reported to MobileProbe and the screen stays where it is.
						try {
							BusSearchAdapter adapter = (BusSearchAdapter) parent
									.getAdapter();
							List<Object> alObjects = adapter.getmObjects();
							BusSearchInfo info = (BusSearchInfo) alObjects
									.get(position);

							Intent intent = new Intent(BusMainActivity.this,
									BusLineSearchActivity.class);
							intent.putExtra("busRouteId", info.getBusRouteId()
									.toString());
							startActivity(intent);

						} catch (Exception e) {
							MobileProbe.onError(BusMainActivity.this, e.getMessage());
						}
					}
				});

		// 优市乘-----引用webview
		layLoading = (LinearLayout) findViewById(R.id.layLoading);
		webView = (WebView) findViewById(R.id.webView);
		webView.requestFocus();
		settings = webView.getSettings();
		settings.setBuiltInZoomControls(false); // 关闭缩放控件
		settings.setJavaScriptEnabled(true); // 激活WebView为支持Javascrīpt
		// The client keeps links inside this WebView and shows layLoading from the start of each
		// page until that page finishes.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every link itself instead of handing it to
				// another app.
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
				// After the first completed load, showLayout no longer calls loadUrl.
				showLoading = false;
			}

		});

		new BusSearchTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			goBack();
			break;
		case R.id.txtTitleRight:
			// The right title button closes the screen outright, skipping any web history.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 回退键、左标题操作
	 */
	private void goBack() {
		if (showWebView) {
			if (webView.canGoBack()) { // 表示按返回键时的操作
				webView.goBack(); // 后退
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * 清理键盘所输内容
	 */
	private void clearText() {
		autoTxtLineSearch.setText("");
	}

	private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radioLeft:
				showLayout(R.id.radioLeft);
				break;
			case R.id.radioRight:
				showLayout(R.id.radioRight);
				break;
			case R.id.radioMiddle:
				showLayout(R.id.radioMiddle);
				break;

			default:
				break;
			}
		}
	}

	private void showLayout(int tag) {
		// All three panels are hidden first, so exactly one is visible afterwards for a known id
		// and none for any other id.
		rlayRealbus.setVisibility(View.GONE);
		rlayBusQuery.setVisibility(View.GONE);
		rlayBusTakeIn.setVisibility(View.GONE);
		showWebView = false;
		switch (tag) {
		case R.id.radioLeft:
			rlayRealbus.setVisibility(View.VISIBLE);
			break;
		case R.id.radioRight:
			rlayBusTakeIn.setVisibility(View.VISIBLE);
			// Once a load has finished, later switches to this tab show the page already held by
			// the WebView.
			if (showLoading) {
				webView.loadUrl("http://bus-map.example/Mobile/Map/Index");
			}
			showWebView = true;
			break;
		case R.id.radioMiddle:
			rlayBusQuery.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private class BusSearchTask extends
			AsyncTask<Void, Void, List<Object>> {

		@Override
		protected List<Object> doInBackground(Void... params) {
			return webDataSubmitUtil.getWebServiceData(null,
					BusSearchInfo.class, "getBusRouteList");
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// Enabled even when the request fails; with no adapter set, the field then offers no
			// suggestions.
			autoTxtLineSearch.setEnabled(true);
			if (result != null && result.size() > 0) {
				BusSearchAdapter searchAdapter = new BusSearchAdapter(
						BusMainActivity.this, result, -1);
				autoTxtLineSearch.setAdapter(searchAdapter);
			}
			super.onPostExecute(result);
		}
	}
}
