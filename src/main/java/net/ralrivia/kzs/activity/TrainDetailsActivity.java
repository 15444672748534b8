/*
 * Shows the station list for one train, fetched from a web service into a pull-to-refresh list.
 * onCreate reads the train number from the launching intent. init then wires the views and starts
 * a header refresh, whose listener runs a RequestListDataTask only when the list holds at most one
 * item and the network is available. The task clears the adapter, calls the getTrainStationList
 * service in the background and then either fills the adapter or shows the load-failure panel.
 * onPause cancels an unfinished task and onResume restarts one that was cancelled.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.TrainDetailsAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.TrainDetailsInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.HashMap;
import java.util.List;

/**
 * 列车详情
 * 
 */
public class TrainDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshView refreshView;// 下拉刷新
	private LinearLayout layHeader;
	private View headView;
	private ListView myListView;

	private TrainDetailsAdapter detailshAdapter;

	private Bundle _mBundle;
	private String trainNum = "";

	private WebRequestDataUtil dataSubmitUtil;// 服务访问
	private HashMap<String, Object> hashMap;

	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;// 加载图片失败

	private RequestListDataTask requestData;

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		// Restarts a fetch that onPause cancelled. An AsyncTask can only be executed once, so a
		// new instance is built.
		if (requestData != null && requestData.isCancelled()) {
			requestData = new RequestListDataTask();
			requestData.execute();
		}
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
		// Only a pending or running task is cancelled, so a load that already finished is not
		// repeated on the next resume.
		if (requestData != null && requestData.getStatus() != AsyncTask.Status.FINISHED) {
			requestData.cancel(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traindetails);
		// //以下是cnzz 中的代码
		MobileProbe.onCreate(this);
		// //end
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);

		_mBundle = getIntent().getExtras();
		if (_mBundle != null) {
			// Concatenating onto an empty string turns a missing extra into the text "null" rather
			// than a null reference.
			trainNum = "" + _mBundle.getString("trainNum");
		}
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.trainDetail);

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setPadding(0, 3, 0, 6);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		// 在前面添加列表头部
		headView = getLayoutInflater().inflate(
				R.layout.train_detail_listheader_layout, null);
		// The header is added as not selectable, and its inner layout stays hidden until rows
		// arrive.
		myListView.addHeaderView(headView, null, false);
		layHeader = (LinearLayout) headView.findViewById(R.id.layHeader);
		// 设置列表头部不显示
		layHeader.setVisibility(View.GONE);
		detailshAdapter = new TrainDetailsAdapter(this);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setAdapter(detailshAdapter);

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						myListView.setEnabled(false);
						// A count above one means data is already shown, so the pull just ends.
						// Otherwise a fetch starts, and the list stays disabled until
						// onPostExecute re-enables it on success.
						if (detailshAdapter.getCount() > 1) {
							myListView.setEnabled(true);
							refreshView.onHeaderRefreshComplete();
						} else {
							if (NetUtils.isNetworkAvailable(TrainDetailsActivity.this)) {
								rlayLoadFail.setVisibility(View.GONE);
								layHeader.setVisibility(View.GONE);
								requestData = new RequestListDataTask();
								requestData.execute();
							} else {
								layHeader.setVisibility(View.GONE);
								rlayLoadFail.setVisibility(View.VISIBLE);
								refreshView.onHeaderRefreshComplete();
							}
						}
					}
		});
		// Asks the refresh view to begin a header refresh, which is how the first load is started.
		// The retry image in onClick reuses this same call.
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


	private class RequestListDataTask extends
			AsyncTask<String, String, List<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (detailshAdapter != null) {
				// Empties the list before fetching so old stations are not mixed with new ones.
				detailshAdapter.clear();
			}
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			// The map is reused across runs and cleared each time, so it carries only the train
			// number.
			if (hashMap == null) {
				hashMap = new HashMap<String, Object>();
			}
			hashMap.clear();
			hashMap.put("trainNum", trainNum);
			// Runs off the UI thread. A null or empty result is handled in onPostExecute.
			return dataSubmitUtil.getWebServiceData(hashMap,TrainDetailsInfo.class,"getTrainStationList");
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// Null or empty counts as failure: the header is hidden, the retry panel is shown and
			// a no-data toast is raised.
			if (result == null || result.size() == 0) {
				layHeader.setVisibility(View.GONE);
				rlayLoadFail.setVisibility(View.VISIBLE);
				Toast.makeText(TrainDetailsActivity.this, R.string.noData,Toast.LENGTH_SHORT).show();
			} else {
				rlayLoadFail.setVisibility(View.GONE);
				layHeader.setVisibility(View.VISIBLE);
				detailshAdapter.setList(result, true);
				detailshAdapter.setListView(myListView);
				myListView.setEnabled(true);
			}
			// Ends the pull animation in both branches.
			refreshView.onHeaderRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
