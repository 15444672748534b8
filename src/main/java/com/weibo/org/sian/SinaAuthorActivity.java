/*
 * Hosts a WebView that loads the authorization URL passed in the "url" intent extra and watches
 * each navigation for the Weibo redirect URL. The WeiboWebViewClient sends redirect URLs to
 * handleRedirectUrl, which picks an AuthDialogListener callback from the redirect's query
 * parameters. Links that do not match the redirect are opened in another app instead. On success,
 * the token, its expiry and a bound flag are written through ShareUtils, and an AccessToken is set
 * on the Weibo singleton. Cookies are cleared first so the web login starts without an earlier
 * session.
 */
package com.weibo.org.sian;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ralrivia.org.base.BaseActivity;
import com.weibo.org.utils.ShareUtils;

import net.ralrivia.kzs.activity.R;

public class SinaAuthorActivity extends BaseActivity {
	private WebView mWebView;
	private ProgressDialog progressDailog;
	private Weibo mWeibo;
	private AuthDialogListener authDialogListener;
	public static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);


	private ShareUtils _mShareUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_authoractivity);
		_mShareUtils = ShareUtils.getInstance(this);
		initWidget();

	}

	private void initWidget() {

		// Cookie setup failures are swallowed so the authorization page still loads.
		try {
			CookieSyncManager.createInstance(getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
		} catch (Exception e) {
		}

		mWeibo = Weibo.getInstance();
		authDialogListener = new AuthDialogListener();

		mWebView = (WebView) findViewById(R.id.webAuthor);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.clearFocus();
		mWebView.requestFocus();
		mWebView.setWebViewClient(new WeiboWebViewClient());
		Bundle bundle = getIntent().getExtras();
		// With no extras, nothing is loaded and the WebView stays blank.
		if (bundle != null) {
			String url = bundle.getString("url");
			mWebView.loadUrl(url);
		}
		progressDailog = new ProgressDialog(this);
		progressDailog.setTitle(R.string.progressTitle);
		progressDailog.setMessage(getString(R.string.progressLoading));

	}

	private void handleRedirectUrl(WebView view, String url) {
		Bundle values = Utility.parseUrl(url);

		String error = values.getString("error");
		String error_code = values.getString("error_code");

		// No error fields means success. An "access_denied" error means the user cancelled. Any
		// other error becomes a WeiboException, for example "error=invalid_request&error_code=400"
		// gives code 400, or -1 when error_code is absent.
		if(error == null && error_code == null) {
			authDialogListener.onComplete(values);
		} else if ("access_denied".equals(error)) {
			// 用户或授权服务器拒绝授予数据访问权限
			authDialogListener.onCancel();
		} else {
			authDialogListener.onWeiboException(new WeiboException(error, error_code == null ? -1 : Integer.parseInt(error_code)));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity but is still passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class AuthDialogListener implements WeiboDialogListener {

		@Override
		public void onComplete(Bundle values) {
			final String token = values.getString("access_token");
			// A missing expires_in is stored as 0.
			final long expires_in = Long.valueOf(values
					.getString("expires_in") == null ? "0" : values
					.getString("expires_in"));
			Log.v("weibo", "expires_in<--->" + expires_in);
			_mShareUtils.setStringValues("sina_token", token);
			_mShareUtils.setLongValues("sina_expires", expires_in);
			_mShareUtils.setBooleanValues("sina_bound", true);
			// The secret comes from the "sina_secret" preference, not from the redirect.
			AccessToken accessToken = new AccessToken(token, _mShareUtils.getStringValues("sina_secret"));
            accessToken.setExpiresIn(expires_in);
            Weibo.getInstance().setAccessToken(accessToken);
            SinaAuthorActivity.this.finish();

		}

		@Override
		public void onError(DialogError e) {
			showToast("Auth error : " + e.getMessage());
		}

		@Override
		public void onCancel() {
			// Cancel only clears the bound flag, and the calling WebViewClient method finishes the
			// activity.
			_mShareUtils.setBooleanValues("sina_bound", false);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showToast("Auth error : " + "Auth exception : "
					+ e.getMessage());
		}

	}

	private class WeiboWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// This always returns true, so the WebView never follows a clicked link itself.
			// Redirects are handled here, and every other URL goes to ACTION_VIEW.
			if (url.startsWith(mWeibo.getRedirectUrl())) {
				handleRedirectUrl(view, url);
				SinaAuthorActivity.this.finish();
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any page-load error is shown as a toast and closes the activity.
			authDialogListener.onError(new DialogError(description, errorCode,
					failingUrl));
			SinaAuthorActivity.this.finish();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The redirect is usually caught here. stopLoading keeps the redirect page from
			// loading, and the "Update_UI" broadcast is sent whatever the outcome of
			// handleRedirectUrl.
			if (url.startsWith(mWeibo.getRedirectUrl())) {
				handleRedirectUrl(view, url);
				view.stopLoading();
				Intent intent = new Intent();
				intent.setAction("Update_UI");
				SinaAuthorActivity.this.sendBroadcast(intent);
				SinaAuthorActivity.this.finish();
			} else {
				super.onPageStarted(view, url, favicon);
				// The dialog is shown at each non-redirect page start and dismissed in
				// onPageFinished.
				progressDailog.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressDailog.dismiss();
			mWebView.setVisibility(View.VISIBLE);
		}
	}

}
