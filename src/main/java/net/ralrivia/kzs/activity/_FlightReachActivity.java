/*
 * Shows a paged list of flight records fetched from a web service for the search key passed in the
 * intent, with pull-to-refresh, a load-more footer and two sort toggles. Every load runs through
 * VedioRequestTask: onPreExecute advances currentPage, doInBackground sends page, size 18, sort
 * column and direction, and onPostExecute clears the adapter on page 1, adds non-empty pages and
 * updates the total text. Refresh paths reset currentPage to 0 so the increment requests page 1,
 * while load-more keeps it to fetch the next page. Sort directions and the running total are
 * static, so they outlive an instance until onDestroy resets them.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter._FlightReachAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.FlightReachInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class _FlightReachActivity extends WBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private WebRequestDataUtil dataSubmitUtil;
	private _FlightReachAdapter adapter;
	private VedioRequestTask vedioTask;
	private PullToRefreshView refreshView;
	private RelativeLayout rlayLoadFail;
	private CheckBox checkFlightTimeSort, checkFlightStateSort;
	private ImageView ivLoadFail;
	private TextView txtSearchResult;
	private Resources res;
	private Bundle _mBundle;
	private View footView;
	private ViewSwitcher switcherView;
	private ListView myListView;
	/**
	 * Last page requested: 0 before any load, raised by one just before each request.
	 */
	private int currentPage = 0;
	/**
	 * Shared by all instances; timeSort and stateSort each hold 1 or 0 and flip per tap, and
	 * allSize is the row count summed across loaded pages.
	 */
	private static int allSize = 0, timeSort = 1, stateSort = 1;
	/**
	 * Direction sent as sortType; it copies timeSort at class load, so it starts at 1.
	 */
	private static int sortTag = timeSort;
	/**
	 * Sort column sent to the service: 0 after a time-sort tap, 1 after a state-sort tap.
	 */
	private int sortCloumn = 0;
	private String searchKey;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared total and sets every sort direction back to its first value, 1, when
		// the screen is destroyed.
		allSize = 0;
		stateSort=sortTag=timeSort=1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_reachactivity);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		adapter = new _FlightReachAdapter(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		_mBundle = getIntent().getExtras();
		// With extras, a missing key yields null, and null + "" gives the string "null", not null;
		// without extras the key is empty.
		searchKey = _mBundle == null ? "" : _mBundle.getString("searchKey") + "";
		res = getResources();
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.flightFlyToReach);
		checkFlightTimeSort = (CheckBox) findViewById(R.id.checkFlightTimeSort);
		checkFlightTimeSort.setOnClickListener(this);
		checkFlightStateSort = (CheckBox) findViewById(R.id.checkFlightStateSort);
		checkFlightStateSort.setOnClickListener(this);
		txtSearchResult = (TextView) findViewById(R.id.txtSearchResult);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		// The footer is added as not selectable, so taps on it reach onClick for switcherView, not
		// onItemClick; it stays hidden until a full page arrives.
		footView = getLayoutInflater().inflate(R.layout.app_loadmore_layout, null);
		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);
		myListView.addFooterView(footView, null, false);
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);
		myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(this);
		// 下拉刷新
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				if (NetUtils.isNetworkAvailable(_FlightReachActivity.this)) {
					// Set to 0 because onPreExecute increments before the request, so the refresh
					// asks for page 1.
					currentPage = 0;
					// Cancelling the running task keeps its late result from landing in the
					// freshly reset list, since a cancelled AsyncTask skips onPostExecute.
					if (vedioTask != null) {
						vedioTask.cancel(true);
					}
					vedioTask = new VedioRequestTask();
					vedioTask.execute();
				} else {
					ivLoadFail.setVisibility(View.VISIBLE);
					refreshView.onHeaderRefreshComplete();
				}
			}
		});
		// 加载失败
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		refreshView.headerRefreshing();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switcherView:
			if (NetUtils.isNetworkAvailable(_FlightReachActivity.this)) {
				// currentPage is left as is, so the task requests the next page; showNext flips
				// the footer to its other child, and a later full page sets child 0 again.
				switcherView.showNext();
				if (vedioTask != null) {
					vedioTask.cancel(true);
				}
				vedioTask = new VedioRequestTask();
				vedioTask.execute();
			} else {
				ivLoadFail.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ivLoadFail:
			if (NetUtils.isNetworkAvailable(_FlightReachActivity.this)) {
				// Retry after a failure starts over from page 1, like a pull refresh.
				currentPage = 0;
				switcherView.showNext();
				if (vedioTask != null) {
					vedioTask.cancel(true);
				}
				vedioTask = new VedioRequestTask();
				vedioTask.execute();
			} else {
				ivLoadFail.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.checkFlightTimeSort:
			searchByCase(R.id.checkFlightTimeSort);
			break;
		case R.id.checkFlightStateSort:
			searchByCase(R.id.checkFlightStateSort);
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void searchByCase(int checkedId) {
		switch (checkedId) {
		case R.id.checkFlightTimeSort:
			sortCloumn = 0;
			// Flips this column's own direction and makes it current; e.g. the first time tap
			// sends column 0 with sortType 0, a second tap sends 1.
			sortTag = timeSort = timeSort == 1 ? 0 : 1;
			break;
		case R.id.checkFlightStateSort:
			sortCloumn = 1;
			sortTag = stateSort = stateSort == 1 ? 0 : 1;
			break;
		default:
			break;
		}
		// The re-sorted list is reloaded from page 1 through the header refresh.
		if (NetUtils.isNetworkAvailable(_FlightReachActivity.this)) {
			currentPage = 0;
			refreshView.headerRefreshing();
		} else {
			ivLoadFail.setVisibility(View.VISIBLE);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any failure building the intent, such as a null field, is swallowed and the tap does
		// nothing.
		try {
			// The list has a footer but no header, so the position indexes the adapter directly.
			FlightReachInfo info = (FlightReachInfo) adapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("title", info.getFlightNumber().toString());
			intent.putExtra("cxlx", searchKey);
			intent.putExtra("HBH", info.getFlightNumber().toString());
			intent.setClass(this, FlightSearchActivity.class);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	private class VedioRequestTask extends AsyncTask<String, String, ArrayList<Object>> {
		private int listSize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground reads currentPage; disabling the footer
			// blocks a second load-more while this one is in flight.
			currentPage++;
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> ws_params_map = new HashMap<String, Object>();
			ws_params_map.clear();
			ws_params_map.put("flightType", searchKey);
			ws_params_map.put("pageIndex", currentPage);
			ws_params_map.put("pageSize", 18);// 每页18条数据
			ws_params_map.put("sortCloumn", sortCloumn);
			ws_params_map.put("sortType", sortTag);
			// The rows come back as FlightReachInfo objects in an Object list, or null, which
			// onPostExecute treats as a failed load.
			return dataSubmitUtil.getWebServiceData(ws_params_map, FlightReachInfo.class, "getFlightListForPage");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// A null result leaves list and total as they were; the footer is re-enabled and the
			// header refresh closed.
			if (result != null) {
				rlayLoadFail.setVisibility(View.GONE);
				listSize = result.size();
				// a first page starts the count anew
				if (currentPage == 1)
					allSize = 0;
				allSize += listSize;
				// A first page drops the old rows, even when it brings none.
				if (currentPage == 1 && adapter != null)
					adapter.clear();
				if (listSize > 0) {
					// A short page marks the end and hides the footer; exactly 18 shows it. With
					// 40 rows the pages are 18, 18 and 4: the footer shows after pages 1 and 2,
					// hides after page 3, and allSize ends at 40.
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
				// The total text wraps allSize between two string resources.
				txtSearchResult.setText(res.getString(R.string.allStr) + allSize + res.getString(R.string.allSizeStr));
			}
			switcherView.setEnabled(true);
			// Only page 1 closes the header refresh; later pages come from the footer and never
			// opened it.
			if (currentPage == 1) {
				refreshView.onHeaderRefreshComplete();
			}
		}
	}
}
