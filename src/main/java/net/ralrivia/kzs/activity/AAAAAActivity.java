/*
 * Shows a search screen that, once created, fetches a page of SearchKeyInfo items from the web
 * service off the main thread. It shows a load-failure panel when the network is unavailable or
 * the request returns nothing. init wires up the title bar and the retry image, then either starts
 * a RequestDataTask or reveals the panel. Tapping the retry image repeats the same network check,
 * and only the panel's visibility depends on the fetched list.
 */
package net.ralrivia.kzs.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.SearchKeyInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

public class AAAAAActivity extends BaseActivity implements View.OnClickListener {
	private WebRequestDataUtil dataSubmitUtil;
	private RequestDataTask dataTask;
	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		MobileProbe.onCreate(this);
		// appClication and the title TextViews used in init are fields inherited from
		// BaseActivity, and they are set here only after setContentView has inflated the layout.
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setBackgroundResource(R.drawable.xmlapp_clear_click);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.moreSearch);

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		// Without a connection no task starts, and the panel stays visible until the retry image
		// is tapped.
		if (NetUtils.isNetworkAvailable(this)) {
			dataTask = new RequestDataTask();
			dataTask.execute();
		} else {
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 数据获取
	 */
	private class RequestDataTask extends AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			// The list stays null if the service returns null, and onPostExecute treats null the
			// same as an empty list.
			ArrayList<Object> dataList = null;
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			// Asks for page 1 with 18 entries per page.
			hashMaps.put("pageIndex", "1");
			hashMaps.put("pageSize", 18);

			dataList = dataSubmitUtil.getWebServiceData(hashMaps, SearchKeyInfo.class, "HotSearchRequestModel");
			return dataList;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// A null or empty result shows the failure panel so the user can retry through
			// ivLoadFail, while any entry hides it.
			if (result != null && result.size() > 0) {
				rlayLoadFail.setVisibility(View.GONE);
			} else {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.ivLoadFail:
			if (NetUtils.isNetworkAvailable(this)) {
				// A new task is created on each retry because an AsyncTask instance can only be
				// executed once.
				dataTask = new RequestDataTask();
				dataTask.execute();
			} else {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}
}
