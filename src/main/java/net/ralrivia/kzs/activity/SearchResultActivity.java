/*
 * Shows paged search results for the keyword passed in the launching intent's "searchKey" extra,
 * loading 18 items per request into a list with a load-more footer. Pull-to-refresh sets
 * currentPage to 0 and starts a VedioRequestTask. The task increments currentPage in onPreExecute,
 * so a refresh requests page 1 and each footer click requests the next page. Page 1 clears the
 * adapter before new rows are set. Tapping a row opens VideoDetailActivity with that row's
 * requestId.
 */
package net.ralrivia.kzs.activity;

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

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.SearchResultAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.SearchResultInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultActivity extends WBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The page most recently requested. Zero means nothing has been requested since the last
	 * refresh.
	 */
	private int currentPage = 0;
	private PullToRefreshView refreshView;

	private ListView myListView;
	private View footView;
	private ViewSwitcher switcherView;

	private WebRequestDataUtil dataSubmitUtil;
	private SearchResultAdapter adapter;

	private VedioRequestTask vedioTask;

	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;
	/**
	 * Extras of the launching intent. When they are null, the request sends an empty keyword.
	 */
	private Bundle _mBundle;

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
		MobileProbe.onPause(this); // visit trace
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this); // visit trace
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsvideo);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		_mBundle = this.getIntent().getExtras();
		adapter = new SearchResultAdapter(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		this.init();
	}

	private void init() {
		txtTitleLeft = (TextView) this.findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) this.findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) this.findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.searchResult);

		refreshView = (PullToRefreshView) this.findViewById(R.id.refreshView);
		myListView = (ListView) this.findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		footView = this.getLayoutInflater().inflate(
				R.layout.app_loadmore_layout, null);
		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);
		// The footer is added as non-selectable and before setAdapter, so it sits below the
		// results.
		myListView.addFooterView(footView, null, false);
		// The load-more footer stays hidden until a full page of 18 results arrives.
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
						if (NetUtils.isNetworkAvailable(SearchResultActivity.this)) {
							// Reset to 0 so that the task's onPreExecute makes the request page 1.
							// For example, a refresh goes 0 then 1, and a later footer click goes
							// 1 then 2.
							currentPage = 0;
							// Cancels any task still in flight before starting another, so only
							// the new one delivers results.
							if (vedioTask != null) {
								vedioTask.cancel(true);
							}
							vedioTask = new VedioRequestTask();
							vedioTask.execute();
						} else {
							rlayLoadFail.setVisibility(View.VISIBLE);
							// No task will run to end the header animation, so it is ended here.
							refreshView.onHeaderRefreshComplete();
						}
					}
				});
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.switcherView:
			// Without a network the click does nothing. With one, the footer flips to its next
			// child until onPostExecute resets it to child 0 on a full page.
			if (NetUtils.isNetworkAvailable(SearchResultActivity.this)) {
				switcherView.showNext();
				if (vedioTask != null) {
					vedioTask.cancel(true);
				}
				vedioTask = new VedioRequestTask();
				vedioTask.execute();
			}
			break;

		case R.id.ivLoadFail:
			// The list stays disabled until a non-null result re-enables it in onPostExecute.
			myListView.setEnabled(false);
			refreshView.headerRefreshing();
			break;

		case R.id.txtTitleLeft:
			finish();
			break;

		case R.id.txtTitleRight:
			Intent indexIntent = new Intent(this, IndexActivity.class);
			startActivity(indexIntent);
			break;

		}
	}

	private class VedioRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		private int listSize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs before doInBackground, so the background request sees the already
			// incremented page. Disabling the footer blocks repeat clicks until onPostExecute.
			currentPage++;
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("pageIndex", currentPage);
			hashMaps.put("pageSize", 18);
			hashMaps.put("keyValue",
					_mBundle == null ? "" : _mBundle.getString("searchKey"));
			return dataSubmitUtil.getWebServiceData(hashMaps,
					SearchResultInfo.class, "SearchRequestModel");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// A null result leaves the list and the load-fail panel untouched. Only the footer is
			// re-enabled and the header completed.
			if (null != result) {
				myListView.setEnabled(true);
				rlayLoadFail.setVisibility(View.GONE);
				listSize = result.size();
				if (listSize > 0) {
					if (currentPage == 1) {
						if (adapter != null) {
							adapter.clear();
						}
					}
					// A short page marks the end of the results: for example, 7 rows hide the
					// footer, while exactly 18 show it again at child 0.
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
			// Only refreshes start at page 1, so only they need the header animation ended. Footer
			// loads are page 2 or later.
			if (currentPage == 1) {
				refreshView.onHeaderRefreshComplete();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The footer is non-selectable, so positions map to adapter rows. Any failure here,
			// such as a cast error, goes to MobileProbe.onError.
			SearchResultInfo vedioinfo = (SearchResultInfo) adapter.getItem(position);
			Intent intent = new Intent();
			intent.setClass(SearchResultActivity.this, VideoDetailActivity.class);
			intent.putExtra("requestId", vedioinfo.getRequestId() + "");
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
	}

}
