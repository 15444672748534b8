/*
 * Shows a forum list screen with a swipeable advert banner as the list header, a pull-to-refresh
 * news list, and a footer switcher that loads further pages. onCreate builds the adapters and
 * calls init, which wires the views, starts AdvertTask and begins the first refresh. A header
 * refresh resets currentPage to 0 and runs DataRequestTask, which raises it to 1 and fills the
 * list. Each footer click runs LoadMoreTask, which raises currentPage again and requests that page
 * using the attrbutionId taken from a list response. The tasks fetch data off the UI thread and
 * update the shared view state in onPostExecute.
 */
package com.ralrivia.kzs.bbs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.AdvertAdapter;
import com.ralrivia.wirelessqd.adapter.NewsItemAdapter;
import com.ralrivia.wirelessqd.adapter.PagePointAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.AdvertInfo;
import com.ralrivia.wirelessqd.entity.NewsItemInfo;
import com.ralrivia.wirelessqd.utils.IndexHelper;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.kzs.activity.R;

/**
 * 论坛列表
 * 
 */
public class BBSActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

	// ================================== 变量定义=============================================
	private PullToRefreshView refreshView;// 定义下拉刷新控件
	/**
	 * Position 0 of this list is the advert header view, so item positions are offset by one in
	 * the click listener.
	 */
	private ListView myListView;
	private RelativeLayout rlayLoadFail, rlayAdvertLay;
	private ImageView ivLoadFail;
	private View headView, footView;
	private GridView gvAdvPagePoint;
	private ViewSwitcher switcherView;// 更多
	private TextView txtAdvertTitle;
	private ViewPager advertViewPager;
	
	private DataRequestTask requestData;// 自定义线程获取数据
	private ShareUtils _shareUtils;
	private NewsItemAdapter newsAdapter;
	private AdvertAdapter advAdapter;
	/**
	 * Holds the latest advert results; onTouch indexes it by pageIndex to pick the tapped advert.
	 */
	private List<Object> listAdvert = new ArrayList<Object>();
	private PagePointAdapter pointAdapter;
	private AdvertTask advertTask;
	private WebRequestDataUtil dataSubmitUtil;

	private Bundle _mBundle;
	private LoadMoreTask moreTask;
	/**
	 * pageIndex tracks the advert page on screen; the 220 default for advertHeight is replaced in
	 * onCreate by a height computed from the saved screen size.
	 */
	private int pageIndex = 0, advertHeight = 220;
	/**
	 * currentPage is 0 before a refresh, 1 once a first-page request starts, and one higher for
	 * each load-more; curSort is sent as orderBy and stays 0 here.
	 */
	private int currentPage = 0, curSort = 0;// 当前页,排序编号
	/**
	 * Filled from the first item of a list response and sent as AttrbutionId when loading more
	 * pages.
	 */
	private String attrbutionId = "";

	/**
	 * Touch positions on the advert pager, used to tell a tap from a swipe.
	 */
	private float downX = 0, upX = 0, distanceX = 0;
	/**
	 * Stays true until AdvertTask returns a non-empty list, so the reload image refetches adverts
	 * only while none have loaded.
	 */
	private boolean isLoadAdv = true;

	// ================================== 重载函数=============================================
	/**
	 * 点击返回键关闭页面
	 * 
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the event is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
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
		setContentView(R.layout.activity_bbs);
		
		_shareUtils = ShareUtils.getInstance(this);
		// Scales the banner height from the screen height and width stored in ShareUtils; init
		// applies it to the advert layout.
		advertHeight = IndexHelper.getAdvertHeight(_shareUtils.getIntValues("screenHeight"),_shareUtils.getIntValues("screenWidth"));

		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);

		advAdapter = new AdvertAdapter(this);
		pointAdapter = new PagePointAdapter(this);
		newsAdapter = new NewsItemAdapter(this);// 适配器
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		// May be null; init then shows an empty title.
		_mBundle = this.getIntent().getExtras();

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 标题栏布局
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);

		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(_mBundle == null ? "" : _mBundle.getString("title"));

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);

		// 添加醒目的HeaderView到ListView中
		headView = this.getLayoutInflater().inflate(R.layout.viewpage_layout, null);
		// Added as a non-selectable header, which makes it list position 0.
		myListView.addHeaderView(headView , null , false);

		footView = this.getLayoutInflater().inflate(R.layout.app_loadmore_layout, null);
		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);
		myListView.addFooterView(footView , null , false);
		
		// The load-more footer stays hidden until a response holds a full page of 18 items.
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);

		myListView.setAdapter(newsAdapter);
		newsAdapter.setAbsListView(myListView);
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {

							// Subtracts one because the header takes position 0; any failure, such
							// as a bad cast, is reported to MobileProbe instead of crashing.
							NewsItemInfo info = (NewsItemInfo) newsAdapter.getItem(position - 1);
							Intent intent = new Intent();
							intent.setClass(BBSActivity.this,
									BBSContentActivity.class);
							intent.putExtra("contentUrl", info.getUrlAdress() + "");
							BBSActivity.this.startActivity(intent);
						} catch (Exception e) {
							MobileProbe.onError(BBSActivity.this, e.getMessage());
						}
					}
				});

		// 下拉刷新
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				if (NetUtils.isNetworkAvailable(BBSActivity.this)) {
					// Reset to 0 so DataRequestTask.onPreExecute raises it to 1, marking this as a
					// first-page load.
					currentPage = 0; // 设置为第一页
					requestData = new DataRequestTask();
					requestData.execute();
				} else {
					// Without a network, the reload layout is shown and the refresh is ended at
					// once.
					rlayLoadFail.setVisibility(View.VISIBLE);
					refreshView.onHeaderRefreshComplete();
				}
			}
		}); 

		rlayAdvertLay = (RelativeLayout) headView.findViewById(R.id.rlayAdvertLay);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, advertHeight);
		rlayAdvertLay.setLayoutParams(params);
		
		advertViewPager = (ViewPager) headView.findViewById(R.id.advertViewPager);
		advertViewPager.setOnPageChangeListener(new PageListener());
		// The pager gets both a page listener, for pageIndex and the points, and this activity's
		// onTouch, for taps.
		advertViewPager.setOnTouchListener(this);
		advertViewPager.setAdapter(advAdapter);
		txtAdvertTitle = (TextView) headView.findViewById(R.id.txtAdvertTitle);
		txtAdvertTitle.setVisibility(View.GONE);
		
		gvAdvPagePoint = (GridView) headView.findViewById(R.id.gvAdvPonit);
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		// Adverts load here only with a network; a later tap on the reload image retries them
		// while isLoadAdv is true.
		if (NetUtils.isNetworkAvailable(this)) {
			advertTask = new AdvertTask();
			advertTask.execute();
		}
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switcherView:// 加载更多
			if (NetUtils.isNetworkAvailable(this)) {
				ivLoadFail.setVisibility(View.GONE);
				// Shows the footer's next child while loading; both tasks reset it to child 0 when
				// a full page comes back.
				switcherView.showNext();
				moreTask = new LoadMoreTask();
				moreTask.execute();
			}
			break;
		case R.id.ivLoadFail:// 刷新
			if(isLoadAdv){
				if (NetUtils.isNetworkAvailable(this)) {
					advertTask = new AdvertTask();
					advertTask.execute();
				}
			}
			// Disabled until DataRequestTask.onPostExecute re-enables it, which it skips when the
			// first page fails again.
			myListView.setEnabled(false);
			refreshView.headerRefreshing();
			break;
		case R.id.txtTitleLeft:
			this.finish();
			break;
		case R.id.txtTitleRight:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if(MotionEvent.ACTION_UP == event.getAction()) {
			upX = event.getX();
			distanceX  = Math.abs(upX - downX);
			
			// A horizontal move under 10 pixels counts as a tap and opens the advert on the
			// current page: down at 100 and up at 106 gives 6, a tap, while 100 to 160 is a swipe.
			if (distanceX < 10) {
				if (listAdvert != null && listAdvert.size() > 0) {
					AdvertInfo info = (AdvertInfo) listAdvert.get(pageIndex);
					advertSkipTo(info); 
				}
			}
		}
		// Returning false leaves the event to the ViewPager, so swipes still turn pages.
		return false;
	}

	/**
	 * 数据显示，页面显示
	 */
	private void showPagePoint(ArrayList<Object> list) {
		// Replaces the stored adverts so onTouch indexes the same list the pager shows.
		listAdvert.clear();
		listAdvert.addAll(list);
		int advSize = list.size();

        // 默认隐藏分页指示点
		gvAdvPagePoint.setVisibility(View.GONE);
		
		// Points appear only above 10 adverts: with 12, the grid gets 12 columns of width 6 with
		// point 0 selected; with 10 or fewer it stays hidden.
		if(advSize > 10){
			pointAdapter.setCountSize(advSize);
			gvAdvPagePoint.setColumnWidth(6);
			gvAdvPagePoint.setNumColumns(advSize);
			gvAdvPagePoint.setAdapter(pointAdapter);
			pointAdapter.setSelectPoint(0);
			pointAdapter.notifyDataSetChanged();
		}

		advAdapter.setData(list);

	}

	// =======================与服务器交互以获取数据
	/**
	 * 顶部数据加载
	 * 
	 * 
	 */
	private class AdvertTask extends AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("showId", "1531");
			return dataSubmitUtil.getWebServiceData(hashMaps,AdvertInfo.class, "GetNewsTopList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// A null or empty result hides the whole banner; success clears isLoadAdv so reload
			// taps stop refetching adverts.
			if (result != null && result.size() > 0) {
				isLoadAdv = false;
				showPagePoint(result);
			} else {
				rlayAdvertLay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 数据加载
	 * 
	 * 
	 */
	private class DataRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {

		protected void onPreExecute() {
			super.onPreExecute();
			currentPage = currentPage + 1;// 页号加一
			// Blocks load-more clicks while the request runs; onPostExecute enables the footer
			// again.
			switcherView.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.clear();
			hashMaps.put("keyCode", 10070);
			return dataSubmitUtil.getWebServiceData(
					hashMaps, NewsItemInfo.class, "HomeButtonDataListControl");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// A null result on the first page shows the reload layout and leaves the list disabled
			// if a reload tap disabled it.
			if (result == null && currentPage == 1) {// 第一页数据加载失败显示刷新
				rlayLoadFail.setVisibility(View.VISIBLE);
			} else {
				myListView.setEnabled(true);
				rlayLoadFail.setVisibility(View.GONE);
				int listSize = result.size();
				if (listSize > 0) {
					// 如果是第一页的数据,则先清空数据
					if (currentPage == 1 && newsAdapter != null) {
						newsAdapter.clear();
					}
					
					NewsItemInfo info = (NewsItemInfo) result.get(0);
					attrbutionId =  info.getAttributionId()+"";
					
					// 加返回的数据总数判断是否显示加载更多
					if (listSize < 18) {
						switcherView.setVisibility(View.GONE);
					} else {
						switcherView.setVisibility(View.VISIBLE);
						switcherView.setDisplayedChild(0);
					}
					newsAdapter.setList(result, true);
					myListView.setAdapter(newsAdapter);
					 
				} else {
					switcherView.setVisibility(View.GONE);
				}
			}

			switcherView.setEnabled(true);
			Log.v("data", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + currentPage);
			// Only a first-page load ends the pull-to-refresh header.
			if (currentPage == 1) {
				refreshView.onHeaderRefreshComplete();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 加载更多
	 * 
	 * 
	 */
	private class LoadMoreTask extends AsyncTask<String, String, ArrayList<Object>> {
		protected void onPreExecute() {
			super.onPreExecute();
			rlayLoadFail.setVisibility(View.GONE);
			// Advances to the next page before the request, so after page 1 the first click asks
			// for page 2.
			currentPage = currentPage + 1;// 开始执行下一页
			switcherView.setEnabled(false);

		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("AttrbutionId", attrbutionId); // 新闻板块 
			hashMaps.put("pageIndex", currentPage); // 页号
			hashMaps.put("pageSize", 18); // 页记录数
			hashMaps.put("orderBy", curSort);
			return dataSubmitUtil.getWebServiceData(hashMaps,NewsItemInfo.class, "CommunityAttributionList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// A null or empty result hides the footer, since no more pages are expected.
			if (result != null && result.size() > 0) {
				if (result.size() < 18) {
					switcherView.setVisibility(View.GONE);
					
				} else {
					switcherView.setVisibility(View.VISIBLE);
					switcherView.setDisplayedChild(0);
				}
				newsAdapter.setList(result, true);
			} else {
				switcherView.setVisibility(View.GONE);
			}

			switcherView.setEnabled(true);
		}
	}
	
	/**
	 * 广告图片滚动
	 * 
	 * 
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageSelected(int position) {
			// Keeps pageIndex in step with the pager so a tap opens the advert being shown.
			pageIndex = position;
			pointAdapter.setSelectPoint(position);
			pointAdapter.notifyDataSetChanged();
		}
	}


}
