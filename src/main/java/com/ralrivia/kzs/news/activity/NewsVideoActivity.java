/*
 * Shows a paged list of news and video items fetched from the "NewsVodAttributionList" web
 * service, 18 per page, and opens the matching detail screen when a row is tapped. A
 * pull-to-refresh header resets the page counter and reloads page one, and a footer switcher loads
 * the next page. Both paths cancel any running VedioRequestTask and start a new one. The task
 * bumps currentPage before the request, so page one is the only load that clears the adapter and
 * ends the header refresh.
 */
package com.ralrivia.kzs.news.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.NewsItemAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.NewsItemInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.kzs.activity.R;

/**
 * Extends WBaseActivity, which supplies appClication and the three title TextViews that this class
 * assigns.
 */
public class NewsVideoActivity extends WBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Bundle _mBundle;
	private PullToRefreshView refreshView;
	private ListView myListView;
	private ViewSwitcher switcherView;
	private ImageView ivLoadFail;
	private RelativeLayout rlayLoadFail;
	private View footView;

	private NewsItemAdapter newsAdapter;
	/**
	 * Holds the last page requested. It is set to 0 by a refresh and incremented in onPreExecute,
	 * so the first request of a refresh asks for page 1.
	 */
	private int currentPage = 0;
	private int curSort = 0;
	private WebRequestDataUtil dataSubmitUtil;
	private VedioRequestTask vedioTask;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this); //onPause()方法中调用
	}

	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this); //onResume()方法中调用
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsvideo);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		newsAdapter = new NewsItemAdapter(this);
		_mBundle = this.getIntent().getExtras();
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		String title = this.getString(R.string.newsVideo);
		// If extras exist, the "title" extra is used even when it is missing. The default string
		// is used only when there are no extras at all.
		txtTitleContent.setText(_mBundle != null ? _mBundle.getString("title") : title);

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);

		myListView.setHeaderDividersEnabled(false);		// 没有分割线
		myListView.setFooterDividersEnabled(false);		// 没有分割线

		footView = getLayoutInflater().inflate(R.layout.app_loadmore_layout, null);
		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);	// 底部加载更多的View
		// The footer is added as non-selectable, so its taps go to the switcher's click listener
		// rather than to onItemClick.
		myListView.addFooterView(footView, null, false);
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);

		myListView.setAdapter(newsAdapter);
		newsAdapter.setAbsListView(myListView);

		myListView.setOnItemClickListener(this);

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		// The page is reset only when the network is up. Offline, the load-fail layout is shown
		// and the header is released at once, because no task will call onHeaderRefreshComplete.
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				if (NetUtils.isNetworkAvailable(NewsVideoActivity.this)) {
					currentPage = 0;
					if (vedioTask != null)
						vedioTask.cancel(true);
					vedioTask = new VedioRequestTask();
					vedioTask.execute();
				} else {
					rlayLoadFail.setVisibility(View.VISIBLE);
					refreshView.onHeaderRefreshComplete();
				}
			}
		});
		// Runs after the listener is registered, so a refresh it starts reaches that listener and
		// loads the first page.
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View bt) {
		switch (bt.getId()) {
			case R.id.switcherView: {
				//加载更多新闻 点击
				if (NetUtils.isNetworkAvailable(NewsVideoActivity.this)) {
					// Flips the footer to its second child while the next page loads.
					// onPostExecute resets it to child 0 when more pages may follow.
					switcherView.showNext();
					if (vedioTask != null) {
						vedioTask.cancel(true);
					}
					vedioTask = new VedioRequestTask();
					vedioTask.execute();
				}
			}
			break;
			case R.id.ivLoadFail: {
				//加载失败 点击
				myListView.setEnabled(false);
				refreshView.headerRefreshing();
			}
			break;

			case R.id.txtTitleLeft: {
				finish();
			}
			break;
			case R.id.txtTitleRight:
				finish();
				break;
			default: {
				;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		try {
			NewsItemInfo info = (NewsItemInfo) newsAdapter.getItem(position);
			Intent intent = new Intent();

			// Concatenating with "" turns a null category number into the text "null", so a null
			// never matches "News" or "vedio".
			String CategoryNumber = "" + info.getCategoryNumber();
			String keyCategory = info.getKeyCategory() == null ? "" : "" + info.getKeyCategory();

			// A match on either field, ignoring case, opens the news page with its id, address,
			// title and image URL. Only the category number is checked for "vedio".
			if (CategoryNumber.equalsIgnoreCase("News") || keyCategory.equalsIgnoreCase("News")) {
				intent.setClass(NewsVideoActivity.this, NewsContentActivity.class);
				intent.putExtra("requestId", "" + info.getRequestId());
				intent.putExtra("newAddress", "" + info.getUrlAdress());
				intent.putExtra("newsTitle", "" + info.getTitle());
				intent.putExtra("newsIcoUrl", "" + info.getFileImagesUrl());
			} else if (CategoryNumber.equalsIgnoreCase("vedio")) {
				intent.setClass(NewsVideoActivity.this, VideoDetailActivity.class);
				intent.putExtra("requestId", "" + info.getRequestId());
			}
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
	}

	/*
	 * 获取新闻数据
	 */
	private class VedioRequestTask extends AsyncTask<String, String, ArrayList<Object>> {
		private int listSize = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground reads currentPage. A refresh goes 0 → 1,
			// and each footer tap goes on to 2, 3 and so on.
			currentPage++;
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("pageIndex", currentPage);
			// The page size of 18 must match the checks against 18 in onPostExecute that decide
			// whether the footer stays visible.
			hashMaps.put("pageSize", 18);
			hashMaps.put("orderBy", curSort);
			return dataSubmitUtil.getWebServiceData(hashMaps, NewsItemInfo.class, "NewsVodAttributionList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// A null result leaves the list, the load-fail view and the footer as they were. The
			// switcher is still re-enabled and a page-1 header refresh is still completed.
			if (result != null) {
				myListView.setEnabled(true);
				rlayLoadFail.setVisibility(View.GONE);
				listSize = result.size();
				if (listSize > 0) {
					if (currentPage == 1 && newsAdapter != null) {
						//更新数据
						newsAdapter.clear();
					}
					// A short page marks the end. For example, page 2 returning 7 items hides the
					// footer, while 18 items keep it visible for another tap.
					if (listSize < 18) {
						switcherView.setVisibility(View.GONE);
					} else {
						switcherView.setVisibility(View.VISIBLE);
						switcherView.setDisplayedChild(0);
					}// 通知listView刷新
					newsAdapter.setList(result, true);
				} else {
					switcherView.setVisibility(View.GONE);
				}
			}
			switcherView.setEnabled(true);
			// Only page-1 loads come from the header, so later pages leave the header state alone.
			if (currentPage == 1) {
				refreshView.onHeaderRefreshComplete();
			}
		}
	}
}
