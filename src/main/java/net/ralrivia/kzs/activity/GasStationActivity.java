/*
 * Lists filling stations near the device position, fetched once per screen and then filtered and
 * sorted locally. The GPS position is read in onCreate. A header refresh runs
 * GetFillingStationList only when no cached orgList exists. showList rebuilds the visible list
 * from that cache each time the range or sort spinner changes. Tapping a row or the title's right
 * button opens GasStationMapAvtivity, and the adapter's callback dials a station's mobile number.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.comparator.GasComparator;
import com.ralrivia.org.utils.GpsUtils;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.GasStationAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.GasStationInfo;
import com.ralrivia.wirelessqd.utils.GasHelper;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 描述：加油站页面
 */
public class GasStationActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private MainApplication appClication;
	private WebRequestDataUtil dataSubmitUtil;
	private Bundle _mBundle;
	/**
	 * Raw service result kept as the cache; showList never changes it and only derives filtered
	 * copies from it.
	 */
	private ArrayList<Object> orgList; // 原列表对象
	private PullToRefreshView refreshView;
	private ListView myListView; // 加油站列表控件
	private GasStationAdapter gasAdapter; // 加油站列表适配器
	private ImageView ivLoadFail; // 加载失败后的图标
	private RelativeLayout rlayLoadFail, rlayProgress;
	private RequestListDataTask requestData;
	private TextView txtGasCount,txtMYLocation; // 列表提示信息
	private GpsUtils _mGpsUtils;// 定位
	private Spinner spGasRange, spSortRule; // 搜索范围//排序方式
	private HashMap<String, Object> hashMap;
	/**
	 * Captured once in onCreate; later position changes are not sent with the request.
	 */
	private double longitude = 0.0, latitude = 0.0;
	private GasComparator comparator;
	/**
	 * range is compared against the distance from GpsUtils. sortType is passed to GasComparator
	 * before each sort.
	 */
	private int range = 5000, sortType = 1;// 搜索范围（单位 m）

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		// A load cancelled by onPause is restarted here when the screen comes back.
		if (requestData != null && requestData.isCancelled()) {
			requestData = new RequestListDataTask();
			requestData.execute();
		}
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
		// Only a task still pending or running is cancelled, so a finished one is not marked
		// cancelled and onResume will not reload.
		if (requestData != null && requestData.getStatus() != AsyncTask.Status.FINISHED) {
			requestData.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (orgList != null) {
			orgList.clear();
		}
		// GasHelper.arrList is static state outside this activity, cleared here along with the
		// local cache.
		if (GasHelper.arrList != null) {
			GasHelper.arrList.clear();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gasstation);
		MobileProbe.onCreate(this);
		this.appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		this.dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		this._mBundle = getIntent().getExtras();
		this.gasAdapter = new GasStationAdapter(this);
		comparator = new GasComparator();

		// 得到GPS对象
		_mGpsUtils = GpsUtils.getInstance(this);
		latitude = _mGpsUtils.getLatitude();
		longitude = _mGpsUtils.getLongitude();
		this.init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		txtTitleLeft = (TextView) this.findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) this.findViewById(R.id.txtTitleRight);
		txtTitleRight.setBackgroundResource(R.drawable.xmlgas_map_click);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) this.findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(this._mBundle == null ? "" : this._mBundle
				.getString("title"));
		txtGasCount = (TextView) this.findViewById(R.id.txtGasCount);
		spGasRange = (Spinner) this.findViewById(R.id.spGasRange);
		spSortRule = (Spinner) this.findViewById(R.id.spSortRule);
		spGasRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					String meter = (String) spGasRange.getAdapter().getItem(
							position);
					// Position 0 falls back to 5000. For later items the R.string.meter suffix is
					// stripped and the rest parsed, e.g. "3000" plus the suffix gives 3000.
					if (position > 0) {
						range = Integer.valueOf(meter.replace(
								GasStationActivity.this
										.getString(R.string.meter), ""));
					} else {
						range = 5000;
					}
					// If orgList is still null, showList throws inside its own try and the list is
					// left unchanged.
					showList();
				} catch (Exception e) {
					MobileProbe.onError(GasStationActivity.this, e.getMessage());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spSortRule.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions 0 and 1 both give sortType 1; from position 2 the position itself is
				// used, e.g. position 3 gives 3.
				if (position > 1) {
					sortType = position;
				} else {
					sortType = 1;

				}
				showList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		txtMYLocation = (TextView) this.findViewById(R.id.txtMYLocation);
		txtMYLocation.setVisibility(View.GONE);

		rlayProgress = (RelativeLayout) this.findViewById(R.id.rlayProgress);
		rlayLoadFail = (RelativeLayout) this.findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) this.findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		refreshView = (PullToRefreshView) this.findViewById(R.id.refreshView);
		// 用于展示加油站列表
		myListView = (ListView) this.findViewById(R.id.myListView);

		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		// 用于设置加油站列表适配器
		myListView = (ListView) this.findViewById(R.id.myListView);
		myListView.setOnItemClickListener(this);
		myListView.setAdapter(gasAdapter);
		// 设置适配器回调监听
		gasAdapter.setOnClick(new GasStationAdapter.OnClickCall() {

			@Override
			public void onClick(int id, GasStationInfo info) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					// ACTION_CALL places the call directly with the station's mobile number; any
					// failure to start it is ignored.
					intent.setData(Uri.parse("tel:" + info.getMobilePhone()));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		// 设置下拉刷新监听事件
		refreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {

						// 判断缓存中有没有
						myListView.setEnabled(false);
						// When the cache holds stations, the refresh just re-enables the list and
						// closes the header without a request.
						if (orgList != null && orgList.size() > 0) {
							// 显示数据
							myListView.setEnabled(true);
							refreshView.onHeaderRefreshComplete();
						} else {
							if (NetUtils
									.isNetworkAvailable(GasStationActivity.this)) {
								rlayLoadFail.setVisibility(View.GONE);
								requestData = new RequestListDataTask();
								requestData.execute();
							} else {
								rlayLoadFail.setVisibility(View.VISIBLE);
								refreshView.onHeaderRefreshComplete();
							}
						}
					}
				});
		// 加载列表数据
		refreshView.headerRefreshing();
	}

	/**
	 * 描述：点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLoadFail:
			// Retrying goes through the header-refresh listener, so it follows the same cache and
			// network checks.
			refreshView.headerRefreshing();
			break;
		case R.id.txtTitleLeft:// 左边按钮
			finish();
			break;
		case R.id.txtTitleRight:// 右边按钮
			Intent intent = new Intent(GasStationActivity.this,
					GasStationMapAvtivity.class);
			intent.putExtra("title", _mBundle == null ? "" : _mBundle.getString("title"));
			startActivity(intent);
			break;
		}
	}

	/**
	 * 列表某项的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The item comes from the filtered, sorted adapter list, so the position matches what
			// is on screen.
			GasStationInfo info = (GasStationInfo) gasAdapter.getItem(position);
			Intent intent = new Intent(GasStationActivity.this,
					GasStationMapAvtivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", _mBundle == null ? "" : _mBundle.getString("title"));
			bundle.putSerializable("GasStationInfo", info);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/** 加载加油站列表 */
	private class RequestListDataTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {

			if (hashMap == null) {
				hashMap = new HashMap<String, Object>();
			}
			hashMap.clear();
			hashMap.put("longitude", longitude);
			hashMap.put("latitude", latitude);
			Log.v("gps", longitude + "  " + latitude);
			// The request uses only the coordinates read in onCreate.
			ArrayList<Object> list = dataSubmitUtil.getWebServiceData(hashMap,
					GasStationInfo.class, "GetFillingStationList");
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			if (result == null || result.size() == 0) { // 没有数据
				Toast.makeText(GasStationActivity.this, R.string.noData,
						Toast.LENGTH_SHORT).show();
			} else {
				// Only a non-empty result replaces the cache, so a later empty response keeps
				// earlier data.
				orgList = result;
				showList();
			}
			// Both branches hide the progress panel and close the refresh header.
			rlayProgress.setVisibility(View.GONE);
			refreshView.onHeaderRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 显示列表
	 */
	private void showList() {
		// Each entry pairs a station with its distance through new GasStationInfo(dis, info), so
		// the comparator can sort by distance.
		ArrayList<GasStationInfo> _list = new ArrayList<GasStationInfo>();
		_list.clear();
		try {

			int size = orgList.size();
			if (gasAdapter != null) {
				gasAdapter.clear();
			}
			for (int i = 0; i < size; i++) {
				GasStationInfo info = (GasStationInfo) orgList.get(i);
				// Concatenation turns a null coordinate into "null". Double.valueOf then throws,
				// and that station is skipped.
				double lat, lon;
				try {
					lat = Double.valueOf(info.getLatitude() + "");
					lon = Double.valueOf(info.getLongitude() + "");
				} catch (NumberFormatException e) {
					continue;
				}

				// The distance runs from the current GpsUtils position to the station and is kept
				// only when it is within range.
				double dis = GpsUtils.getInstance(this)
						.getDistatce(lat, lon);
				if (dis <= range) {
					_list.add(new GasStationInfo(dis, info));
				}
			}
			// The count is that of stations within range, set before sorting; sorting does not
			// change it.
			txtGasCount.setText(_list.size() + "");

			comparator.setSortType(sortType);
			Collections.sort(_list, comparator);

			gasAdapter.setList(_list, false);
			// Setting the adapter again after setList makes the ListView redraw from the new
			// contents.
			myListView.setAdapter(gasAdapter);
			myListView.setEnabled(true);
		} catch (Exception e) {
		}
	}
}
