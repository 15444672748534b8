/*
 * Shows a paged list of WayCaseInfo items from the "HomeButtonDataListControl" web service, and a
 * WayCaseView on a second radio tab. Pulling the header down resets paging and starts
 * VedioRequestTask, and the footer's ViewSwitcher asks for the next page. Each task raises
 * currentPage before it runs, and on page 1 it clears the adapter before adding results. vedioTask
 * holds one task, and the previous one is cancelled before a new one starts. Tapping an item opens
 * its live stream and reports the tap on a background thread, and the adapter's add callback saves
 * the item through WayConllectDao.
 */
package net.ralrivia.kzs.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.data.database.WayConllectDao;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.org.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.ralrivia.org.widget.WayCaseView;
import com.ralrivia.wirelessqd.adapter.WayCaseListAdapter;
import com.ralrivia.wirelessqd.adapter.WayCaseListAdapter.OnItemAddListener;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.WayCaseInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 路况
 */
public class WayCaseActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private ListView myListView;
	private WayCaseListAdapter adapter;

	/**
	 * Load-more footer; onPostExecute resets its ViewSwitcher to child 0 when another page may
	 * follow, and onClick advances it with showNext when a page is requested.
	 */
	private View footView;
	private ViewSwitcher switcherView;

	// 加载中
	private RelativeLayout rlayProgress;
	// 刷新
	private PullToRefreshView refreshView;
	// 定制路况
	private WayCaseView rlayWayCaseView;

	private RadioGroup radoGroup;
	/**
	 * Index of the page last requested: a header refresh sets it to 0 and onPreExecute raises it,
	 * so a refresh asks for page 1 and each load-more asks for the next page.
	 */
	private int currentPage = 0;
	private Bundle _mBundle;
	private WayConllectDao wayDao;
	private WebRequestDataUtil dataSubmitUtil;
	/**
	 * The list request in flight; a new request cancels it first.
	 */
	private VedioRequestTask vedioTask;

	// 加载重试
	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity and still passes the key on to the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		// Reports pause and resume to the MobileProbe analytics SDK.
		MobileProbe.onPause(this);
	}

	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waycase);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		// Extras may be null; init reads the title only when they exist.
		_mBundle = getIntent().getExtras();
		wayDao = WayConllectDao.getInstance(this);
		adapter = new WayCaseListAdapter(this);

		dataSubmitUtil = WebRequestDataUtil.getInstance(this);

		init();
	}

	private void init() {

		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(_mBundle == null ? "" : _mBundle
				.getString("title"));

		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);
		rlayProgress.setVisibility(View.GONE);

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);

		footView = getLayoutInflater().inflate(R.layout.app_loadmore_layout,
				null);
		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);
		// The footer is added as not selectable, so tapping it never reaches onItemClick; it stays
		// hidden until a full page arrives.
		myListView.addFooterView(footView, null, false);
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);

		myListView.setAdapter(adapter);
		adapter.setAbsListView(myListView);
		myListView.setOnItemClickListener(this);
		adapter.setOnItemAddListener(new OnItemAddListener() {

			@Override
			public void onItemAdd(String busId, int position) {
				// The position comes from the adapter row, so the tapped item is stored as a
				// followed entry; any failure, such as a bad position, is swallowed and no toast
				// appears.
				try {
					WayCaseInfo info = (WayCaseInfo) adapter.getItem(position);
					wayDao.addWayConllect(info);
					showToast("关注成功");
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

			}
		});

		rlayWayCaseView = (WayCaseView) findViewById(R.id.rlayWayCaseView);
		radoGroup = (RadioGroup) findViewById(R.id.radoGroup);
		radoGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup view, int checkedId) {
						// The left tab shows the refreshable list and redraws it; the right tab
						// hides it and has the WayCaseView reload its own data.
						switch (checkedId) {
						case R.id.radioLeft:
							refreshView.setVisibility(View.VISIBLE);
							rlayWayCaseView.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							break;
						case R.id.radioRight:
							refreshView.setVisibility(View.GONE);
							rlayWayCaseView.setVisibility(View.VISIBLE);
							rlayWayCaseView.refreshDataList();
							break;
						}
					}
				});

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		// ********************加载相关操作********************
		refreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// A refresh restarts paging at page 1; without a network it shows the
						// retry view and ends the header refresh, so the header does not stay in
						// its refreshing state.
						if (NetUtils.isNetworkAvailable(WayCaseActivity.this)) {
							currentPage = 0;
							if (vedioTask != null)
								vedioTask.cancel(true);
							vedioTask = new VedioRequestTask();
							vedioTask.execute();
						} else {
							rlayLoadFail.setVisibility(View.VISIBLE);
							refreshView.onHeaderRefreshComplete();
						}
					}
				});

		// Starts the first load through the header refresh; the retry image uses the same call.
		refreshView.headerRefreshing();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switcherView:
			// Load-more does nothing without a network; otherwise the footer switches view and the
			// next page is requested after any running task is cancelled.
			if (NetUtils.isNetworkAvailable(this)) {
				switcherView.showNext();
				if (vedioTask != null)
					vedioTask.cancel(true);
				vedioTask = new VedioRequestTask();
				vedioTask.execute();
			}
			break;
		case R.id.ivLoadFail:
			// The list stays disabled until a non-null result reaches onPostExecute.
			myListView.setEnabled(false);
			refreshView.headerRefreshing();
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			WayCaseInfo info = (WayCaseInfo) adapter.getItem(position);
			// The null check comes first because joining null with "" would give the non-empty
			// text "null".
			if (info.getLiveInfo() == null || TextUtils.isEmpty("" + info.getLiveInfo())) {
				showToast(R.string.noPlayUrl);
			} else {
				toLivePalyer("" + info.getLiveInfo(), "" + info.getLivePlayName());
				// A tap is counted only when a play URL exists.
				liveCount(""+info.getLiveId());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 点击直播次数统计
	 */
	private void liveCount(final String liveId) {
		// The statistics call runs off the UI thread and its result is ignored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> hashMaps = new HashMap<String, Object>();
				hashMaps.put("requestId", liveId);
				dataSubmitUtil.getWebServiceData(hashMaps, "LiveInfoStatistics");
			}
		}).start();
	}

	/**
	 * 列表 数据请求
	 */
	private class VedioRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {

		private int listSize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, so the page sent is already raised, e.g. 0
			// becomes 1 after a refresh; the footer is disabled so it cannot start a second
			// request meanwhile.
			currentPage++;
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			// Page size is fixed at 18, and onPostExecute compares against the same number to
			// decide whether more pages exist.
			hashMaps.put("keyCode", 10107);
			hashMaps.put("TypeId", getIntent().getStringExtra("typeId"));
			hashMaps.put("pageIndex", currentPage);
			hashMaps.put("pageSize", 18);
			return dataSubmitUtil.getWebServiceData(hashMaps,
					WayCaseInfo.class, "HomeButtonDataListControl");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);

			// A null result leaves the list untouched, and the list stays disabled if a retry
			// disabled it.
			if (result != null) {
				myListView.setEnabled(true);
				rlayLoadFail.setVisibility(View.GONE);
				listSize = result.size();
				if (listSize > 0) {

					// Page 1 replaces the list; later pages are appended by setList.
					if (currentPage == 1) {
						if (adapter != null) {
							adapter.clear();
						}

					}
					// A short page is taken as the last one: 18 items keep the footer shown for
					// another load, while 5 items hide it.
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

			// Re-enabled on every outcome, a null result included, so load-more can be tried
			// again.
			switcherView.setEnabled(true);

			// Only the first page was started from the header, so only then is its refresh state
			// ended.
			if (currentPage == 1) {
				refreshView.onHeaderRefreshComplete();
			}
		}
	}
}
