/*
 * Lists live items for the system code passed in the launching intent and loads them through a
 * pull-to-refresh header. A load starts only in the header listener. When items are already shown
 * the listener just closes the header, when offline it shows the failure layout, and otherwise it
 * runs VedioRequestTask for page 1 with 20 items. A non-empty result replaces allList and showList
 * pushes it to the adapter, while an empty or null result shows the retry layout, whose image
 * triggers the header again. onPause cancels an unfinished load and onResume restarts it.
 */
package net.ralrivia.kzs.activity;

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
import com.ralrivia.wirelessqd.adapter.TelevItemAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.TelevLiveItemInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TelevActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static final String SysCode_PDZB = "10030";
	private static final String Tag = "TelevActivity";
	/**
	 * Switches the debug logging in this class on or off; it is false here, so no debug logs are
	 * written.
	 */
	private boolean DEGBUG = false;
	private Bundle _mBundle;
	private PullToRefreshView refreshView; // 下拉刷新
	private ListView myListView;
	private TelevItemAdapter liveAdapter;
	/**
	 * After showList this is the same list as allList; the header listener treats a non-empty list
	 * as already loaded, so pulling again does not reload.
	 */
	private List<Object> listItem;

	private ImageView ivLoadFail;
	private RelativeLayout rlayLoadFail;

	private String SysCode = "";
	/**
	 * Page number sent to the service; the header resets it to 0 and onPreExecute raises it once
	 * before each request.
	 */
	private int pageIndex = 0;

	private VedioRequestTask vedioTask;
	private WebRequestDataUtil dataSubmitUtil;
	private List<Object> allList = new ArrayList<Object>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);

		// Cancelling keeps onPostExecute from updating views after the activity leaves the
		// foreground; onResume loads again through the refresh header.
		if (vedioTask != null && vedioTask.getStatus() != AsyncTask.Status.FINISHED) {
			vedioTask.cancel(true);
		}

	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		// Only a load cancelled in onPause starts again; a finished task, or no task at all,
		// leaves the list as it is.
		if (vedioTask != null && vedioTask.isCancelled()) {
			refreshView.headerRefreshing();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// allList and listItem usually refer to the same list, so this clears the data held by
		// both.
		allList.clear();
		if (listItem != null) {
			listItem.clear();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_television);

		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);

		_mBundle = getIntent().getExtras();

		liveAdapter = new TelevItemAdapter(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);

		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);

		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		// Without extras the title and SysCode are empty; with extras that lack these keys,
		// getString returns null.
		txtTitleContent
				.setText(_mBundle == null ? "" : _mBundle.getString("title"));

		SysCode = _mBundle == null ? "" : _mBundle.getString("SysCode");

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		myListView.setAdapter(liveAdapter);
		liveAdapter.setAbsListView(myListView);
		myListView.setOnItemClickListener(this);

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		refreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {

						// Non-empty data means the list is already loaded, so the header is only
						// closed and no request is made.
						if (listItem != null && listItem.size() > 0) {
							rlayLoadFail.setVisibility(View.GONE);
							refreshView.onHeaderRefreshComplete();
						} else {
							if (NetUtils.isNetworkAvailable(TelevActivity.this)) {
								// Any earlier load is cancelled so that only one task writes
								// results.
								if (vedioTask != null) {
									vedioTask.cancel(true);
								}
								pageIndex = 0;
								vedioTask = new VedioRequestTask();
								vedioTask.execute();
							} else {
								rlayLoadFail.setVisibility(View.VISIBLE);
								refreshView.onHeaderRefreshComplete();
							}
						}

					}
				});
		// The first load is started only after the listener is registered, because
		// headerRefreshing is what calls it.
		refreshView.headerRefreshing();
	}

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// listItem条目点击跳转
		try {
			TelevLiveItemInfo info = (TelevLiveItemInfo) liveAdapter
					.getItem(position);
			// A tap on an item that is not a TelevLiveItemInfo, or any error while opening the
			// player, is swallowed and does nothing.
			toLivePalyer(info.getLiveUrl(), info.getL_LiveName());
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLoadFail:
			if (DEGBUG) {
				Log.d(Tag, "重新获取");
			}
			// The list stays disabled until a non-empty result turns it back on in onPostExecute;
			// an empty result keeps it disabled.
			myListView.setEnabled(false);
			refreshView.headerRefreshing();
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			this.finish();
			break;				
		default:
			break;
		}
	}

	private void showList() {

		if (DEGBUG) {
			Log.d(Tag, "showList适配器设置数据");
		}

		try {
			// listItem now refers to allList itself rather than a copy; the adapter is cleared
			// before the list is handed over.
			listItem = allList;

			if (liveAdapter != null) {
				liveAdapter.clear();
			}

			if (DEGBUG) {
				Log.d(Tag, "适配器设置数据");
			}

			if (listItem != null) {
				liveAdapter.setList(listItem, true);
			} else {
				if (DEGBUG) {
					Log.d(Tag, "适配器设置数据为空");
				}
			}

		} catch (Exception e) {
			if (DEGBUG) {
				Log.d(Tag, "适配器设置数据出错");
			}

			e.printStackTrace();
		}

	}

	private class VedioRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {

		private static final String TagSub = "TelevActivity$VedioRequestTask";

		@Override
		protected void onPreExecute() {
			// The header refresh resets the counter, so every load of the empty list asks for
			// page 1.
			pageIndex++;
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			if (DEGBUG) {
				Log.d(TagSub, "后台获取数据");
			}

			// Sends SysCode, the current pageIndex and a fixed page size of 20 to the
			// "LiveAttributionList" method.
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("SysCode", SysCode);
			hashMaps.put("pageIndex", pageIndex);
			hashMaps.put("pageSize", 20);

			if (DEGBUG) {
				Log.d(Tag, "请求网络的参数：" + " SysCode：" + SysCode + "   pageIndex: "
						+ pageIndex + "   pageSize:  " + 20);
			}

			return dataSubmitUtil.getWebServiceData(hashMaps,
					TelevLiveItemInfo.class, "LiveAttributionList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {

			super.onPostExecute(result);

			// Only a non-empty result replaces the data, turns the list back on and hides the
			// failure layout.
			if (result != null && result.size() > 0) {
				myListView.setEnabled(true);
				rlayLoadFail.setVisibility(View.GONE);
				if (DEGBUG) {
					Log.d(TagSub, "后台数据返回，设置数据");
				}
				allList = result;
				showList();
			} else {
				if (DEGBUG) {
					Log.d(TagSub, "后台数据返回为空，设置数据");
				}
				rlayLoadFail.setVisibility(View.VISIBLE);
			}

			// The header is closed whether or not data arrived, so it never stays in the
			// refreshing state.
			refreshView.onHeaderRefreshComplete();
		}
	}

}
