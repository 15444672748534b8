/*
 * Shows the requests that belong to one topic, with an advert image as a non-selectable list
 * header, and opens a news article or a video detail screen for a tapped row. The topic id, title
 * and advert image URL come from intent extras, and each VedioRequestTask sends the topic id with
 * the page number to the "TopicRequestList" service. Paging follows the topic list: a header pull
 * resets currentPage to 0 so the task fetches page 1 and replaces the rows, the footer switcher
 * fetches the next page, and any running task is cancelled before a new one starts. The advert
 * area's height is derived from stored screen dimensions before the image loads.
 */
package com.ralrivia.kzs.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.NewsSubItemAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.SubjectItemInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;
import com.ralrivia.wirelessqd.utils.IndexHelper;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.kzs.activity.R;

public class NewsSubItemActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private View footView, headView;
	private ListView myListView;
	private VedioRequestTask vedioTask;
	private NewsSubItemAdapter adapter;
	private WebRequestDataUtil dataSubmitUtil;
	private PullToRefreshView refreshView;
	private ViewSwitcher switcherView;
	/**
	 * Last page requested; 0 means none yet, so the next task asks for page 1.
	 */
	private int currentPage = 0;
	private RelativeLayout rlayAdvertLay;
	private ImageView ivAdvertView, ivLoadFail;
	private ExecutorsImageLoader exeLoader;
	private String subId;
	private ShareUtils _shareUtils;
	private RelativeLayout rlayLoadFail;
	/**
	 * 220 is only a default, and onCreate replaces it with a height computed from the stored
	 * screen size.
	 */
	private int advertHeight = 220;
	private Bundle _mBundle;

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
		MobileProbe.onResume(this);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_subitem);
		this.appClication = MainApplication.getAppInstance();
		this.appClication.setActivity(this);
		exeLoader = ExecutorsImageLoader.getInstance(this);
		_shareUtils = ShareUtils.getInstance(this);
		// The screen height and width are read from values saved through ShareUtils; init uses the
		// result as the layout height of the advert container.
		advertHeight = IndexHelper.getAdvertHeight(_shareUtils
				.getIntValues("screenHeight"), _shareUtils
				.getIntValues("screenWidth"));
		adapter = new NewsSubItemAdapter(this);
		this.dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		_mBundle = getIntent().getExtras();
		// Without extras the topic id is empty, and it is still sent as topicId in each request.
		subId = _mBundle == null ? "" : _mBundle.getString("subItemId");
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent
				.setText(_mBundle == null ? "" : _mBundle
						.getString("subItemTitle"));

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);

		headView = getLayoutInflater().inflate(R.layout.sub_advert_view, null);
		rlayAdvertLay = (RelativeLayout) headView
				.findViewById(R.id.rlayAdvertLay);
		ivAdvertView = (ImageView) headView.findViewById(R.id.ivAdvertView);
		// Added as a non-selectable header, which shifts every item position by one in
		// onItemClick.
		myListView.addHeaderView(headView, null, false);

		footView = getLayoutInflater().inflate(R.layout.app_loadmore_layout,
				null);
		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);
		// Both header and footer are added before setAdapter, which older Android versions
		// require.
		myListView.addFooterView(footView, null, false);

		// Hidden until a full page of 18 rows arrives.
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);
		myListView.setAdapter(adapter);
		adapter.setAbsListView(myListView);
		myListView.setOnItemClickListener(this);
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		refreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						if (NetUtils
								.isNetworkAvailable(NewsSubItemActivity.this)) {
							// onPreExecute adds one, so resetting to 0 makes this request page 1
							// and lets onPostExecute clear the old rows.
							currentPage = 0;
							// Cancelling keeps a stale task out of onPostExecute, which AsyncTask
							// skips for cancelled tasks.
							if (vedioTask != null) {
								vedioTask.cancel(true);
							}
							vedioTask = new VedioRequestTask();
							vedioTask.execute();
						} else {
							// No task runs offline, so the header is completed here.
							rlayLoadFail.setVisibility(View.VISIBLE);
							refreshView.onHeaderRefreshComplete();
						}
					}
				});
		// Sets the advert container to full width and the computed advertHeight.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, advertHeight);
		rlayAdvertLay.setLayoutParams(params);
		String picUrl = _mBundle == null ? "" : _mBundle.getString("advertUrl");
		// A non-null return is shown at once below; the callback sets the image if it arrives
		// later and ignores a null bitmap.
		Bitmap _bit = exeLoader.loadDrawable(picUrl,
				new ExecutorsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable) {
						if (imageDrawable != null) {
							ivAdvertView.setImageBitmap(imageDrawable);
						}
					}
				});
		if (_bit != null) {
			ivAdvertView.setImageBitmap(_bit);
		}
		// Starts the header refresh so the first page loads through the same listener as a user
		// pull.
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switcherView:
			if (NetUtils.isNetworkAvailable(NewsSubItemActivity.this)) {
				// Shows the footer's other child while loading; onPostExecute resets it to child 0
				// only when another full page arrives.
				switcherView.showNext();
				if (vedioTask != null) {
					vedioTask.cancel(true);
				}
				vedioTask = new VedioRequestTask();
				vedioTask.execute();
			}
			break;
		case R.id.ivLoadFail:
			// The list stays disabled until a request returns a non-null result.
			myListView.setEnabled(false);
			refreshView.headerRefreshing();
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// position includes the advert header view
			SubjectItemInfo info = (SubjectItemInfo) adapter
					.getItem(position - 1);
			Intent intent = new Intent();
			// The category decides the target: "news" in any case opens NewsContentActivity with
			// the request id, address, title and image URL, "vedio" opens VideoDetailActivity with
			// only the request id, and any other value leaves the intent without a target class. A
			// null field or a failed start is caught and reported through MobileProbe.
			String skipTag = info.getCategoryNumber().toString();
			if (skipTag.equalsIgnoreCase("news")) {
				intent.setClass(NewsSubItemActivity.this,
						NewsContentActivity.class);
				// 详情接口
				intent.putExtra("requestId", "" + info.getRequestId());
				// 评论接口
				intent.putExtra("newAddress", "" + info.getUrlAdress());
				// Prefixing with "" turns each value into a string, so a null field becomes the
				// text "null" instead of throwing.
				intent.putExtra("newsTitle", "" + info.getTitle());
				intent.putExtra("newsIcoUrl", "" + info.getImgUrlAdress());
			} else if (skipTag.equalsIgnoreCase("vedio")) {
				intent.setClass(NewsSubItemActivity.this,
						VideoDetailActivity.class);
				// 详情接口
				intent.putExtra("requestId", "" + info.getRequestId());
			}
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
	}

	private class VedioRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		private int listSize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the request carries the new number;
			// with currentPage 0 after a pull it asks for page 1.
			currentPage += 1;
			// Blocks repeat footer clicks while this request runs.
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			// The topic id limits the list to one topic; the page size of 18 is also the threshold
			// onPostExecute uses.
			hashMaps.put("topicId", subId);
			hashMaps.put("pageIndex", currentPage);
			hashMaps.put("pageSize", 18);
			return dataSubmitUtil.getWebServiceData(hashMaps,
					SubjectItemInfo.class, "TopicRequestList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// A null result changes nothing except re-enabling the footer and, on page 1,
			// completing the header.
			if (result != null) {
				myListView.setEnabled(true);
				rlayLoadFail.setVisibility(View.GONE);
				listSize = result.size();
				if (listSize > 0) {
					// Page 1 replaces the rows and later pages append; an empty page 1 keeps the
					// old rows.
					if (currentPage == 1 && adapter != null) {
						adapter.clear();
					}
					// For example 7 rows mean the last page and hide the footer, while 18 rows
					// keep it visible on its first child for another load.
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
			switcherView.setEnabled(true);
			// Page 1 comes from a header refresh, so only then is the header completed, even when
			// the result was null.
			if (currentPage == 1) {
				refreshView.onHeaderRefreshComplete();
			}
		}
	}
}
