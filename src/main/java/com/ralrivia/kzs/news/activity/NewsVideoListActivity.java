/*
 * Shows the videos of one column, taken from the "ColumnId" extra, as a paged list fetched from
 * the "ColumnVideoList" web service, 18 per page. Tapping a row opens the video detail screen. The
 * flow matches the news/video list: header refresh starts page one, the footer switcher fetches
 * the next page, and each start cancels the previous VedioRequestTask. One difference is that
 * pulling the header reloads only while the adapter is empty. With items already shown, the pull
 * just ends.
 */
package com.ralrivia.kzs.news.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.VideoListAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.VideoListInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.kzs.activity.R;

public class NewsVideoListActivity extends WBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String Tag = "NewsVideoListActivity";

	/**
	 * Gates the Log.d calls. The Log.v in doInBackground is written regardless of this flag.
	 */
	private boolean DEBUG = false;
	private Bundle _mBundle;

	private PullToRefreshView refreshView;
	private ListView myListView;
	private ViewSwitcher switcherView;
	private ImageView ivLoadFail;
	private RelativeLayout rlayLoadFail;
	private RelativeLayout rlayProgress;
	private View footView;
	private VideoListAdapter adapter;
	/**
	 * Set to 0 before a first load and incremented in onPreExecute, so the request carries
	 * PageIndex 1 for the first page and 2, 3 and so on for footer taps.
	 */
	private int currentPage = 0;
	private String columnId;
	private WebRequestDataUtil dataSubmitUtil;
	private VedioRequestTask vedioTask;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this); //onPause()方法中调用
	}

	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this); //onResume()方法中调用
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newssub);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		adapter = new VideoListAdapter(this);
		_mBundle = getIntent().getExtras();
		// Falls back to an empty column id when the activity is started without extras.
		columnId = _mBundle == null ? "" : _mBundle.getString("ColumnId");
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		String title = this.getString(R.string.newsTopic);
		txtTitleContent.setText(_mBundle != null ? _mBundle.getString("title") : title);
		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);
		rlayProgress.setVisibility(View.GONE);

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		footView = getLayoutInflater().inflate(R.layout.app_loadmore_layout, null);
		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);
		myListView.addFooterView(footView, null, false);
		// A cache colour hint of 0 (transparent) keeps the list from drawing a solid colour behind
		// rows while scrolling.
		myListView.setCacheColorHint(0);
		myListView.requestFocus(0);
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);
		myListView.setAdapter(adapter);
		adapter.setAbsListView(myListView);
		myListView.setOnItemClickListener(this);

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// With rows already loaded, no request is made. The fail view is hidden and the
				// header released, so pulling down does not replace the existing data.
				if (adapter.getCount() > 0) {
					myListView.setEnabled(true);
					rlayLoadFail.setVisibility(View.GONE);
					refreshView.onHeaderRefreshComplete();
				} else {
					if (NetUtils.isNetworkAvailable(NewsVideoListActivity.this)) {
						currentPage = 0;
						if (vedioTask != null)
							vedioTask.cancel(true);
						vedioTask = new VedioRequestTask();
						vedioTask.execute();
					} else {
						// Offline with an empty list, the load-fail layout is shown. Tapping its
						// image disables the list and starts the header refresh again.
						rlayLoadFail.setVisibility(View.VISIBLE);
						refreshView.onHeaderRefreshComplete();
					}
				}
			}
		});
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View bt) {
		switch (bt.getId()) {
			case R.id.switcherView: {
				if (NetUtils.isNetworkAvailable(this)) {
					// Moves the footer to its second child during the load. onPostExecute resets
					// it to child 0 when a full page came back.
					switcherView.showNext();
					if (vedioTask != null) {
						vedioTask.cancel(true);
					}
					vedioTask = new VedioRequestTask();
					vedioTask.execute();
				}
			}
			break;
			case R.id.ivLoadFail: {
				myListView.setEnabled(false);
				refreshView.headerRefreshing();
			}
			break;
			case R.id.txtTitleLeft: {
				finish();
			}
			break;
			case R.id.txtTitleRight:
				// The right title button opens IndexActivity before closing this screen. The left
				// button only closes it.
				startActivity(new Intent(this, IndexActivity.class));
				finish();
				break;
			default: {
				;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		try {
			if (DEBUG) {
				Log.d(Tag, "点击了：" + position);
			}

			VideoListInfo info = (VideoListInfo) adapter.getItem(position);
			Intent intent = new Intent(this, VideoDetailActivity.class);
			// The video id is passed as a string. A null id becomes the text "null".
			intent.putExtra("requestId", "" + info.getVideoID());
			if (DEBUG) {
				Log.d(Tag, "传递给VideoDetailActivity   requestId：" + info.getVideoID());
			}
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
	}

	/**
	 * 获取视频列表
	 */
	private class VedioRequestTask extends AsyncTask<String, String, ArrayList<Object>> {
		private int listSize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Increments on the UI thread before the background step reads the page number.
			currentPage++;
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			ArrayList<Object> resList = null;
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("ColumnId", columnId);
			hashMaps.put("PageIndex", currentPage);
			hashMaps.put("PageSize", 18);
			// The sort order is always 0 here, and PageSize 18 matches the end-of-list check in
			// onPostExecute.
			hashMaps.put("OrderBy", 0);
			Log.v("data", "----------->requestId=" + columnId);
			if (DEBUG) {
				Log.d(Tag, "请求ColumnVideoList网络参数：requestId "
						+ "：" + columnId + "    PageIndex : " + currentPage + "   "
						+ "PageSize : 18");
			}
			resList = dataSubmitUtil.getWebServiceData(hashMaps, VideoListInfo.class, "ColumnVideoList");
			return resList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// On a null result, the list, fail view and footer keep their state, but the switcher
			// is re-enabled and a page-1 header refresh still completes.
			if (result != null) {
				myListView.setEnabled(true);
				rlayLoadFail.setVisibility(View.GONE);
				listSize = result.size();
				if (listSize > 0) { // 获取数据
					// Only a non-empty page 1 clears old rows. Later pages are handed to setList
					// without clearing.
					if (currentPage == 1 && adapter != null) {
						//更新数据
						adapter.clear();
					}
					// Fewer than 18 rows means no further page. For example, 12 rows hide the
					// footer, and exactly 18 keep it so the user can ask for the next page.
					if (listSize < 18) {
						switcherView.setVisibility(View.GONE);
					} else {
						switcherView.setVisibility(View.VISIBLE);
						switcherView.setDisplayedChild(0);
					}// 通知listView刷新
					adapter.setList(result, true);//更新视频列表数据
				} else {
					switcherView.setVisibility(View.GONE);
				}
			}
			switcherView.setEnabled(true);
			// Header refreshes always load page 1, so only those loads release the header.
			if (currentPage == 1) {
				refreshView.onHeaderRefreshComplete();
			}
		}
	}

}
