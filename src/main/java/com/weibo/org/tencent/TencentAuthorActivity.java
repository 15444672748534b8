/*
 * Runs Tencent authorization in a WebView. It builds an OauthUtils from the stored key and secret,
 * fetches a request token on a background thread, then either loads the authorize page on the UI
 * thread or closes with a failure toast. When a page URL contains "checkType=verifycode" without
 * "error", its "v" query parameter is exchanged for an access token on another thread. The result
 * is saved through ShareUtils and the activity finishes. The oauth field is shared across these
 * threads and is replaced by accessToken's return value.
 */
package com.weibo.org.tencent;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrivia.org.base.BaseActivity;
import com.weibo.org.utils.ShareUtils;

import net.ralrivia.kzs.activity.R;

public class TencentAuthorActivity extends BaseActivity {
	private WebView authorizationView;
	private OauthUtils oauth = null;
	private ShareUtils _mShareUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_authoractivity);
		_mShareUtils = ShareUtils.getInstance(this);
		initWebView();
	}

	private void initWebView() {
		authorizationView = (WebView) findViewById(R.id.webAuthor);
		// The cache is cleared so that pages loaded earlier are not reused.
		authorizationView.clearCache(true);
		authorizationView.getSettings().setJavaScriptEnabled(true);
		authorizationView.setWebViewClient(new WebViewC());
		oauth = new OauthUtils(_mShareUtils.getStringValues("tencent_key"),
				_mShareUtils.getStringValues("tencent_secret"));
		// The token calls go over the network, so they run off the main thread.
		new Thread() {
			public void run() {
		final boolean requstResult = OauthClientWkHb.requestToken(oauth, TencentAuthorActivity.this);
		runOnUiThread(new Runnable() {
			public void run() {
		if (requstResult) {
			authorizationView.loadUrl(ITencentUirls.AUTHORIZE_URL + oauth.oauth_token);
		} else {
			showToast(R.string.shareAccessFail);
			finish();
		}
			}
		});
			}
		}.start();

	}

	private class WebViewC extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.v("weibo", "shouldOverrideUrlLoading-->" + url);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// For example, "...?checkType=verifycode&v=123456" triggers the exchange with verifier
			// "123456".
			if (url.contains("checkType=verifycode")) {
				if (!url.contains("error")) {
					Log.v("weibo", "ACCESS_TOKEN_URL-->" + url);
					new Thread() {
						public void run() {
							getAccessToken(url);
						}
					}.start();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	private void getAccessToken(String autorieUrl) {
		try {
			Uri uri = Uri.parse(autorieUrl);
			String oauth_verifier = uri.getQueryParameter("v");
			oauth.oauth_verifier = oauth_verifier;
			oauth = OauthClientWkHb.accessToken(oauth, this);

			runOnUiThread(new Runnable() {
				public void run() {
			String access_token = oauth.oauth_access_token;
			// A null or empty token counts as failure, and the activity finishes either way.
			if (access_token != null && !access_token.equals("")) {
				_mShareUtils.setStringValues("tencent_token", access_token);
				_mShareUtils.setStringValues("tencent_token_secret",
						oauth.oauth_access_secret);
				_mShareUtils.setBooleanValues("tencent_bound", true);
				showToast(R.string.shareAccessSuccess);
			} else {
				showToast(R.string.shareAccessFail);
			}

			finish();
			Log.v("weibo", "---oauth_access_token received = " + (access_token != null && !access_token.equals("")));
				}
			});
		} catch (Exception e) {

		}
	}

}
