/*
 * Shows one news category screen: a row of tabs chosen by the advertiseId stored in the
 * application bundle, a swipeable advert header, and a paged, pull-to-refresh list. onCreate maps
 * the advertiseId to a starting SysCode, then init wires the views and starts TitleBarTask and
 * AdvertTask. Checking a tab stores its SysCode and starts a header refresh, which runs
 * NewsRequestTask. The SysCode field is shared state: it decides which list the server returns and
 * how a tapped item opens. Some codes open a detail screen; others fetch a play address first, and
 * MyHandler then starts the player.
 */
package com.ralrivia.kzs.news.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.support.v4.view.ViewPager;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.download.entity.VideoDetailInfo;
import com.ralrivia.download.entity.VideoItemInfo;
import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.player.VideoModule;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.org.widget.LandBarUnits;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.AdvertAdapter;
import com.ralrivia.wirelessqd.adapter.NewsNewsAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.AdvertInfo;
import com.ralrivia.wirelessqd.entity.NewsNewsInfo;
import com.ralrivia.wirelessqd.entity.NewsTabInfo;
import com.ralrivia.wirelessqd.utils.IndexHelper;
import com.ralrivia.wirelessqd.webservice.IWebAccess;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.kzs.activity.R;

public class NewsActivity extends WBaseActivity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {

	private static final String Tag = "NewsActivity";
	/**
	 * Guards only the verbose Log.d calls; the unguarded Log.v and Log.d calls print whatever its
	 * value.
	 */
	private boolean DEBUG = false;

	/**
	 * Read from the application object, not from the launching Intent; it supplies title,
	 * advertiseId and a_fileidresolution.
	 */
	private Bundle _mBundle;
	private ShareUtils _shareUtils;

	// 海洋文化--
	public static final String SysCode_HDWH = "10004";
	// 魅力舟山
	public static final String SysCode_BFYX = "10005";

	// 听新闻
	public static final String SysCode_TXW = "10002";

	// 看新闻
	public static final String SysCode_KXW = "10003";

	// 读新闻
	public static final String SysCode_DXW = "10001";

	// 活动直播--
	public static final String SysCode_HDZB = "10006";

	// 主播互动
	public static final String SysCode_ZBHD = "10007";

	private String a_fileidresolution = "";
	private String advertiseId = "";
	/**
	 * Empty until advertiseId matches one of the three ids in onCreate or a tab is checked; the
	 * retry button treats empty as "tabs were never built".
	 */
	private String SysCode = "";

	/**
	 * Set in onItemClick before RequestDataTask or RequestVoiceTask reads it on its background
	 * thread.
	 */
	private String requestId;

	private String title = "";

	private LandBarUnits landUnits;

	private RelativeLayout rlayProgress;

	private ListView myListView;
	private View headView, footView;
	private NewsNewsAdapter newsAdapter;
	private AdvertAdapter advAdapter;
	/**
	 * onTouch indexes this with currentIndex, so it must hold the same adverts, in the same order,
	 * as the header pager.
	 */
	private List<Object> listAdvert = new ArrayList<Object>();
	/**
	 * Index of the advert page on screen, kept current by the pager's page-change listener.
	 */
	private int currentIndex = 0;
	private RequestDataTask requestDataTask;

	private NewsRequestTask newsTask;
	private RequestVoiceTask requestVoiceTask;



	private WebRequestDataUtil dataSubmitUtil, reqestDataUtil;
	private TitleBarTask titleBarTask;

	private ViewSwitcher switcherView;
	private RadioGroup landGroup;
	/**
	 * Height in pixels of the advert header; onCreate replaces it with a value computed from the
	 * stored screen size.
	 */
	private int advertHeight = 220;
	private ImageView ivLoadFail;
	private PullToRefreshView refreshView;
	private RelativeLayout rlayLoadFail;

	private MyHandler myHandler;

	/**
	 * Messages MyHandler receives once itemList holds play addresses; both lead to playVideo(0).
	 */
	public static final int GETVEDIO_OK = 1;
	public static final int GETVOICE_OK = 2;

	/**
	 * Play addresses from the last video or voice detail request; playVideo reads from it.
	 */
	private List<Object> itemList;
	/**
	 * Number of the last page requested; NewsRequestTask increments it before each request, so 0
	 * means the next request fetches page 1.
	 */
	private int currentPage = 0;

	/**
	 * X positions of the last down and up touches on the advert pager, used to tell a tap from a
	 * swipe.
	 */
	private float downX = 0, upX = 0;
	private float distanceX = 0;

	private static final int VIEW_NOT_SHOW = 3;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The key still goes on to super after finish().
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
	protected void onDestroy() {
		super.onDestroy();
		// Drops the advert list when the screen is destroyed.
		listAdvert.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(DEBUG){
			Log.d(Tag, "NewsActivity");
		}
		
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_news);
			_shareUtils = ShareUtils.getInstance(this);
			// Screen height and width come from values stored in ShareUtils under "screenHeight"
			// and "screenWidth".
			advertHeight = IndexHelper.getAdvertHeight(
					_shareUtils.getIntValues("screenHeight"),
					_shareUtils.getIntValues("screenWidth"));

			appClication = MainApplication.getAppInstance();
			appClication.setActivity(this);

			landUnits = new LandBarUnits(this);
			newsAdapter = new NewsNewsAdapter(this);
			advAdapter = new AdvertAdapter(this);
			dataSubmitUtil = WebRequestDataUtil.getInstance(this);
			reqestDataUtil = WebRequestDataUtil.getInstance(this);

			_mBundle = appClication.getBundle();
			// With no bundle, all three values become empty strings, which leaves SysCode empty
			// and gives TitleBarTask no tabs to build.
			this.a_fileidresolution = _mBundle == null ? "" : _mBundle
					.getString("a_fileidresolution");
			this.title = _mBundle == null ? "" : _mBundle.getString("title");
			this.advertiseId = _mBundle == null ? "" : _mBundle
					.getString("advertiseId");
			
			//根据advertiseId判断请求二级标题列表时候后台参数的传递
			
			if (advertiseId.equals("95925")) { //新区新闻
				// Only these three ids set a starting SysCode; for any other id, SysCode stays
				// empty until a tab is checked.
				SysCode = SysCode_DXW;
				
				if(DEBUG){
					Log.d(Tag, "新区新闻进入，初始化SysCode(网络请求参数)为 ："+SysCode);
				}
				
			} else if (advertiseId.equals("95926")) { //影像舟山
				SysCode = SysCode_HDWH;
				if(DEBUG){
					Log.d(Tag, " 影像舟山-进入，初始化SysCode(网络请求参数)为 ："+SysCode);
				}
				
				
			} else if(advertiseId.equals("95928")){ //网事直播
				SysCode = SysCode_HDZB;
				if(DEBUG){
					Log.d(Tag, "网事直播进入，初始化SysCode(网络请求参数)为 ："+SysCode);
				}
			}
			
			if(DEBUG){
				Log.d(Tag, "接受到的数据》   advertiseId=:  "+advertiseId+"   title:  "+title+"    a_fileidresolution:  "+a_fileidresolution);
			}
			

			// Must run after the fields above are set, because init reads title and advertHeight.
			init();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Finds and wires every view, then starts the first network work; onCreate calls it once,
	 * after setContentView.
	 */
	private void init() {

		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);

		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(title);

		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);
		myHandler = new MyHandler();
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		headView = this.getLayoutInflater().inflate(
				R.layout.viewpage_layout, null);
		// The header takes list position 0 and cannot be selected, which is why onItemClick
		// subtracts 1 from the position.
		myListView.addHeaderView(headView, null, false);
		// Gives the advert area full width and the computed advertHeight.
		headView.findViewById(R.id.rlayAdvertLay).setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, advertHeight));
		ViewPager advertViewPager = (ViewPager) headView.findViewById(R.id.advertViewPager);
		advertViewPager.setAdapter(advAdapter);
		// Touch events on the pager go to onTouch, which only detects taps and returns false, so
		// swiping still works.
		advertViewPager.setOnTouchListener(this);
		advertViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
			}
		});
		footView = this.getLayoutInflater().inflate(
				R.layout.app_loadmore_layout, null);

		switcherView = (ViewSwitcher) footView.findViewById(R.id.switcherView);
		// The footer holds the "load more" switcher, hidden until a full page arrives.
		myListView.addFooterView(footView, null, false);
		switcherView.setVisibility(View.GONE);
		switcherView.setOnClickListener(this);

		newsAdapter.setAbsListView(myListView);
		myListView.setAdapter(newsAdapter);
		
		myListView.setOnItemClickListener(this);

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		refreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						if (NetUtils.isNetworkAvailable(NewsActivity.this)) {
							// Resetting to 0 makes NewsRequestTask's increment request page 1,
							// which replaces the list rather than appending.
							currentPage = 0;

							if(DEBUG){
								Log.d(Tag, "onHeaderRefresh");
							}
							
							newsTask = new NewsRequestTask();
							newsTask.execute(SysCode);
							Log.v("ALDEN","哈哈哈"+SysCode);
						} else {
							// Without a network the refresh is ended at once and the failure view
							// is shown.
							rlayLoadFail.setVisibility(View.VISIBLE);
							refreshView.onHeaderRefreshComplete();
						}
					}
				});

		landGroup = (RadioGroup) findViewById(R.id.landGroup);
		landUnits.setRadioGroup(landGroup);
		landGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						Log.d(Tag, "点击了" + checkedId);
						try {
							// The checked button's tag must hold a NewsTabInfo; a missing view or
							// tag throws, and the exception message is only reported to
							// MobileProbe.onError.
							NewsTabInfo tabinfo = (NewsTabInfo) group
									.findViewById(checkedId).getTag();
							SysCode = tabinfo.getSysCode() + "";
							Log.d("ALDEN","点击了"+tabinfo.getSysCode());
							// Starting the refresh state loads the newly chosen category.
							refreshView.headerRefreshing();
						} catch (Exception e) {
							MobileProbe.onError(NewsActivity.this, e.getMessage());
						}

					}
				});

		// The first load fetches only tabs and adverts; the list itself loads once a category is
		// refreshed.
		if (NetUtils.isNetworkAvailable(this)) {
			titleBarTask = new TitleBarTask();
			titleBarTask.execute();
			new AdvertTask().execute();
		} else {
			rlayProgress.setVisibility(View.GONE);
			rlayLoadFail.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			finish();
			break;

		case R.id.txtTitleRight:
			finish();
			break;

		case R.id.ivLoadFail:
			// The list stays disabled while the network check and the choice of request are made.
			myListView.setEnabled(false);
			if (NetUtils.isNetworkAvailable(this)) {
				// An empty SysCode means the tabs were never built, so it rebuilds them; otherwise
				// it reloads the current category from page 1.
				if (SysCode.equals("")) {
					titleBarTask = new TitleBarTask();
					titleBarTask.execute();
				} else {
					refreshView.headerRefreshing();

				}

				myListView.setEnabled(true);

			} else {
				rlayProgress.setVisibility(View.GONE);
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.switcherView:
			if (NetUtils.isNetworkAvailable(this)) {
				ivLoadFail.setVisibility(View.GONE);
				// Switches the footer to its next child while the next page loads;
				// NewsRequestTask's increment makes it fetch currentPage + 1.
				switcherView.showNext();
				newsTask = new NewsRequestTask();
				newsTask.execute();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			upX = event.getX();
			distanceX = Math.abs(upX - downX);
			// A tap counts only if the finger moved less than 10 px. For example, down at 100 and
			// up at 105 gives 5, so the current advert opens; up at 180 gives 80, a swipe, so
			// nothing opens.
			if (distanceX < 10 && listAdvert != null && listAdvert.size() > 0) {
				AdvertInfo advert = (AdvertInfo) listAdvert.get(currentIndex);
				advertSkipTo(advert);
			}
		}
		// Returning false leaves the event unconsumed so the pager can still swipe.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		try {
			
			Intent intent = new Intent();
			// Subtracting 1 skips the advert header at position 0.
			NewsNewsInfo news = (NewsNewsInfo) newsAdapter.getItem(position - 1);
			
			
			// These extras are set for every category.
			intent.putExtra("TotalComm", ""+news.getTotalComm());
			intent.putExtra("Parent", SysCode+"");
			intent.putExtra("newsTitle", ""+news.getN_Title());
			intent.putExtra("newsIcoUrl", ""+news.getN_ImgFileIdResolution());
			
			// DXW and HDWH open NewsContentActivity with a NewsId. ZBHD, HDZB and BFYX open
			// VideoDetailActivity with a requestId. KXW and TXW fetch the play address in the
			// background instead.
			if(SysCode.equalsIgnoreCase(SysCode_DXW)){
				intent.setClass(this, NewsContentActivity.class);
				intent.putExtra("NewsId", ""+news.getNewId());
			
				if(DEBUG){
					Log.d(Tag, "向NewsContentActivity 传递的参数   requestId ：  "+ news.getNewId()+
							"   newsTitle :  "+news.getN_Title()+
							"   newsIcoUrl :  "+news.getN_ImgFileIdResolution()+
							"   TotalComm  :  "+news.getTotalComm());
				}
				
				
				
			
			}else if(SysCode.equalsIgnoreCase(SysCode_KXW)){
				requestId = (String) news.getNewId();
				if (NetUtils.isNetworkAvailable(this)) {
					requestDataTask = new RequestDataTask();
					requestDataTask.execute();
				} else {
					showToast(R.string.netWorkUnused);
				}
				
			}else if(SysCode.equalsIgnoreCase(SysCode_TXW)){
			
				requestId = (String) news.getNewId();
				if (NetUtils.isNetworkAvailable(this)) {
					requestVoiceTask = new RequestVoiceTask();
					requestVoiceTask.execute();
				} else {
					showToast(R.string.netWorkUnused);
				}
			
			}else if(SysCode.equalsIgnoreCase(SysCode_ZBHD)){
				intent.setClass(this, VideoDetailActivity.class);
				intent.putExtra("requestId", ""+news.getNewId());
				
			}else if(SysCode.equalsIgnoreCase(SysCode_HDZB)){
				intent.setClass(this, VideoDetailActivity.class);		
				intent.putExtra("requestId", ""+news.getNewId());				
			}else if(SysCode.equalsIgnoreCase(SysCode_HDWH)){
				intent.setClass(this, NewsContentActivity.class);
				intent.putExtra("NewsId", ""+news.getNewId());
			}else if(SysCode.equalsIgnoreCase(SysCode_BFYX)){
				intent.setClass(this, VideoDetailActivity.class);
				intent.putExtra("requestId", ""+news.getNewId());
			}
			startActivity(intent);
			
		} catch (Exception e) {
		}
		
		
	}

	/**
	 * Created in init on the main thread, so handleMessage runs there and can start the player
	 * activity.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Log.v("alden", "数据获取OK了");
			switch (msg.what) {


			case GETVEDIO_OK:
				playVideo(0);
				break;

			case GETVOICE_OK:
				playVideo(0);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Loads one page of 18 items for the current category. The string passed to execute is not
	 * read; the code comes from the SysCode field.
	 */
	private class NewsRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {

		private int listSize = 0;
		private String sysCode;
		private int page;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayLoadFail.setVisibility(View.GONE);
			// Tabs are disabled while a page loads and enabled again in onPostExecute.
			landGroup.setEnabled(false);
			currentPage++;
			// Page and SysCode are copied on the UI thread so the request uses the values fixed at
			// start, even if a tab changes mid-request.
			page = currentPage;
			sysCode = SysCode;
			switcherView.setEnabled(false);

		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("SysCode", sysCode);
			
			
			Log.v("ALDEN","获取数据的请求码"+ sysCode);
			hashMaps.put("pageIndex", page);
			// Page size 18 is also the threshold onPostExecute uses to decide whether more pages
			// may exist.
			hashMaps.put("pageSize", 18);
			
			if(DEBUG){
				Log.d(Tag, "NewsRequestTask请求的参数 SysCode："+sysCode+"   pageIndex： "+page+"   pageSize： " +"18");
			}
			
			
			// A null result means the request failed; onPostExecute shows the failure view for it.
			return dataSubmitUtil.getWebServiceData(hashMaps,
					NewsNewsInfo.class, "NewsAttributionList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			Log.v("ALDEN","数据的结果"+ String.valueOf(result));
			landGroup.setEnabled(true);
			
			if (result != null) {
				
				myListView.setEnabled(true);
				listSize = result.size();
				if (listSize > 0) {
					Log.v("ALDEN","进来了哦"+ listSize);
					// Page 1 replaces the old contents; later pages are added to them.
					if (currentPage == 1 && newsAdapter != null) {
						newsAdapter.clear();

					}
					// A short page is the last one. For example, 7 items hides the footer, while
					// 18 items shows it reset to its first child.
					if (listSize < 18) {
						switcherView.setVisibility(View.GONE);
					} else {
						switcherView.setVisibility(View.VISIBLE);
						switcherView.setDisplayedChild(0);
					}
					if (currentPage == 1) {
						newsAdapter.setList(result, true);
						myListView.setAdapter(newsAdapter);
					} else {
						newsAdapter.setList(result, true);
					}
				} else {
					// An empty first page clears the list; an empty later page only hides the
					// footer.
					if (currentPage == 1) newsAdapter.clear();
					switcherView.setVisibility(View.GONE);
				}
			} else {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			switcherView.setEnabled(true);
			// Uses the page copied at start, so only a page-1 request ends the pull-to-refresh
			// animation.
			if (page == 1) {
				refreshView.onHeaderRefreshComplete();
			}

		}

	}

	/**
	 * Fetches the header adverts with a fixed key and value, appends them to listAdvert, and hides
	 * the header area when there are none.
	 */
	private class AdvertTask extends AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put(IWebAccess.AdvParamKey, IWebAccess.NewsAdvParamValue);
			return reqestDataUtil.getWebServiceData(hashMaps, AdvertInfo.class, "GetNewsTopList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			listAdvert.addAll(result);
			advAdapter.setData(listAdvert);
			if (listAdvert.isEmpty()) {
				headView.findViewById(R.id.rlayAdvertLay).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fetches video details for requestId. The first element of the result is a VideoDetailInfo
	 * whose VolumeAddressList holds VideoItemInfo entries.
	 */
	private class RequestDataTask extends
			AsyncTask<String, String, ArrayList<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("requestId", requestId);
			if(DEBUG){
				Log.d(Tag, "请求网络参数 ： requestId ：  "+requestId);
			}

			return reqestDataUtil.getWebServiceData(hashMap,
					VideoDetailInfo.class, VideoItemInfo.class, "VideoInfo",
					"VolumeAddressList", "VolumeAddressList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// 1.获取相关数据
			if (result != null && result.size() > 0) {
				VideoDetailInfo info = (VideoDetailInfo) result.get(0);
				Log.v("alden", info.toString());
				if (info != null) {
					itemList = info.getVolumeAddressList();
					// The handler opens the player after this callback returns.
					myHandler.sendEmptyMessage(GETVEDIO_OK);
				}
			} else {
				showToast(R.string.noData);
			}
			rlayProgress.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

	}
	

	/**
	 * Same flow as RequestDataTask, but it calls the "TingVideoInfo" service and posts
	 * GETVOICE_OK.
	 */
	private class RequestVoiceTask extends
			AsyncTask<String, String, ArrayList<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("requestId", requestId);
			if(DEBUG){
				Log.d(Tag,"请求网络参数 ： requestId ：  "+requestId);
			}

			return reqestDataUtil.getWebServiceData(hashMap,
					VideoDetailInfo.class, VideoItemInfo.class, "TingVideoInfo",
					"VolumeAddressList", "VolumeAddressList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// 1.获取相关数据
			if (result != null && result.size() > 0) {
				VideoDetailInfo info = (VideoDetailInfo) result.get(0);
				Log.v("alden", info.toString());
				if (info != null) {
					itemList = info.getVolumeAddressList();
					myHandler.sendEmptyMessage(GETVOICE_OK);
				}
			} else {
				showToast(R.string.noData);
			}
			rlayProgress.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

	}

	/**
	 * Opens VideoModule with the VA_FileUrlCape of the item at index; an empty or missing list
	 * shows the videoNoInfo toast instead. Any exception, such as an index past the end, is caught
	 * and logged.
	 */
	private void playVideo(int index) {

		try {
			if (itemList != null && itemList.size() > 0) {
				VideoItemInfo info = (VideoItemInfo) itemList.get(index);
				Intent intent = new Intent(this, VideoModule.class);
				intent.putExtra("url", info.getVA_FileUrlCape() + "");
				intent.putExtra("load", true);
				Log.v("alden", "播放视频了哦");
				startActivity(intent);

			} else {
				showToast(R.string.videoNoInfo);
			}

		} catch (Exception e) {
			Log.v("alden", "播放视频失败了");
			e.printStackTrace();
		}

	}

	/**
	 * Builds the tab list in memory without a network call; an advertiseId other than the three
	 * known ones yields an empty list, and the failure view is shown.
	 */
	private class TitleBarTask extends
			AsyncTask<String, String, List<Object>> {
		private static final String TagSub = Tag + "$TitleBarTask";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
			rlayLoadFail.setVisibility(View.GONE);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			if(DEBUG){
				Log.d(TagSub, TagSub);
			
			}
		

			List<Object> result = new ArrayList<Object>();
			// The list is new, so it is already empty before this call.
			result.clear();
			
			
			if("95925".equals(advertiseId)){
				
				if(DEBUG){
					Log.d(TagSub, "新区新闻进入的标题");
				}
				NewsTabInfo tab = null;

				tab = new NewsTabInfo();
				tab.setSysCode(SysCode_DXW);
				tab.setAttributionName("读新闻");
				
				result.add(tab);

				tab = new NewsTabInfo();
				tab.setSysCode(SysCode_KXW);
				tab.setAttributionName("看新闻");
				result.add(tab);

				tab = new NewsTabInfo();
				tab.setSysCode(SysCode_TXW);
				// Added before its name is set; the name still shows because the list holds the
				// same object.
				result.add(tab);
				tab.setAttributionName("听新闻");
				
				
			}else if("95926".equals(advertiseId)){
				if(DEBUG){
				
					Log.d(TagSub, "影像舟山进入的标题");
				}
				NewsTabInfo tab = null;

				tab = new NewsTabInfo();
				tab.setAttributionName("海洋文化");
				tab.setSysCode(SysCode_HDWH);
				result.add(tab);

				tab = new NewsTabInfo();
				tab.setAttributionName("魅力舟山");
				tab.setSysCode(SysCode_BFYX);
				result.add(tab);
				
				
			}
			else if("95928".equals(advertiseId)){
				if(DEBUG){
				
					Log.d(TagSub, "网事直播进入的标题");
				}
				NewsTabInfo tab = null;
				
				tab = new NewsTabInfo();
				tab.setAttributionName("活动直播");
				tab.setSysCode(SysCode_HDZB);
				result.add(tab);
				
				tab = new NewsTabInfo();
				tab.setAttributionName("主播互动");
				tab.setSysCode(SysCode_ZBHD);
				result.add(tab);
			}

			return result;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			super.onPostExecute(result);
			rlayProgress.setVisibility(View.GONE);
			if (result != null && result.size() > 0) {
				if(DEBUG){
					Log.d(TagSub, "landUnits个数为：" + result.size());
				}
				

				// The tabs are set before initView builds the buttons.
				landUnits.setLists(result);
				landUnits.initView();
			} else {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
		}

	}

}
