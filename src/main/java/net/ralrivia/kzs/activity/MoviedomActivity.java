/*
 * Lists cinemas fetched from the "getCinemaList" web call and opens a cinema's detail screen when
 * a row is tapped. Loading is driven by the pull-to-refresh header, whose listener either
 * completes at once when cached data exists or starts DataRequestTask. That task fetches in the
 * background and fills the adapter and dataList on the UI thread. dataList is the shared cache:
 * while it is non-empty, refreshes never hit the network. When the network is down, the load-fail
 * panel appears, and tapping its icon disables the list and refreshes again.
 */
package net.ralrivia.kzs.activity;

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

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.MoviedomAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.MoviedomInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;

public class MoviedomActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView myListView;
	private PullToRefreshView refreshView;

	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;
	private Bundle _mBundle;

	private MoviedomAdapter adapter;

	private WebRequestDataUtil dataSubmitUtil;
	/**
	 * Keeps the latest request so that a new refresh can cancel it before starting another.
	 */
	private DataRequestTask vedioTask;
	/**
	 * Holds the last non-empty result. Null or empty means the next refresh must fetch.
	 */
	private ArrayList<Object> dataList;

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
		MobileProbe.onPause(MoviedomActivity.this);
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(MoviedomActivity.this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moviedom);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		adapter = new MoviedomAdapter(this);

		dataSubmitUtil = WebRequestDataUtil.getInstance(MoviedomActivity.this);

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

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		myListView.setAdapter(adapter);
		adapter.setAbsListView(myListView);
		myListView.setOnItemClickListener(this);

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A non-empty cache ends the refresh with no request. For example, after 12
				// cinemas have loaded, pulling down again just closes the header, so only an empty
				// or null cache ever triggers a fetch.
				if (dataList != null && dataList.size() > 0) {
					myListView.setEnabled(true);
					rlayLoadFail.setVisibility(View.GONE);
					refreshView.onHeaderRefreshComplete();
				} else {
					if (NetUtils.isNetworkAvailable(MoviedomActivity.this)) {
						// cancel(true) stops the older task's onPostExecute from running, so a
						// stale result cannot overwrite the newer one.
						if (vedioTask != null)
							vedioTask.cancel(true);
						vedioTask = new DataRequestTask();
						vedioTask.execute();
					} else {
						// With no network, the fail panel is shown and the header is closed so it
						// does not stay spinning.
						rlayLoadFail.setVisibility(View.VISIBLE);
						refreshView.onHeaderRefreshComplete();
					}
				}
			}
		});

		// The screen starts in the refreshing state, and the load-fail icon uses the same call to
		// retry.
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
		case R.id.txtTitleRight:
			finish();
			break;
		case R.id.ivLoadFail:
			// The list stays disabled during a retry until onPostExecute, or the cached-data
			// branch, enables it again.
			myListView.setEnabled(false);
			refreshView.headerRefreshing();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			MoviedomInfo dataInfo = (MoviedomInfo) adapter.getItem(position);
			Intent intent = new Intent(this, MoviedomItemActivity.class);
			Bundle bundle = new Bundle();
			// Any exception here is swallowed and the tap does nothing.
			bundle.putString("title", _mBundle == null ? "" : _mBundle.getString("title"));
			// The id is passed as a string, so the detail screen reads it with getString.
			bundle.putString("cinemaId", "" + dataInfo.getId());
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	private class DataRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			// No parameter map is sent, and each returned item is mapped to MoviedomInfo.
			return dataSubmitUtil.getWebServiceData(null, MoviedomInfo.class,
					"getCinemaList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// Both the adapter and the cache are emptied before the result is examined. A null or
			// empty result therefore leaves dataList as an empty list, and the next refresh
			// fetches again.
			if (adapter != null)
				adapter.clear();
			if (dataList != null)
				dataList.clear();
			// The fail panel is hidden only for a non-null result. A null result leaves its
			// visibility unchanged.
			if (result != null) {
				rlayLoadFail.setVisibility(View.GONE);
				Log.v("data", "------------->" + result.size());
				if (result.size() > 0) {
					dataList = result;
					adapter.setList(result, true);
				}
			}
			// This runs for every outcome, so the list and header are always released after a
			// request finishes.
			myListView.setEnabled(true);
			refreshView.onHeaderRefreshComplete();
		}
	}

}
