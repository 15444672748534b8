/*
 * Shows one news item in a WebView. It fetches the comment count in the background, lets a
 * logged-in user post a comment, and toggles the item as a favourite through CollectRecordDao.
 * onCreate reads the extras, builds the page address if none was passed, and prepares the
 * favourite record. It then fetches the singletons and calls init. init wires the views and, when
 * the network is up, starts the count task and loads the page. newId is shared by the tasks, the
 * DAO calls and the comment list link. uInfo is refreshed on every resume and decides whether a
 * comment is sent or a login prompt appears.
 */
package com.ralrivia.kzs.news.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.data.database.CollectRecordDao;
import com.ralrivia.data.database.CollectRecordInfo;
import com.ralrivia.kzs.main.activity.WelcomeActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.player.VideoModule;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.NewsCommentInfo;
import com.ralrivia.wirelessqd.entity.SubmitResultInfo;
import com.ralrivia.wirelessqd.entity.UserDetailsInfo;
import com.ralrivia.wirelessqd.utils.MsgBox;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.kzs.activity.CommentsListActivity;
import net.ralrivia.kzs.activity.LoginActivity;
import net.ralrivia.kzs.activity.R;

public class NewsContentActivity extends BaseActivity implements
		View.OnClickListener {

	private final static String Tag = "NewsContentActivity";
	private boolean DEBUG = false;

	private Bundle _mBundle;
	private ViewSwitcher switchComment = null;
	private RelativeLayout rlayLoadFail;
	// 打开评论输入框
	private TextView txtComment;

	private CheckBox checkCellect;
	// 进度条容器
	private LinearLayout layLoading;
	// 用户信息
	private UserDetailsInfo uInfo;

	// 评论的输入框
	private EditText etxtContent;
	// 刷新图标、发布评论图标
	private ImageView ivLoadFail, ivRelsease;
	private InputMethodManager inputManager;
	private CollectRecordInfo cInfo;
	/**
	 * This count is shown in the title button until DataRequestTask returns a newer one.
	 */
	private String TotalComm = "0";
	private WebView webView;

	private WebSettings webSetting = null;

	private String newId, newAddress;
	/**
	 * pustTag comes from the "push" extra and changes how back behaves. touchTag is true only
	 * while the comment editor is open.
	 */
	private boolean pustTag, touchTag = false;

	private String Parent;

	private String newsIcoUrl;
	private CollectRecordDao basedao;
	private String newsTitle;

	// 任务
	private DataRequestTask dataTask;
	private CommentSubmitTask commentTask;
	private WebRequestDataUtil dataSubmitUtil;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed by returning true, so super.onKeyDown never sees it. backByTag
		// decides what happens instead.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			backByTag();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);

		// Running tasks are cancelled when the screen leaves the foreground. A cancelled AsyncTask
		// does not run onPostExecute, so no view updates or toasts arrive afterwards.
		if (dataTask != null) {
			dataTask.cancel(true);
		}

		if (commentTask != null) {
			commentTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
		// uInfo is read again on each resume so that coming back from LoginActivity picks up the
		// new user. A null value means nobody is logged in.
		uInfo = appClication.getUserInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newscontent);

		inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		appClication = MainApplication.getAppInstance();

		appClication.setActivity(this);

		_mBundle = this.getIntent().getExtras();
		if (_mBundle != null) {
			// "requestId" takes precedence and "NewsId" is the fallback. Appending "" turns a
			// missing id into the text "null" rather than a null reference.
			newId = _mBundle.getString("requestId", _mBundle.getString("NewsId")) + "";
			pustTag = _mBundle.getBoolean("push");
			TotalComm = (_mBundle.getString("TotalComm") != null) ? _mBundle
					.getString("TotalComm") : "0";

			Parent = (_mBundle.getString("Parent") != null) ? _mBundle
					.getString("Parent") : "";
			newAddress = _mBundle.getString("newAddress");
			newsTitle = _mBundle.getString("newsTitle");
			newsIcoUrl = _mBundle.getString("newsIcoUrl");
			Log.v("STEVEN", "新闻的地址" + newAddress);

			// When no address was passed, one is built from the id. For example, id "42" with
			// Parent "10001" ends in "RequestId=42&newType=new". Any other Parent, including the
			// empty default, ends in "newType=Video".
			if (newAddress == null) {

				newAddress = "http://203.0.113.10:8004/wap/news.aspx?" + "RequestId="
						+ newId + "&newType=";

				if (Parent.equalsIgnoreCase("10001")) {
					newAddress += "new";
				} else {
					newAddress += "Video";
				}
			}
			if (DEBUG) {
				Log.d("STEVEN", "地址 ： " + newAddress);
			}

			// This record is what collectByFind stores. Its type "News" matches the type that
			// isCollect looks up.
			cInfo = new CollectRecordInfo();
			cInfo.setRecordId(newId);
			cInfo.setRecordName(newsTitle);
			cInfo.setRecordIconUrl(newsIcoUrl);

			cInfo.setRecordFileUrl(newAddress);
			cInfo.setRecordType("News");
			cInfo.setRecordState("0");
		}

		// Both singletons must exist before init, because init calls isCollect, which queries
		// basedao.
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		basedao = CollectRecordDao.getInstance(this);

		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight
				.setBackgroundResource(R.drawable.xmlcomments_click);
		txtTitleRight.setText(TotalComm + getResources().getString(R.string.commentTitle));
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(newsTitle == null ? getString(R.string.newsTitle) : newsTitle);

		// 数据异常提示信息
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);

		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		// 评论
		switchComment = (ViewSwitcher) findViewById(R.id.switchComment);
		checkCellect = (CheckBox) findViewById(R.id.checkCellect);
		checkCellect.setOnClickListener(this);
		// The favourite checkbox starts from the database state for newId.
		checkCellect.setChecked(isCollect());
		txtComment = (TextView) findViewById(R.id.txtComment);
		txtComment.setOnClickListener(this);
		ivRelsease = (ImageView) findViewById(R.id.ivRelsease);
		ivRelsease.setOnClickListener(this);
		etxtContent = (EditText) findViewById(R.id.etxtContent);

		layLoading = (LinearLayout) findViewById(R.id.layLoading);
		// 内容--------------------------------------------------------
		webView = (WebView) findViewById(R.id.webView);
		webView.requestFocus();
		webSetting = webView.getSettings();
		webSetting.setBuiltInZoomControls(false);
		webSetting.setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);

		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {

			}

		});

		// Touching the page while the editor is open closes the keyboard and collapses the editor.
		// Returning false lets the WebView still handle the touch.
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (touchTag) {
					hideSoftKeyBoard();
				}
				return false;
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The suffix match is case-sensitive. ".mp4" and ".3gp" go to the player, but only
				// an upper-case "MP3" does, so "a.mp3" loads in the page. Returning true stops the
				// WebView from also loading the URL on its own.
				if (url.endsWith("mp4") || url.endsWith("3gp")
						|| url.endsWith("MP3")) {
					if (DEBUG) {
						Log.d(Tag, "mp4,3gp,播放");
					}
					showVideo(url);
				} else {
					if (DEBUG) {
						Log.d(Tag, "url网址");
					}
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// The loading overlay appears at each page start and is hidden in onPageFinished.
				// Links followed inside the page also show it.
				if (!layLoading.isShown()) {
					layLoading.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				layLoading.setVisibility(View.GONE);
			}

		});

		// Without a network, the spinner is swapped for the failure panel, and tapping ivLoadFail
		// retries.
		if (NetUtils.isNetworkAvailable(this)) {
			dataTask = new DataRequestTask();
			dataTask.execute();

			if (DEBUG) {
				Log.d(Tag, "webview加载的url:" + newAddress);
			}

			loadWebViewUrl(newAddress);

		} else {
			layLoading.setVisibility(View.GONE);
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}

	private void showVideo(String playUrl) {

		Intent i = new Intent(NewsContentActivity.this, VideoModule.class);
		i.putExtra("url", playUrl);
		i.putExtra("load", true);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.checkCellect:

			collectByFind();

			break;

		// 打开评论输入框
		case R.id.txtComment:

			// showNext swaps the prompt for the editor. Setting touchTag lets a touch on the page
			// collapse it again.
			switchComment.showNext();
			etxtContent.requestFocus();
			etxtContent.setFocusable(true);
			inputManager
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			touchTag = true;
			break;

		// 发布评论
		case R.id.ivRelsease:
			// Without a network, the tap does nothing. Only an exactly empty text is rejected, so
			// whitespace is sent. The text is read inside commentsBox before hideSoftKeyBoard
			// clears it, and that order matters.
			if (NetUtils.isNetworkAvailable(this)) {
				if (etxtContent.getText().toString().equals("")) {
					showToast(R.string.commEmpty);
				} else {
					commentsBox();
				}
				hideSoftKeyBoard();
			}

			break;

		// 刷新图标
		case R.id.ivLoadFail:

			// The page and comment bar are disabled while the network is checked and re-enabled
			// only on success. If the check fails they stay disabled.
			webView.setEnabled(false);
			switchComment.setEnabled(false);
			if (NetUtils.isNetworkAvailable(this)) {

				rlayLoadFail.setVisibility(View.GONE);
				webView.setEnabled(true);
				switchComment.setEnabled(true);

				dataTask = new DataRequestTask();
				dataTask.execute();
				loadWebViewUrl(newAddress);

			} else {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.txtTitleLeft:
			backByTag();
			break;

		// 跳转到评论列表窗口
		case R.id.txtTitleRight:

			Intent intent = new Intent();
			// The comment list receives the same id under "requestId".
			intent.putExtra("requestId", newId);
			intent.setClass(NewsContentActivity.this, CommentsListActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	private void commentsBox() {
		// With no logged-in user, a dialog is shown instead of submitting. Its positive button
		// opens LoginActivity, and onResume then picks up the user.
		if (uInfo == null) {
			MsgBox msg = new MsgBox();
			msg.setMessage(getString(R.string.commentLogin));
			msg.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(NewsContentActivity.this,
							LoginActivity.class));
					dialog.dismiss();
				}
			});
			msg.setNegativeListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			msg.show(this);

		} else {
			commentTask = new CommentSubmitTask();
			commentTask.execute(etxtContent.getText().toString());
		}
	}

	// 判断是否收藏
	private boolean isCollect() {

		// Any count above zero counts as collected.
		int result = basedao.findCollectById(newId, "News");
		return (result > 0) ? true : false;
	}

	// 已收藏则取消收藏，否则添加收藏
	private void collectByFind() {

		// The result decides the toast only. A delete succeeds when exactly one row is removed,
		// and an add succeeds when the DAO returns a positive value.
		if (isCollect()) {

			if (basedao.deleteRecordBy(newId,
					"0") == 1) {
				showToast(R.string.cancelCollSuccess);
			} else {
				showToast(R.string.cancelCollFail);
			}

		} else {
			if (basedao.addCollectRecord(cInfo) > 0) {
				showToast(R.string.collectSuccess);
			} else {
				showToast(R.string.collectFail);
			}

		}

	}

	private void loadWebViewUrl(String url) {

		webView.loadUrl(url);
	}

	/**
	 * Besides hiding the keyboard, this clears the typed text, switches back to the prompt view
	 * and resets touchTag. It therefore also runs after a post.
	 */
	private void hideSoftKeyBoard() {
		inputManager.hideSoftInputFromWindow(etxtContent.getWindowToken(), 0);
		etxtContent.setText("");
		switchComment.showPrevious();
		touchTag = false;
	}

	// 返回
	private void backByTag() {

		// For a push launch, the screen finishes directly if appClication.isInActivity() is true.
		// Otherwise WelcomeActivity is started first. For a normal launch, back steps through the
		// WebView history before finishing.
		if (pustTag) {

			if (appClication.isInActivity()) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(NewsContentActivity.this,
						WelcomeActivity.class);
				startActivity(intent);
				finish();
			}

		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}

	}

	// 获取点评数
	private class DataRequestTask extends
			AsyncTask<String, Void, ArrayList<Object>> {
		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			// The service method is "RequestScore", called with the id and category "comm". Only
			// the first returned item's total is used.
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.clear();
			hashMaps.put("requestId", newId);
			hashMaps.put("category", "comm");

			return dataSubmitUtil.getWebServiceData(hashMaps,
					NewsCommentInfo.class, "RequestScore");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// A null or empty result leaves the current count in the title.
			if (result != null && result.size() > 0) {

				NewsCommentInfo info = (NewsCommentInfo) result.get(0);
				txtTitleRight
						.setText(info.getTotalComm()
								+ getResources().getString(
										R.string.commentTitle));
			}
			super.onPostExecute(result);
		}

	}

	// 发布内容
	private class CommentSubmitTask extends
			AsyncTask<String, Void, ArrayList<Object>> {

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			// uInfo is read on the worker thread when the task runs, and "" + turns a missing name
			// into "null". params[0] is the comment text passed by commentsBox.
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.clear();
			hashMaps.put("requestId", newId);
			hashMaps.put("userName", "" + uInfo.getU_Name());
			hashMaps.put("content", params[0]);
			hashMaps.put("userId", uInfo.getUserId());

			return dataSubmitUtil.getWebServiceData(hashMaps,
					SubmitResultInfo.class, "SubmitComment");

		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// A null or empty result shows no toast at all. The status is compared without regard
			// to case, so "SUCCESS" also counts as success.
			if (result != null) {
				if (result.size() > 0) {
					SubmitResultInfo info = (SubmitResultInfo) result.get(0);
					if ((info.getStatus() + "").equalsIgnoreCase("success")) {
						showToast(R.string.commentSuccess);
					} else {
						showToast(R.string.commentFail);
					}
				}
			}
			super.onPostExecute(result);
		}
	}

}
