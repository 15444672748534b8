/*
 * Searches trains either by train number or by origin and destination station, and lists the
 * matches. Tapping a row opens TrainDetailsActivity for that row's train. The launching intent
 * supplies a search type key and the query values, and init starts a header refresh whose listener
 * runs a RequestListDataTask when the list holds at most one item and the network is available.
 * The task picks the web service method from the type key, then fills the adapter and writes a
 * result count to txtSearchResult. onPause cancels an unfinished task and resets the count, and
 * onResume restarts a cancelled task.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.TrainSearchAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.TrainSearchInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.HashMap;
import java.util.List;

public class TrainSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Bundle _mBundle;
	/**
	 * A search only runs for "typeA" or "typeB", with case ignored.
	 */
	private String typeKey = "";// 查询类型
	private String trainNo = "";// 车次
	private String startStop = "";// 出发站
	private String endStop = "";// 终点站

	private ListView myListView;
	private TextView txtSearchResult;// 查询结果
	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;// 加载图片失败
	private PullToRefreshView refreshView;// 下拉刷新
	private TrainSearchAdapter searchAdapter;
	/**
	 * Static, so one count is shared by every instance of this activity. It is reset in onPause
	 * and in each task's onPreExecute before rows are added to it.
	 */
	private static int allSize = 0;// 数据总量

	private WebRequestDataUtil dataSubmitUtil;// 服务访问
	private HashMap<String, Object> hashMap;

	private RequestListDataTask requestData;

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		if (requestData != null && requestData.isCancelled()) {
			requestData = new RequestListDataTask();
			requestData.execute();
		}
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
		// Resets the count so the next load's total starts from zero.
		allSize = 0;
		if (requestData != null
				&& requestData.getStatus() != AsyncTask.Status.FINISHED) {
			requestData.cancel(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainsearch);
		// //以下是cnzz 中的代码
		MobileProbe.onCreate(this);
		// //end
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);

		_mBundle = getIntent().getExtras();
		if (_mBundle != null) {
			// Each extra is concatenated onto an empty string, so a missing value becomes the text
			// "null".
			typeKey = "" + _mBundle.getString("typeKey");
			trainNo = "" + _mBundle.getString("trainNo");
			startStop = "" + _mBundle.getString("startStop");
			endStop = "" + _mBundle.getString("endStop");
		}
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.trainQuery);
		txtSearchResult = (TextView) findViewById(R.id.txtSearchResult);
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);

		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		searchAdapter = new TrainSearchAdapter(this);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setOnItemClickListener(this);
		myListView.setAdapter(searchAdapter);

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {

						myListView.setEnabled(false);
						// A count above one means results are already shown, so the pull just
						// ends. Otherwise a new search runs if the network is available.
						if (searchAdapter.getCount() > 1) {
							myListView.setEnabled(true);
							refreshView.onHeaderRefreshComplete();
						} else {
							if (NetUtils.isNetworkAvailable(TrainSearchActivity.this)) {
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
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			this.finish();
			break;
		case R.id.txtTitleRight:
			startActivity(new Intent(this, IndexActivity.class));
			this.finish();
			break;
		case R.id.ivLoadFail:
			refreshView.headerRefreshing();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any failure reading the row, such as a failed cast, is reported through
		// MobileProbe.onError instead of ending the activity.
		try {
		TrainSearchInfo searchInfo = (TrainSearchInfo) searchAdapter
				.getItem(position);
		Intent intent = new Intent(this, TrainDetailsActivity.class);
		// Uses the same "trainNum" key that TrainDetailsActivity reads from its extras.
		intent.putExtra("trainNum", "" + searchInfo.getTrainNum());
		startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
	}

	

	private class RequestListDataTask extends
			AsyncTask<String, String, List<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Zeroing the count here means the shown total equals this run's row count, because
			// onPostExecute adds to it once.
			allSize = 0;
		}

		@Override
		protected List<Object> doInBackground(String... params) {

			if (hashMap == null) {
				hashMap = new HashMap<String, Object>();
			}
			hashMap.clear();
			List<Object> resultList = null;
			// typeA queries by train number and typeB by origin and end station. Any other key
			// leaves the result null, which onPostExecute reports as no data.
			if (typeKey.equalsIgnoreCase("typeA")) {
				// 车次关键字
				hashMap.put("trainNum", trainNo);
				resultList = dataSubmitUtil.getWebServiceData(hashMap,
						TrainSearchInfo.class, "getTrainForTrainNum");

			} else if (typeKey.equalsIgnoreCase("typeB")) {
				// 开往地和到达地
				hashMap.put("OriginatingStation", startStop);
				hashMap.put("EndStation", endStop);
				resultList = dataSubmitUtil.getWebServiceData(hashMap,
						TrainSearchInfo.class, "getTrainForO2E");
			}
			return resultList;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			if (result == null || result.size() == 0) {
				Toast.makeText(TrainSearchActivity.this, "暂无数据",Toast.LENGTH_SHORT).show();
			} else {
				int size = result.size();
				// Example: a run returning 5 rows, after onPreExecute zeroed the count, shows
				// "共5条".
				allSize += size;
				if (searchAdapter != null) {
					// The adapter is cleared before setList, so it shows only this run's rows.
					searchAdapter.clear();
				}
				searchAdapter.setList(result, true);
				searchAdapter.setListView(myListView);
				myListView.setEnabled(true);
				txtSearchResult.setText("共" + allSize + "条");
			}
			// Ends the pull animation whether or not data came back.
			refreshView.onHeaderRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
