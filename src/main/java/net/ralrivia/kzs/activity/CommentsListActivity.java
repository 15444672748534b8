/*
 * Shows the comments for the item whose id arrives in the requestId extra, fetching them from the
 * DiscussList web service 18 per page, and lets a logged-in user post a new comment through
 * SubmitComment. DataRequestTask and the click, refresh and lifecycle handlers share currentPage.
 * Each request raises it in onPreExecute, a full reload resets it to 0 first, and onPause undoes
 * the raise of an unfinished request so that onResume can fetch the same page again. A
 * ViewSwitcher in the bottom bar toggles between the comment label and the text editor.
 */
package net.ralrivia.kzs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.CommentsListAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.CommentsInfo;
import com.ralrivia.wirelessqd.entity.SubmitResultInfo;
import com.ralrivia.wirelessqd.entity.UserDetailsInfo;
import com.ralrivia.wirelessqd.utils.MsgBox;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论列表
 */
public class CommentsListActivity extends BaseActivity implements View.OnClickListener {
	private static final String Tag = "CommentsListActivity";
	private PullToRefreshView refreshView;
	private RelativeLayout rlayComments, rlayLoadFail;
	private ViewSwitcher switchComment, switcherView;
	private TextView txtComment;
	private EditText etxtContent;
	private ImageView ivRelsease, ivLoadFail;
	private ListView myListView;
	private View footView;
	private CommentsListAdapter adapter;
	private InputMethodManager inputManager;
	/**
	 * True while the comment editor is open, and any touch on the refresh view then closes the
	 * keyboard and the editor.
	 */
	private boolean touchTag = false;
	/**
	 * Holds the last requested page, counted from 1. onPreExecute raises it before each request,
	 * so a reset to 0 makes the next request fetch page 1.
	 */
	private int currentPage = 0;
	private String requestId;
	private Bundle _mBundle;
	private DataRequestTask dataTask;
	private CommentSubmitTask commentTask;
	private WebRequestDataUtil dataSubmitUtil;
	private UserDetailsInfo uInfo;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
		// Cancelling an unfinished load also lowers currentPage to undo its onPreExecute raise.
		// Example: with page 2 in flight on pause, currentPage drops to 1. onResume then sees the
		// cancelled task and starts a new one, which raises it back to 2 and requests page 2
		// again.
		if (this.dataTask != null && this.dataTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.dataTask.cancel(true);
			currentPage--;
		}
		// The submit task is cancelled whether or not it has finished, and onResume restarts only
		// the list load, never a submit.
		if (this.commentTask != null) {
			this.commentTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
		// Read again on every resume, including after returning from LoginActivity, so commentsBox
		// checks the current user rather than the one seen at creation.
		uInfo = appClication.getUserInfo();
		if (this.dataTask != null && this.dataTask.isCancelled()) {
			this.dataTask = new DataRequestTask();
			this.dataTask.execute();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentslist);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		adapter = new CommentsListAdapter(this);
		this.dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		this._mBundle = getIntent().getExtras();
		// Without extras the id is an empty string, and it is sent unchanged with every list and
		// submit request.
		requestId = (_mBundle == null) ? "" : _mBundle.getString("requestId");
		init();
	}

	/***
	 * 初始化
	 */
	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.commentTitle);

		rlayComments = (RelativeLayout) findViewById(R.id.rlayComments);
		switchComment = (ViewSwitcher) findViewById(R.id.switchComment);
		txtComment = (TextView) findViewById(R.id.txtComment);
		txtComment.setOnClickListener(this);
		ivRelsease = (ImageView) findViewById(R.id.ivRelsease);
		ivRelsease.setOnClickListener(this);
		etxtContent = (EditText) findViewById(R.id.etxtContent);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		footView = this.getLayoutInflater().inflate(R.layout.app_loadmore_layout, null);
		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);
		// The footer is added as unselectable, and its load-more switcher stays hidden until a
		// full page arrives.
		myListView.addFooterView(footView, null, false);
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);
		myListView.setAdapter(adapter);

		// A pull-down starts over from page 1 and cancels any running load so that its result
		// cannot also be applied. Without a network it shows the fail icon and ends the refresh
		// animation.
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(final PullToRefreshView view) {
				if (NetUtils.isNetworkAvailable(CommentsListActivity.this)) {
					currentPage = 0;
					if (dataTask != null) {
						dataTask.cancel(true);
					}
					dataTask = new DataRequestTask();
					dataTask.execute();
				} else {
					ivLoadFail.setVisibility(View.VISIBLE);
					refreshView.onHeaderRefreshComplete();
				}
			}
		});
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		// The refresh listener reads ivLoadFail, so it is looked up before headerRefreshing() is
		// called.
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		refreshView.headerRefreshing();

		refreshView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (touchTag) {
					hideSoftKeyBoard();
				}
				// Returning false leaves the touch to the refresh view's own handling.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtComment: {

			switchComment.showNext();
			etxtContent.requestFocus();
			etxtContent.setFocusable(true);
			inputManager.toggleSoftInput(0, 2);
			touchTag = true;
		}
			break;
		case R.id.ivRelsease: {
			if (NetUtils.isNetworkAvailable(CommentsListActivity.this)) {
				// Without a network the tap does nothing and the editor stays open. commentsBox
				// reads the text before hideSoftKeyBoard clears it, so this order must stay.
				if (etxtContent.getText().toString().equals("")) {
					showToast(R.string.commEmpty);
				} else {
					commentsBox();
				}
				hideSoftKeyBoard();
			}
		}

			break;
		case R.id.switcherView: {
			if (NetUtils.isNetworkAvailable(this)) {
				// Load more keeps currentPage, so the new task asks for the next page. The
				// switcher moves to its next child until a later full page shows child 0 again.
				switcherView.showNext();
				if (this.dataTask != null) {
					this.dataTask.cancel(true);
				}
				this.dataTask = new DataRequestTask();
				this.dataTask.execute();
			} else {
				ivLoadFail.setVisibility(View.VISIBLE);
			}

		}

			break;
		case R.id.ivLoadFail: {
			if (NetUtils.isNetworkAvailable(this)) {
				// Retrying after a failure reloads from page 1.
				currentPage = 0;
				switcherView.showNext();
				if (this.dataTask != null) {
					this.dataTask.cancel(true);
				}
				this.dataTask = new DataRequestTask();
				this.dataTask.execute();
			} else {
				ivLoadFail.setVisibility(View.VISIBLE);
			}

		}
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight: {

			Intent intent = new Intent(CommentsListActivity.this, IndexActivity.class);
			startActivity(intent);
			finish();

		}
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftKeyBoard() {
		// Besides hiding the keyboard, this discards any typed text and switches back to the
		// comment label, so it ends an edit session.
		inputManager.hideSoftInputFromWindow(etxtContent.getWindowToken(), 0);
		etxtContent.setText("");
		switchComment.showPrevious();
		touchTag = false;
	}

	/**
	 * 提交评论之前提示登陆
	 */
	private void commentsBox() {
		// A null user means no comment is sent, and the prompt offers LoginActivity instead. The
		// caller clears the typed text afterwards in either case.
		if (uInfo == null) {
			MsgBox msg = new MsgBox();
			msg.setMessage(this.getString(R.string.commentLogin));
			msg.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 跳转至登录页
					startActivity(new Intent(CommentsListActivity.this, LoginActivity.class));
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
			this.commentTask = new CommentSubmitTask();
			this.commentTask.execute(new String[] { etxtContent.getText().toString() });
		}

	}

	/**
	 * 评论提交
	 */
	private class CommentSubmitTask extends AsyncTask<String, Void, ArrayList<Object>> {

		@Override
		protected ArrayList<Object> doInBackground(final String... params) {
			final HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.clear();
			hashMaps.put("requestId", requestId);
			// The empty-string prefix turns a null name into the text "null" rather than a null
			// map value.
			hashMaps.put("userName", "" + uInfo.getU_Name());// 用户名
			hashMaps.put("content", params[0]);// 提交内容
			hashMaps.put("userId", uInfo.getUserId());// 用户Id
			return dataSubmitUtil.getWebServiceData(hashMaps, SubmitResultInfo.class, "SubmitComment");
		}

		@Override
		protected void onPostExecute(final ArrayList<Object> result) {
			// Only the first result item is checked, and its status must equal success ignoring
			// case. A null or empty result shows no toast.
			if (result != null && result.size() > 0) {
				final SubmitResultInfo info = (SubmitResultInfo) result.get(0);
				if (("" + info.getStatus()).equalsIgnoreCase("success")) {
					showToast(R.string.commentSuccess);
				} else
				{
					showToast(R.string.commentFail);
				}
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * 请求评论数据
	 */
	private class DataRequestTask extends AsyncTask<String, String, ArrayList<Object>> {

		private int listSize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The page is raised before the request so that doInBackground sends the new page. The
			// switcher stays disabled until onPostExecute to block repeated load-more taps.
			currentPage++;
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(final String... params) {
			final HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("requestId", requestId);
			hashMaps.put("pageIndex", currentPage);
			hashMaps.put("pageSize", 18);
			return dataSubmitUtil.getWebServiceData(hashMaps, CommentsInfo.class, "DiscussList");
		}

		@Override
		protected void onPostExecute(final ArrayList<Object> result) {
			super.onPostExecute(result);
			Log.v("DEVLOG", "评论1" + result);
			// A null result keeps the current rows and views. The switcher is still re-enabled,
			// and for page 1 the header refresh is ended.
			if (result != null) {
				rlayLoadFail.setVisibility(View.GONE);
				listSize = result.size();
				Log.v("DEVLOG", "评论2" + result.toString());
				if (listSize > 0) {
					// Page 1 replaces the list, while later pages are passed to setList without
					// clearing. Example with 40 comments: pages 1 and 2 return 18 each and keep
					// load-more visible, and page 3 returns 4 and hides it.
					if (currentPage == 1 && adapter != null) {
						adapter.clear();
					}
					Log.v("DEVLOG", "评论3" + result.toString());
					if (listSize < 18) {
						switcherView.setVisibility(View.GONE);
					} else {
						switcherView.setVisibility(View.VISIBLE);
						switcherView.setDisplayedChild(0);
					}

					adapter.setList(result, true);
				} else {
					// An empty page 1 clears stale rows, while an empty later page only hides
					// load-more.
					if (currentPage == 1 && adapter != null) {
						adapter.clear();
						adapter.setList(result, true);
					}
					switcherView.setVisibility(View.GONE);
				}
			}
			switcherView.setEnabled(true);
			if (currentPage == 1) {
				refreshView.onHeaderRefreshComplete();
			}

		}

	}

}
