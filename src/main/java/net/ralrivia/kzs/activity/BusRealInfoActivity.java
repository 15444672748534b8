/*
 * Shows the stops of one bus line in both directions, shows live detail for a chosen stop, and
 * lets that stop be followed. onCreate reads the line, direction and optional stop from the
 * intent. init checks the matching radio button and starts RquestBusStationLineTask, which stores
 * both direction lists in listStation and shows the checked one. Tapping a stop, or an intent that
 * already named one, runs RquestLineDetailTask, which fills a pop-up panel and sets the follow
 * button through BusConllectDao. Both tasks share hashMaps as request parameters.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.data.database.BusCollectInfo;
import com.ralrivia.data.database.BusConllectDao;
import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.wirelessqd.adapter.BusRealInfoAdapter;
import com.ralrivia.wirelessqd.adapter.BusStationDetailAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.BusStaticChild;
import com.ralrivia.wirelessqd.entity.BusStationDetailInfo;
import com.ralrivia.wirelessqd.entity.BusStationInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.HashMap;
import java.util.List;

public class BusRealInfoActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup radoGroup;
	private ListView myListView, lvStaticDetail;
	private BusRealInfoAdapter adapter;
	private RelativeLayout rlayProgress, layBusInfoPop;
	private BusStationDetailAdapter delailAdapter;
	private TextView txtLineStopName, txtBusLineName;
	private ImageView ivClosePop, ivBusConllect;
	private BusConllectDao busDao;

	private WebRequestDataUtil webDataSubmitUtil;
	private HashMap<String, Object> hashMaps;
	/**
	 * Filled by RquestBusStationLineTask and null until it finishes. showLine reads entry 0 as the
	 * up line and entry 1 as the down line.
	 */
	private List<Object> listStation;

	/**
	 * busLineType is the direction shown, "up" unless a followed stop saved on the down line is
	 * reopened. The radio group keeps it in step, and it is part of the key used to save and look
	 * up a followed stop.
	 */
	private String busLineId,busLineName, busOnewayId, busLineType = "up", busStopNumber,
			busStopName;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, but all keys return false, so none is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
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
		setContentView(R.layout.activity_busrealinfo);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);

		busDao = BusConllectDao.getInstance(this);
		webDataSubmitUtil = WebRequestDataUtil.getInstance(this);
		adapter = new BusRealInfoAdapter(this);
		delailAdapter = new BusStationDetailAdapter(this);

		busLineId = getIntent().getStringExtra("busLineId");
		busOnewayId = getIntent().getStringExtra("busOnewayId");
		busLineName = getIntent().getStringExtra("busLineName");
		busStopNumber = getIntent().getStringExtra("busStopNumber");
		busStopName = getIntent().getStringExtra("busStopName");
		// Any value other than exactly down, null included, gives up.
		busLineType = "down".equals(getIntent().getStringExtra("busLineType")) ? "down" : "up";
		init();
	}

	private void init() {

		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.busNextBus);

		txtBusLineName = (TextView) findViewById(R.id.txtBusLineName);
		txtBusLineName.setText(busLineName==null?"":busLineName);
		radoGroup = (RadioGroup) findViewById(R.id.radoGroup);
		// The button is checked before the listener is attached, so this does not call showLine
		// while listStation is still null.
		radoGroup.check("down".equals(busLineType) ? R.id.radoDownLine : R.id.radoUpLine);
		radoGroup.setOnCheckedChangeListener(this);

		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The tapped row's stop number and name replace the fields, so the detail
					// request and any later follow use this stop.
					BusStaticChild staticChild = (BusStaticChild) myListView
							.getAdapter().getItem(position);

					busStopNumber = staticChild.getBusStopsNumber().toString();
					busStopName = staticChild.getBusStopsName().toString();
					new RquestLineDetailTask().execute();
				} catch (Exception e) {
					MobileProbe.onError(BusRealInfoActivity.this, e.getMessage());
				}
			}
		});

		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);

		layBusInfoPop = (RelativeLayout) findViewById(R.id.layBusInfoPop);
		layBusInfoPop.setVisibility(View.GONE);

		ivClosePop = (ImageView) findViewById(R.id.ivClosePop);
		ivClosePop.setOnClickListener(this);
		ivBusConllect = (ImageView) findViewById(R.id.ivBusConllect);
		ivBusConllect.setOnClickListener(this);

		txtLineStopName = (TextView) findViewById(R.id.txtLineStopName);

		lvStaticDetail = (ListView) findViewById(R.id.lvRealBus);
		lvStaticDetail.setAdapter(delailAdapter);

		// Started last, after every view the task touches has been bound.
		new RquestBusStationLineTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivClosePop:
			// Closing the pop-up re-enables the stop list that RquestLineDetailTask disabled.
			layBusInfoPop.setVisibility(View.GONE);
			myListView.setEnabled(true);
			break;
		case R.id.ivBusConllect:
			busConllect();
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			startActivity(new Intent(this, IndexActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radoUpLine:
			// showLine runs before busLineType changes, but it reads only the tag, so the order
			// does not change which list is shown.
			showLine(R.id.radoUpLine);
			busLineType = "up";
			break;
		case R.id.radoDownLine:
			showLine(R.id.radoDownLine);
			busLineType = "down";
			break;
		default:
			break;
		}
	}

	// 关注方法
	private void busConllect() {

		// Uses the same line id, stop number and direction that RquestLineDetailTask later passes
		// to isBusLineConllect.
		BusCollectInfo info = new BusCollectInfo();
		info.setBusLineId(busLineId);
		info.setBusLineName(busLineName);
		info.setBusLineType(busLineType);
		info.setBusOnewayId(busOnewayId);
		info.setBusStopName(busStopName);
		info.setBusStopName(busStopName);
		info.setBusStopsNumber(busStopNumber);

		// A return of 1 or more counts as saved: the button then shows the followed image and is
		// disabled. Otherwise it stays enabled for another try.
		if (busDao.addBusConllect(info) >= 1) {
			showToast("关注成功");
			ivBusConllect.setBackgroundResource(R.drawable.bus_conllect_normal);
			ivBusConllect.setEnabled(false);
		} else {
			showToast("关注失败");
			ivBusConllect.setBackgroundResource(R.drawable.bus_conllect_down);
			ivBusConllect.setEnabled(true);
		}
	}

	private void showLine(int tag) {

		try {
			BusStationInfo busStationInfo;
			List<Object> list = null;
			// A tag that matches neither button leaves list null, so only the adapter is cleared.
			if (tag == R.id.radoUpLine) {
				busStationInfo = (BusStationInfo) listStation.get(0);
				list = busStationInfo.getBusChannel();
			} else if (tag == R.id.radoDownLine) {
				busStationInfo = (BusStationInfo) listStation.get(1);
				list = busStationInfo.getBusChannel();
			}
			adapter.clear();
			if (list != null) {
				adapter.setList(list, true);
			}
		} catch (Exception e) {
			Log.v("ccc", "______"+e.getMessage());
			e.printStackTrace();
			MobileProbe.onError(BusRealInfoActivity.this, e.getMessage());
		}
	}

	// 请求所有站点
	private class RquestBusStationLineTask extends
			AsyncTask<String, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			rlayProgress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(String... params) {

			// The map is shared with RquestLineDetailTask. Here it is only created if missing, and
			// the two line keys are set.
			if (hashMaps == null) {
				hashMaps = new HashMap<String, Object>();
			}
			hashMaps.put("busLineId", busLineId);
			hashMaps.put("busOnewayId", busOnewayId);
			// The result is kept in listStation as well as returned, so showLine can switch
			// direction later without another request.
			listStation = webDataSubmitUtil.getWebServiceData(hashMaps,
					BusStationInfo.class, BusStaticChild.class,
					"getBusStationInfoList", "busLineStationList", "busChannel");
			return listStation;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			rlayProgress.setVisibility(View.GONE);
			if (result != null && result.size() > 0) {
				// Shows the direction that is checked, matching busLineType.
				showLine(radoGroup.getCheckedRadioButtonId());
			}
			// A stop passed in the intent gets its detail once the line request is back, whether
			// or not that request returned any stops.
			if (busStopNumber != null && busStopName != null) {
				new RquestLineDetailTask().execute();
			}
			super.onPostExecute(result);
		}
	}

	// 请求具体站点信息
	private class RquestLineDetailTask extends
			AsyncTask<String, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			// The stop list stays disabled while the request runs and while the pop-up is open.
			// Closing the pop-up or a failed lookup enables it again.
			myListView.setEnabled(false);
			rlayProgress.setVisibility(View.VISIBLE);
			delailAdapter.clear();
			adapter.notifyDataSetChanged();
			layBusInfoPop.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			if (hashMaps == null) {
				hashMaps = new HashMap<String, Object>();
			} else {
				// Clearing drops the keys left by the station request before the three detail keys
				// are set.
				hashMaps.clear();
			}
			hashMaps.put("busLineId", busLineId);
			hashMaps.put("busOnewayId", busOnewayId);
			hashMaps.put("BusStopsNumber", busStopNumber);
			return webDataSubmitUtil.getWebServiceData(hashMaps,
					BusStationDetailInfo.class, "getQDBusALStationInfo");
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			rlayProgress.setVisibility(View.GONE);
			if (result != null && result.size() > 0) {
				layBusInfoPop.setVisibility(View.VISIBLE);
				delailAdapter.clear();
				delailAdapter.setList(result, true);
				txtLineStopName.setText(busStopName);
			} else {
				// With no detail, the pop-up stays hidden and the stop list is enabled again.
				showToast(R.string.bus_realNoStation);
				myListView.setEnabled(true);
			}
			// The follow button is set for the current line, stop and direction each time the
			// request finishes, whether or not the pop-up was shown.
			if (busDao.isBusLineConllect(busLineId, busStopNumber, busLineType)) {
				ivBusConllect.setBackgroundResource(R.drawable.bus_conllect_normal);
				ivBusConllect.setEnabled(false);
			} else {
				ivBusConllect.setBackgroundResource(R.drawable.bus_conllect_down);
				ivBusConllect.setEnabled(true);
			}
			super.onPostExecute(result);
		}
	}
}
