/*
 * Shows a pull-to-refresh list of flights, queried with four search values taken from the
 * launching Intent's extras. onCreate reads those extras and picks the time-column mode, then init
 * wires the views and starts a header refresh. Each refresh, or a tap on the load-fail icon,
 * cancels any running RequestListDataTask and starts a new one. That task clears the adapter,
 * calls the getAirData web service in the background, and fills the adapter and the result-count
 * text back on the UI thread.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.FlightSearchAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.FlightAirsInfo;
import com.ralrivia.wirelessqd.entity.FlightStateInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.HashMap;
import java.util.List;

public class FlightSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshView refreshView;
	private ListView myListView;
	private TextView txtSearchResult,txtFlightType;// 列表提示信息
	private ImageView ivLoadFail;
	private RelativeLayout rlayLoadFail;
	private Bundle _mBundle;
	/**
	 * Set from cxlx in onCreate; with no extras at all it stays 0. It is handed to the adapter and
	 * picks the column heading text.
	 */
	private int typeTag =0;// 0为计划时间；1为到达时间
	/**
	 * Static, so every instance of this screen shares one running total. It is reset at the start
	 * of each load and on every pause.
	 */
	private static int allSize = 0;
	private FlightSearchAdapter searchAdapter;
	private HashMap<String, Object> hashMap;
	private RequestListDataTask dataTask;
	private WebRequestDataUtil dataSubmitUtil;

	private String cxlx = "";
	private String city = "";
	private String HGKS = "";
	private String HBH = "";

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
		// Clearing here makes the count start from zero again on the next load after the user
		// leaves and returns.
		allSize = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flightsearch);
		MobileProbe.onCreate(this);
		this.appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);

		this._mBundle = getIntent().getExtras();
		if (this._mBundle != null) {
			// Each extra becomes "" when missing, so the later equalsIgnoreCase calls and the
			// request map never see null.
			this.cxlx = this._mBundle.getString("cxlx") == null ? ""
					: this._mBundle.getString("cxlx") + "";// 出港or进港
			this.city = this._mBundle.getString("city") == null ? ""
					: this._mBundle.getString("city") + "";
			this.HGKS = this._mBundle.getString("HGKS") == null ? ""
					: this._mBundle.getString("HGKS") + "";
			this.HBH = this._mBundle.getString("HBH") == null ? ""
					: this._mBundle.getString("HBH") + "";

			// 是国内进港或国际进港
			if (this.cxlx.equalsIgnoreCase("gnjg")
					|| this.cxlx.equalsIgnoreCase("gjjg")) {
				// For example, cxlx "GJJG" matches ignoring case and gives 0, the
				// R.string.flightJHSJ heading. Any other value, including "", gives 1 and
				// R.string.flightDDSJ.
				this.typeTag = 0;
			} else {
				this.typeTag = 1;
			}
		}
		Log.v("data", "___" + this.cxlx + "---" + this.city + "---" + this.HGKS+ "---" + this.HBH);
		this.init();
	}

	private void init() {
		txtTitleLeft = (TextView) this.findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);

		txtTitleRight = (TextView) this.findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) this.findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(this._mBundle == null ? "" : this._mBundle
				.getString("title"));

		txtSearchResult = (TextView) this.findViewById(R.id.txtSearchResult);
		txtFlightType = (TextView) this.findViewById(R.id.txtFlightType);
		txtFlightType.setText(this.typeTag ==0 ? R.string.flightJHSJ:R.string.flightDDSJ);

		refreshView = (PullToRefreshView) this.findViewById(R.id.refreshView);

		// 用于展示航班列表
		myListView = (ListView) this.findViewById(R.id.myListView);

		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		// 用于设置航班列表适配器
		searchAdapter = new FlightSearchAdapter(this);
		myListView.setAdapter(searchAdapter);

		// The adapter gets the same mode as the heading so rows and header stay consistent.
		searchAdapter.setTypeTag(typeTag);
		
		// 设置下拉刷新监听事件
		refreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Cancelling the old task first keeps two loads from clearing and filling
						// the same adapter in an interleaved order.
						if (NetUtils.isNetworkAvailable(FlightSearchActivity.this)) {
							if (FlightSearchActivity.this.dataTask != null) {
								FlightSearchActivity.this.dataTask.cancel(true);
							}
							FlightSearchActivity.this.dataTask = new RequestListDataTask();
							FlightSearchActivity.this.dataTask.execute();
						} else {
							// With no network, the refresh header must be closed by hand, because
							// no task will reach onPostExecute to do it.
							FlightSearchActivity.this.rlayLoadFail.setVisibility(View.VISIBLE);
							view.onHeaderRefreshComplete();
						}
					}
				});
		rlayLoadFail = (RelativeLayout) this.findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) this.findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		// 加载列表数据
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:// 左边按钮
			this.finish();
			break;
		case R.id.txtTitleRight:// 右边按钮
			Intent home = new Intent(this, IndexActivity.class);
			startActivity(home);
			this.finish();
			break;
		case R.id.ivLoadFail:
			if (NetUtils.isNetworkAvailable(FlightSearchActivity.this)) {
				if (FlightSearchActivity.this.dataTask != null) {
					FlightSearchActivity.this.dataTask.cancel(true);
				}
				// Unlike the pull-down path, a retry from the icon also hides the failure panel
				// before loading.
				FlightSearchActivity.this.rlayLoadFail.setVisibility(View.GONE);
				FlightSearchActivity.this.dataTask = new RequestListDataTask();
				FlightSearchActivity.this.dataTask.execute();
			} else {
				FlightSearchActivity.this.rlayLoadFail.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * 加载航班列表
	 */
	@SuppressWarnings({ "rawtypes" })
	private class RequestListDataTask extends
			AsyncTask<String, String, List<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			txtSearchResult.setText(getResources().getString(
					R.string.noDataSize));
			// The total and the list are emptied before the request, so a failed load leaves an
			// empty list with the no-data text.
			allSize = 0;
			if (searchAdapter != null) {
				searchAdapter.clear();
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<Object> doInBackground(String... params) {
			if (hashMap == null) {
				hashMap = new HashMap<String, Object>();
			}
			// The map is reused across tasks, so it is cleared and refilled with the current four
			// values on every run.
			hashMap.clear();
			hashMap.put("cxlx", cxlx);
			hashMap.put("city", city);
			hashMap.put("HGKS", HGKS);
			hashMap.put("HBH", HBH);

			// The post step expects element 0 of this list to be a FlightStateInfo whose
			// getListAirs holds the rows.
			List list = dataSubmitUtil.getWebServiceData(hashMap,
					FlightStateInfo.class, FlightAirsInfo.class, "getAirData",
					"t1", "listAirs");
			return list;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// A null or empty result only shows a toast; the list stays as onPreExecute left it.
			if (result == null || result.size() == 0) {
				FlightSearchActivity.this.showToast(R.string.noData);
			} else {

				try {
					// A different element type throws ClassCastException here, which lands in the
					// catch below.
					FlightStateInfo sInfo = (FlightStateInfo) result.get(0);
					if (sInfo != null) {
						String state = sInfo.getStatus() + "";
						// Concatenating with "" turns a null status into the text "null", so that
						// case is treated like an empty status.
						if (state.equals("") || state.equalsIgnoreCase("null")) {
							FlightSearchActivity.this
									.showToast(R.string.noData);
						} else {
							if (state.equalsIgnoreCase("true")) {
								List<Object> list = sInfo.getListAirs();
								if (list != null) {
									int size = list.size();
									// Because allSize was zeroed in onPreExecute, this equals the
									// row count of this load, e.g. 12 rows shows allStr + 12 +
									// allSizeStr.
									allSize += size;
									searchAdapter.setList(
											sInfo.getListAirs(), true);
									searchAdapter.setListView(myListView);
									

									txtSearchResult
											.setText(getResources()
													.getString(R.string.allStr)
													+ allSize
													+ getResources()
															.getString(
																	R.string.allSizeStr));
								} else {
									FlightSearchActivity.this
											.showToast(R.string.noData);
								}
								

							} else {
								FlightSearchActivity.this
										.showToast(R.string.noData);
								refreshView.onHeaderRefreshComplete();
							}
						}
					}
				} catch (Exception e) {
					// The exception message is reported through MobileProbe.onError and no toast
					// is shown.
					refreshView.onHeaderRefreshComplete();
					MobileProbe.onError(FlightSearchActivity.this, e.getMessage());
				}
			}
			// Runs on every branch, so the refresh header always closes once the task ends.
			refreshView.onHeaderRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
