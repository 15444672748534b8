/*
 * Shows the two directions of one bus route. On creation it reads a busRouteId from the launching
 * intent, binds the title bar and the three route text views, and starts SearchLineTask. The task
 * shows a progress layer and fetches getBusRouteInfoList results as BusSearchResultInfo entries on
 * a worker thread. It then hides the progress layer and passes each entry, with its index, to
 * showResult, which fills the text views.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.BusSearchResultInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.HashMap;
import java.util.List;

public class BusLineSearchActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtLineName, txtLineDowm, txtLineUp;
	private RelativeLayout rlayProgress;

	private WebRequestDataUtil webDataSubmitUtil;
	private HashMap<String, Object> hashMaps;
	private Bundle _mBundle;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, but every key, back included, returns false, so no event is
		// reported as consumed.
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
		setContentView(R.layout.activity_buslinesearch);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);

		webDataSubmitUtil = WebRequestDataUtil.getInstance(this);
		_mBundle = getIntent().getExtras();
		init();
	}

	private void init() {

		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.busLineSearch);

		txtLineName = (TextView) findViewById(R.id.txtLineName);
		txtLineDowm = (TextView) findViewById(R.id.txtLineDowm);
		txtLineUp = (TextView) findViewById(R.id.txtLineUp);

		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);

		// The lookup starts only after every view that onPostExecute writes into has been bound.
		new SearchLineTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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

	/**
	 * The tag is the entry's position in the result list. Entry 0 fills the route name and
	 * txtLineDowm, entry 1 fills txtLineUp, and any other tag changes nothing.
	 */
	private void showResult(BusSearchResultInfo info, int tag) {
		if (tag == 0) {
			txtLineName.setText(info.getBusRouteName() + "");

			// Builds type(count):info. For example, a type T with a count of 12 reads as T(12):
			// followed by the route info.
			txtLineDowm.setText(info.getBusRouteType() + "("
					+ info.getBusRouteCount() + "):" + info.getBusRouteInfo());
		} else if (tag == 1) {
			txtLineUp.setText(info.getBusRouteType() + "("
					+ info.getBusRouteCount() + "):" + info.getBusRouteInfo());
		}
	}

	private class SearchLineTask extends AsyncTask<String, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			rlayProgress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(String... params) {

			if (hashMaps == null) {
				hashMaps = new HashMap<String, Object>();
			} 
			// A missing bundle sends an empty busRouteId rather than leaving the key out of the
			// request.
			hashMaps.put("busRouteId", _mBundle == null ? "" : _mBundle
					.getString("busRouteId"));
			return webDataSubmitUtil.getWebServiceData(hashMaps,
					BusSearchResultInfo.class, "getBusRouteInfoList");
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			rlayProgress.setVisibility(View.GONE);
			// A null or empty result leaves the views as laid out. With three or more entries,
			// only the first two show anything.
			if (result != null && result.size() > 0) {

				for (int i = 0; i < result.size(); i++) {
					BusSearchResultInfo info = (BusSearchResultInfo) result
							.get(i);

					showResult(info, i);
				}
			}
			super.onPostExecute(result);
		}
	}

}
