/*
 * Paged list of picture groups with pull-to-refresh and a "load more" footer; tapping a group
 * opens PictureBrowseActivity with its id. Each pull-down, footer click or retry tap cancels any
 * running DataRequestTask and starts a new one. The task adds 1 to currentPage before fetching, so
 * resetting it to 0 makes the next request ask for page 1. onPostExecute clears the adapter only
 * for page 1, appends the rows, and shows the footer only when a full page of 18 arrived.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.PicGridAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.PictureGroupInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @description 图片首页界面
 * @file PicGridActivity.java
 */
public class PicGridActivity extends WBaseActivity implements View.OnClickListener,
		PicGridAdapter.IOnItemClickListener {
	private PullToRefreshView refreshView;
	private ListView myListView;
	private PicGridAdapter picAdapter;
	private Bundle _mBundle;
	/**
	 * Page of the last request; 0 means nothing requested yet.
	 */
	private int currentPage = 0;
	private DataRequestTask dataTask;
	private WebRequestDataUtil dataSubmitUtil;
	/**
	 * Sent as orderBy; nothing in this class changes it from 0.
	 */
	private int curSort = 0;//排序方式
	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;
	private View footView;//自定义的底部栏
	private ViewSwitcher switcherView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);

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
		setContentView(R.layout.activity_picgrid);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		picAdapter = new PicGridAdapter(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		_mBundle = getIntent().getExtras();
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		String title = getString(R.string.newsPic);
		txtTitleContent.setText(_mBundle != null ? _mBundle.getString("title") : title);

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		// 加载更多
		footView = getLayoutInflater().inflate(R.layout.app_loadmore_layout,
				null);
		switcherView = (ViewSwitcher) footView
				.findViewById(R.id.switcherView);

		// The footer is added before setAdapter, which ListView requires on older platform
		// versions; isSelectable false keeps taps on it from counting as item clicks.
		myListView.addFooterView(footView, null, false);
		// Stays hidden until a full page arrives, so an empty or short list never offers "load
		// more".
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);
		myListView.setAdapter(picAdapter);
		picAdapter.setAbsListView(myListView);//设置
		picAdapter.setOnItemListener(this);//监听
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);

		ivLoadFail.setOnClickListener(this);

		// 刷新监听事件
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Without network no task will call onHeaderRefreshComplete, so the spinner is
				// stopped here and the failure view is shown.
				if (NetUtils.isNetworkAvailable(PicGridActivity.this)) {
					currentPage = 0;
					if (dataTask != null)
						dataTask.cancel(true);
					dataTask = new DataRequestTask();
					dataTask.execute();
				} else {
					rlayLoadFail.setVisibility(View.VISIBLE);
					refreshView.onHeaderRefreshComplete();
				}
			}
		});
		// Starting the header refresh from code fires onHeaderRefresh, which performs the first
		// page-1 load.
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switcherView:
			if (NetUtils.isNetworkAvailable(PicGridActivity.this)) {
				// showNext flips the footer to its progress child; onPostExecute flips it back
				// with setDisplayedChild(0). currentPage is kept, so the following page is
				// fetched.
				switcherView.showNext();
				if (dataTask != null)
					dataTask.cancel(true);
				dataTask = new DataRequestTask();
				dataTask.execute();
			}
			break;
		case R.id.ivLoadFail:
			if (NetUtils.isNetworkAvailable(PicGridActivity.this)) {
				currentPage = 0;
				if (dataTask != null)
					dataTask.cancel(true);
				//启动线程
				dataTask = new DataRequestTask();
				dataTask.execute();
			} else {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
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
	public void onItemclickCallBack(PictureGroupInfo groupInfo) {
		Log.v("csh", "-------" + groupInfo.getTitle());
		try {
			Intent intent = new Intent(PicGridActivity.this,
					PictureBrowseActivity.class);
			// Sent as a string because PictureBrowseActivity reads it with getString("groupId").
			intent.putExtra("groupId", "" + groupInfo.getRequestId());
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(PicGridActivity.this, e.getMessage());
		}
	}

	/**
	 * 
	 * @description 请求数据线程
	 */
	private class DataRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		private int listSize = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground: after a refresh sets 0 the request uses
			// pageIndex 1, and a footer click after page 2 uses 3.
			currentPage += 1;
			// Blocks a second footer click while this request runs; re-enabled at the end of
			// onPostExecute.
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("attributionId", "1");
			hashMaps.put("pageIndex", currentPage);
			hashMaps.put("pageSize", 18);
			hashMaps.put("orderBy", curSort);
			Log.v("csh", "+++++++++++++++" + currentPage);
			return dataSubmitUtil.getWebServiceData(hashMaps,
					PictureGroupInfo.class, "PhotoGroupList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			if (result != null) {
				listSize = result.size();
				Log.v("data", "---------->listSize "+ listSize);
				if (listSize > 0) {
					rlayLoadFail.setVisibility(View.GONE);
					// Only a first-page result replaces the list, so old rows stay visible until
					// new ones arrive; later pages append.
					if (currentPage == 1 && picAdapter != null) {
						picAdapter.clear();
					}
					// 18 rows means a further page may exist, so the footer shows on its first
					// child; 17 rows ends paging and hides it.
					if (listSize < 18) {
						switcherView.setVisibility(View.GONE);
					} else {
						switcherView.setVisibility(View.VISIBLE);
						switcherView.setDisplayedChild(0);
					}
					picAdapter.setList(result, true);
				} else {
					switcherView.setVisibility(View.GONE);
				}
			} else {
				// A null result leaves the list, footer and failure view unchanged.
				Log.v("data", "---------->PhotoGroupList");

			}
			switcherView.setEnabled(true);
			// Page-1 loads come from a header refresh or the retry image, so the spinner is
			// stopped only then.
			if (currentPage == 1)
				refreshView.onHeaderRefreshComplete();
		}
	}

}
