/*
 * Shows a paged list of news topics in a pull-to-refresh list and opens a topic's item list when a
 * row is tapped. Every page request goes through VedioRequestTask, which bumps currentPage before
 * querying the "TopicList" service and then appends or replaces rows when it finishes. A header
 * pull resets currentPage to 0 so the next task asks for page 1 and clears the adapter, while the
 * footer switcher asks for the following page. Only one task is kept, and a new request cancels
 * the previous one first.
 */
package com.ralrivia.kzs.news.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.NewsSubAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.SubjectInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.kzs.activity.R;

public class NewsSubActivity extends WBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View footView;
	private ListView myListView;
	private VedioRequestTask vedioTask;
	private NewsSubAdapter adapter;
	private WebRequestDataUtil dataSubmitUtil;
	private Bundle _mBundle;
	private RelativeLayout rlayProgress;
	private PullToRefreshView refreshView;
	private ViewSwitcher switcherView;
	/**
	 * currentPage holds the last page requested, starting at 0 so the first task asks for page 1;
	 * curSort is sent as the orderBy parameter and stays 0 in this class.
	 */
	private int currentPage = 0, curSort = 0;
	private ImageView ivLoadFail;
	private RelativeLayout rlayLoadFail;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and then still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newssub);
		this.appClication = MainApplication.getAppInstance();
		this.appClication.setActivity(this);
		adapter = new NewsSubAdapter(this);
		_mBundle = getIntent().getExtras();
		this.dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		init();
	}

	private void init() {

		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		String title = getString(R.string.newsTopic);
		// Falls back to the newsTopic string only when the intent carries no extras; with extras
		// the "title" value is used as given.
		if (_mBundle != null) {
			title = _mBundle.getString("title");
		}
		txtTitleContent.setText(title);
		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);
		rlayProgress.setVisibility(View.GONE);

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		footView = getLayoutInflater().inflate(R.layout.app_loadmore_layout,
				null);
		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);
		// The footer is added as non-selectable before setAdapter, which older Android versions
		// require for header and footer views.
		myListView.addFooterView(footView, null, false);

		// Hidden until a full page arrives, since only then can more pages exist.
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);
		myListView.setAdapter(adapter);
		adapter.setAbsListView(myListView);
		myListView.setOnItemClickListener(this);
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		refreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						if (NetUtils.isNetworkAvailable(NewsSubActivity.this)) {
							// Reset to 0 because onPreExecute adds one, making this request page
							// 1, which also makes onPostExecute clear the old rows.
							currentPage = 0;
							// A cancelled AsyncTask does not run onPostExecute, so the stale
							// request cannot append rows or change the footer after this one
							// starts.
							if (vedioTask != null) {
								vedioTask.cancel(true);
							}
							vedioTask = new VedioRequestTask();
							vedioTask.execute();
						} else {
							// Without a network no task runs, so the header is completed here
							// instead of in onPostExecute.
							rlayLoadFail.setVisibility(View.VISIBLE);
							refreshView.onHeaderRefreshComplete();
						}
					}

				});
		// Starts the header refresh on open so the first page loads through the same listener as a
		// user pull.
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switcherView:
			if (NetUtils.isNetworkAvailable(NewsSubActivity.this)) {
				// Switches the footer to its other child while the next page loads; onPostExecute
				// returns it to child 0 when another full page arrives.
				switcherView.showNext();
				if (vedioTask != null) {
					vedioTask.cancel(true);
				}
				vedioTask = new VedioRequestTask();
				vedioTask.execute();
			}
			break;
		case R.id.ivLoadFail:
			// The list stays disabled until a request returns a non-null result.
			myListView.setEnabled(false);
			refreshView.headerRefreshing();
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// No header is added to this list, so the position indexes the adapter directly; a
			// null field or bad cast is caught below and reported through MobileProbe.
			SubjectInfo info = (SubjectInfo) adapter.getItem(position);
			Intent intent = new Intent();
			// These extra keys are the ones NewsSubItemActivity reads for its title, topic id and
			// advert image.
			intent.putExtra("subItemTitle", info.getTitle().toString());
			intent.putExtra("subItemId", info.getTopicId().toString());
			intent.putExtra("advertUrl", info.getImgUrlAdress().toString());
			intent.setClass(NewsSubActivity.this, NewsSubItemActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
	}

	private class VedioRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {

		private int listSize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Incremented on the UI thread before doInBackground reads it, so the request uses the
			// new page number; with currentPage 0 after a pull, the request is for page 1.
			currentPage += 1;
			// Disabled so a second footer click cannot start another request while this one runs.
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("pageIndex", currentPage);
			// 18 is the page size; onPostExecute compares against it to decide whether more pages
			// may exist.
			hashMaps.put("pageSize", 18);
			hashMaps.put("orderBy", curSort);
			return dataSubmitUtil.getWebServiceData(hashMaps,
					SubjectInfo.class, "TopicList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// A null result leaves the current rows, the footer state and the load-failure view as
			// they were.
			if (result != null) {
				myListView.setEnabled(true);
				rlayLoadFail.setVisibility(View.GONE);
				listSize = result.size();
				if (listSize > 0) {
					// Only page 1 replaces the list, and later pages are appended; an empty page 1
					// does not clear the old rows.
					if (currentPage == 1 && adapter != null) {
						adapter.clear();
					}
					// Fewer than 18 rows marks the last page: for example 12 rows hide the footer,
					// while exactly 18 show it again, reset to its first child.
					if (listSize < 18) {
						switcherView.setVisibility(View.GONE);
					} else {
						switcherView.setVisibility(View.VISIBLE);
						switcherView.setDisplayedChild(0);
					}
					adapter.setList(result, true);
				} else {

					switcherView.setVisibility(View.GONE);
				}
			}
			switcherView.setEnabled(true);
			// Page 1 comes from a header refresh, so only then is the header completed; this runs
			// even when the result was null.
			if (currentPage == 1) {
				refreshView.onHeaderRefreshComplete();
			}

		}
	}
}
