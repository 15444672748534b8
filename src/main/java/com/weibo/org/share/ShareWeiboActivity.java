/*
 * Screen for writing and posting a status to the platform named by the "share_platform" extra,
 * either "sina" or "tencent". onCreate reads that tag and fills the editor from "share_content".
 * onResume then reads the platform's stored bound flag into weiboBound and, for sina, loads the
 * saved key, secret, token and expiry into the shared Weibo instance. The send button checks the
 * network and the text, then either posts or, when the platform is not bound, starts
 * authorization. Sina posts through an AsyncTask that calls update, and tencent through a
 * background thread that reports to sHandle. Returning from authorization re-runs onResume, so the
 * bound flag is read again.
 */
package com.weibo.org.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.org.base.BaseActivity;
import com.weibo.org.sian.AccessToken;
import com.weibo.org.sian.Oauth2AccessTokenHeader;
import com.weibo.org.sian.Utility;
import com.weibo.org.sian.Weibo;
import com.weibo.org.sian.WeiboException;
import com.weibo.org.sian.WeiboParameters;
import com.weibo.org.tencent.TencentAuthorActivity;
import com.weibo.org.tencent.WeiboQQAPI;
import com.weibo.org.utils.NetWorkConnectionUtil;
import com.weibo.org.utils.ShareUtils;

import net.ralrivia.kzs.activity.R;

import org.json.JSONObject;

public class ShareWeiboActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Character budget that the counter label counts down from.
	 */
	private final int MAXNUM = 140;
	private TextView txtTitleName, txtWeiboBind, txtShareLength;
	private EditText etxtShareContent;
	private ProgressDialog shareProgress;
	private Weibo weibo = Weibo.getInstance();
	/**
	 * Empty until onCreate replaces it with the intent extra; every branch below compares against
	 * it case-insensitively.
	 */
	private String shareTag = "";
	/**
	 * Set only in onResume from the stored flags; sendWeibo uses it to choose between posting and
	 * authorizing.
	 */
	private boolean weiboBound = false;
	/**
	 * Copy of the editor text taken by sendWeibo; both background tasks read this field rather
	 * than the view.
	 */
	private String shareContent = "";
	private ShareUtils _mShareUtils;
	private ImageView ivShareBack, ivShareSend;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An unrecognised tag reads no flag, so weiboBound keeps its previous value, which starts
		// as false.
		if (shareTag.equalsIgnoreCase("sina")) {
			txtTitleName.setText(R.string.shareSina);
			weiboBound = _mShareUtils
					.getBooleanValues("sina_bound");
		} else if (shareTag.equalsIgnoreCase("tencent")) {
			txtTitleName.setText(R.string.shareTencent);
			weiboBound = _mShareUtils
					.getBooleanValues("tencent_bound");
		} else if (shareTag.equalsIgnoreCase("renren")) {

		}

		if (weiboBound) {
			if (shareTag.equalsIgnoreCase("sina")) {
				// The sina session is rebuilt from stored values on every resume, so a token saved
				// during authorization is picked up. The secret slot of the token is filled from
				// "sina_secret" and the expiry from "sina_expires".
				weibo.setupConsumerConfig(
						_mShareUtils.getStringValues("sina_key"),
						_mShareUtils.getStringValues("sina_secret"));
				AccessToken accessToken = new AccessToken(
						_mShareUtils.getStringValues("sina_token"),
						_mShareUtils
								.getStringValues("sina_secret"));
				accessToken.setExpiresIn(_mShareUtils
						.getLongValues("sina_expires"));
				weibo.setAccessToken(accessToken);
				weibo.getAccessToken();
				Utility.setAuthorization(new Oauth2AccessTokenHeader());
			} else if (shareTag.equalsIgnoreCase("tencent")) {

			} else if (shareTag.equalsIgnoreCase("renren")) {

			}
			txtWeiboBind.setText(R.string.shareBindSuccess);
		} else {
			txtWeiboBind.setText(R.string.shareBindFail);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_sendactivity);
		_mShareUtils = ShareUtils.getInstance(this);
		shareTag = getIntent().getStringExtra("share_platform");
		shareProgress = new ProgressDialog(this);
		shareProgress.setCancelable(true);
		shareProgress.setMessage(getString(R.string.shareProgressMsg));
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivShareBack:
			finish();
			break;
		case R.id.ivShareSend:
			sendWeibo();
			break;
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		ivShareBack = (ImageView) findViewById(R.id.ivShareBack);
		ivShareBack.setOnClickListener(this);
		ivShareSend = (ImageView) findViewById(R.id.ivShareSend);
		ivShareSend.setOnClickListener(this);
		txtTitleName = (TextView) findViewById(R.id.txtTitleName);
		txtWeiboBind = (TextView) findViewById(R.id.txtWeiboBind);
		txtShareLength = (TextView) findViewById(R.id.txtShareLength);
		etxtShareContent = (EditText) findViewById(R.id.etxtShareContent);
		String context = getIntent()
				.getStringExtra("share_content");
		if (context == null) {
			context = "";
		}
		etxtShareContent.setText(context);
		// The first count uses the raw length, so 20 characters of prefilled text show 120.
		txtShareLength.setText(MAXNUM - context.length() + "");
		// The cursor is moved to the end only when the text has at least two characters.
		if (context.length() > 1) {
			Selection.setSelection(etxtShareContent.getText(), context.length());
		}
		etxtShareContent.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Leading and trailing spaces are trimmed before counting, so the text "  hi  "
				// shows 138, while the first count above does not trim.
				int number = MAXNUM - s.toString().trim().length();
				txtShareLength.setText(number + "");
			}
		});
	}

	/**
	 * Receives result codes from TencentShareTask on the thread that created the activity. Code 0
	 * shows a success toast and closes the screen; codes 1 and 2 show a toast and keep it open. It
	 * dismisses the progress dialog shown in sendWeibo and clears the editor for every code.
	 */
	Handler sHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (shareProgress != null) {
				shareProgress.dismiss();
			}
			etxtShareContent.setText("");
			if (msg.what == 0) {
				showToast(R.string.shareSuccess);
				finish();
			} else if (msg.what == 1) {
				showToast(R.string.shareLimit);
			} else if (msg.what == 2) {
				showToast(R.string.shareFail);
			}
		}
	};

	/**
	 * 分享微博
	 */
	private void sendWeibo() {
		// Only exactly empty text is rejected; whitespace is not trimmed here.
		shareContent = etxtShareContent.getText().toString();
		if (NetWorkConnectionUtil.connectionNetWork(this)) {
			if (shareContent.equals("")) {
				showToast(R.string.shareContentEmpty);
			} else {
				// When the platform is unbound, nothing is posted. The user is sent to authorize
				// and the text stays in the editor for another tap once onResume has read the flag
				// again.
				if (weiboBound) {
					if (shareTag.equalsIgnoreCase("sina")) {
						new SinaShareTask().execute();
					} else if (shareTag.equalsIgnoreCase("tencent")) {
						shareProgress.show();
						// Tencent posting runs on a plain thread, so its outcome comes back
						// through sHandle instead of touching views directly.
						Thread thread = new Thread(new TencentShareTask());
						thread.start();
					} else if (shareTag.equalsIgnoreCase("renren")) {

					}
				} else {
					if (shareTag.equalsIgnoreCase("sina")) {
						sinaBound();
					} else if (shareTag.equalsIgnoreCase("tencent")) {
						Intent intent = new Intent(this,
								TencentAuthorActivity.class);
						startActivity(intent);
					} else if (shareTag.equalsIgnoreCase("renren")) {

					}
				}
			}
		} else {
			showToast(R.string.noNetWork);
		}
	}

	/**
	 * 新浪微博认证
	 */
	private void sinaBound() {
		// The shared Weibo instance gets the stored key, secret and redirect URL before authorize
		// is called with this activity.
		weibo.setupConsumerConfig(
				_mShareUtils.getStringValues("sina_key"),
				_mShareUtils.getStringValues("sina_secret"));
		String sina_redirect_url = _mShareUtils
				.getStringValues("sina_redirect_url");
		Log.v("weibo", "-->callback_url=" + sina_redirect_url);
		weibo.setRedirectUrl(sina_redirect_url);
		weibo.authorize(this);
	}

	private class SinaShareTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts.
			shareProgress.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// The post counts as failed when the reply contains "error_code"; its "error" field is
			// only logged. Any exception, such as a WeiboException from the request or a JSON
			// parse error, also gives false.
			Boolean result = true;
			try {
				String resultStr = update(shareContent, "", "");
				if (resultStr.contains("error_code")) {
					JSONObject jsonObject = new JSONObject(resultStr);
					Log.v("weibo", "--->" + jsonObject.getString("error"));
					result = false;
				}
			} catch (Exception e) {
				Log.v("weibo", "Exception---->" + e.toString());
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the text is cleared and the screen closes; on failure the text stays so
			// the user can retry.
			shareProgress.dismiss();
			if (result) {
				showToast(R.string.shareSuccess);
				etxtShareContent.setText("");
				finish();
			} else {
				showToast(R.string.shareFail);
			}
		}
	}

	private String update(String status, String lon, String lat)
			throws WeiboException {
		// Coordinates are added only when non-empty. SinaShareTask passes empty strings, so only
		// "status" is sent.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}
		String url = Weibo.SERVER + "statuses/update.json";
		// The request is signed with the access token set on the shared instance in onResume.
		String rlt = weibo.request(this, url, bundle, "POST",
				weibo.getAccessToken());
		Log.v("weibo", "sina--->" + rlt);
		return rlt;
	}

	/**
	 * Reads the tencent token and token secret saved by authorization, posts shareContent, and
	 * turns the "msg" field of the JSON reply into a sHandle code.
	 */
	private class TencentShareTask implements Runnable {
		@Override
		public void run() {
			try {
				String token = _mShareUtils
						.getStringValues("tencent_token");
				String token_sceret = _mShareUtils.getStringValues("tencent_token_secret");
				String result = WeiboQQAPI.shareMessage(token, token_sceret, shareContent, ShareWeiboActivity.this);
				Log.v("weibo", "tencent-->" + result);
				JSONObject jsonObject = new JSONObject(result);
				// "ok" maps to 0, any msg containing "limit" maps to 1, and everything else maps
				// to 2. An exception (no reply, or a reply that is not JSON) maps to 2 as well.
				if ("ok".equals(jsonObject.getString("msg"))) {
					sHandle.sendEmptyMessage(0);
				} else if (jsonObject.getString("msg").contains("limit")) {
					sHandle.sendEmptyMessage(1);
				} else {
					sHandle.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				Log.v("weibo", "Exception--> shareMessage "
						+ e.toString());
				e.printStackTrace();
				sHandle.sendEmptyMessage(2);
			}
		}
	}
}
