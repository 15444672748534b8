/*
 * Runs the home screen: a weather strip, an advert carousel that turns by itself (a ViewPager with
 * a dot row), and a horizontal LandScrollView of module grids with six tiles per page. On the
 * first creation in a process, and only with network, it starts MainGridViewTask and AdvertTask.
 * MainGridViewTask merges the fetched modules into the database through IndexHelper and then
 * rebuilds the grid from IndexMainDBDao. AdvertTask stores the adverts in the static
 * IndexHelper.advertList and starts the carousel. Later creations rebuild from those static caches
 * and fetch only what is missing. Taps on tiles and adverts open other screens, and Back offers to
 * exit.
 */
package com.ralrivia.kzs.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.ralrivia.data.database.IndexMainDBDao;
import com.ralrivia.kzs.more.activity.MoreActivity;
import com.ralrivia.kzs.news.activity.NewsContentActivity;
import com.ralrivia.kzs.news.activity.NewsGroupActivity;
import com.ralrivia.kzs.weather.activity.WeatherGroupActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.player.VideoModule;
import com.ralrivia.org.update.Upgrade;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.org.widget.LandScrollView;
import com.ralrivia.org.widget.NetImageView;
import com.ralrivia.org.widget.PopupWindowTools;
import com.ralrivia.wirelessqd.adapter.AdvertAdapter;
import com.ralrivia.wirelessqd.adapter.IndexGridAdapter;
import com.ralrivia.wirelessqd.adapter.PagePointAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.AdvertInfo;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;
import com.ralrivia.wirelessqd.entity.IndexScrollViewInfo;
import com.ralrivia.wirelessqd.entity.WeatherInfo;
import com.ralrivia.wirelessqd.utils.IndexHelper;
import com.ralrivia.wirelessqd.utils.MsgBox;
import com.ralrivia.wirelessqd.utils.ViewCfg;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.ralrivia.wirelessqd.webservice.WebServiceHelper;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.kzs.activity.ExpandaActivity;
import net.ralrivia.kzs.activity.ManageCenterActivity;
import net.ralrivia.kzs.activity.R;
import net.ralrivia.kzs.activity.SortListActivity;
import net.ralrivia.kzs.activity.TelevActivity;

public class IndexActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,View.OnTouchListener {
	/**
	 * Instance flag that gates only the Log.d calls; the Log.v calls in this class run whatever
	 * its value.
	 */
	private boolean 				DEBUG 						= false;
    private static final String 	TAG 						= "STEVEN";
	private RelativeLayout 			rlayWeather;
	private NetImageView 			ivWeatherIcon;
	private TextView 				txtCityName;
	private TextView 				txtTemp;
	private TextView 				txtIndexMore;
	//更多的三个按钮
	TextView						more_more,more_personal,more_sort;
	/**
	 * Inflated once in init; holds the three menu entries and is wrapped by popupWindowTools,
	 * which onClick shows and dismisses.
	 */
	View 							popUpWindowView;
	PopupWindowTools 				popupWindowTools							=null;
	private ViewPager 				advertViewPager;
	private TextView 				txtAdvertTitle;
	private LinearLayout 			layAdvLay;
	private LinearLayout.LayoutParams layoutParams;
	private RelativeLayout 			rlayMeshView;
	private PagePointAdapter 		advPointAdapter;
	private GridView 				gvAdvPagePoint;
	private GridView 				gvPagePoint;
	private GridView 				gridViewMain;
	private LandScrollView 			scrollView;
	/**
	 * 220 is only a starting value; onCreate replaces it with a height computed from the stored
	 * screen size, and it becomes the height of layoutParams.
	 */
	private int 					advertViewHeight 							= 220;
	/**
	 * Static, so every instance shares it; setGridView sets it to the number of six-tile pages,
	 * and the dot row and PageListener's clamping both read it.
	 */
	private static int 				pageCount 									= 0;
	/**
	 * Index of the advert on screen; LoopAdvRunnable advances it, onPageSelected overwrites it,
	 * and onTouch uses it to pick the advert that was tapped.
	 */
	private int 					currentIndex 								= 0;
	private ShareUtils 				_shareUtils;
	private AdvertAdapter 			advertAdapter;
	private AdvertTask				advertTast;
	private MainGridViewTask 		gridViewTask;
	private WebRequestDataUtil 		requestUtils;
	/**
	 * Tiles on display, always reloaded from _dataBaseDao.findShowInfo() and cut by setGridView
	 * into slices of six.
	 */
	private List<Object>			listDate									= new ArrayList<Object>();
	private IndexMainDBDao 			_dataBaseDao;
	/**
	 * Created with the activity on the main thread, so LoopAdvRunnable runs on the UI thread and
	 * may touch views.
	 */
	private Handler 				_mHandler									= new Handler();
	/**
	 * True once the advert dots exist; AdvertTask.onPreExecute clears it so a pending loop step
	 * stops rescheduling while adverts reload.
	 */
	private boolean 				openStart 									= false;
    private Float 					downX;
    private Float 					upX;
    private Float 					distanceX;
    /**
     * Delay in milliseconds both between automatic advert steps and after the user's last scroll
     * of the pager.
     */
    private final int 				LOOPTIME 									= 4 * 1000;
    private PagePointAdapter 		mainPointAdapter;
    /**
     * 当点击页面时发生唯一代码
     */
    public static final  String XQXW=	"95925"		;
    /**
     * These values are compared with a tile's advertiseId string in ItemClickListener to pick the
     * target screen and the extras to add.
     */
    public static final String 		YXZS	= "95926"	;
    public static final String 		PDZB	= "95927"	;
    public static final String 		WSZB	= "95928"	;
    public static final String 		LMDB	= "95929"	;
    public static final String 		JCBK	= "95930"	;

    /**
     * Compared with an advert's category number in advertSkipTo; a category matching none of the
     * four does nothing on tap.
     */
    public static final String                 OUT_PATH                          ="0";    //页面跳转
    public static final String                 READ_NEW                          ="2";    //新闻公告
    public static final String                BUNCH_VIDEO                        ="4";    //视频点播
    public static final String                ALIVE_VIDEO                        ="8";    //视频直播

	/**
	 * Moves the carousel one page and wraps: with 3 adverts and currentIndex 2, it becomes 3,
	 * which is past the end (2), so it resets to 0. It posts itself again only while the list is
	 * non-empty, openStart is true and advPointAdapter exists. Otherwise the chain stops until
	 * showPagePoint or onPageScrolled posts it again.
	 */
	private Runnable 						LoopAdvRunnable = new Runnable() {
		public void run() {
			if (IndexHelper.advertList != null && IndexHelper.advertList.size() > 0 && openStart) {
				currentIndex += 1;
				if (currentIndex > IndexHelper.advertList.size() - 1) {
					currentIndex = 0;
				}
				Log.v("csh", "------>" + currentIndex);
				if (advPointAdapter != null) {
					advPointAdapter.setSelectPoint(currentIndex);
					advertViewPager.setCurrentItem(currentIndex);
					advPointAdapter.notifyDataSetChanged();
					_mHandler.postDelayed(LoopAdvRunnable, LOOPTIME);
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
        MobileProbe.onResume(this);
		// Redraws the last grid page built and refreshes the advert pages when returning to this
		// screen.
		if (gridViewMain != null) {
			gridViewMain.invalidate();
		}
		if (advertAdapter != null) {
			advertAdapter.notifyDataSetChanged();
		}
		// 判断排序是否更改
		if (ViewCfg.isSortTag()) {
			setGridView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobileProbe.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (advertViewPager != null) {
			advertViewPager.removeAllViews();
			advertViewPager.destroyDrawingCache();
		}
		appClication.setInActivity(false);
		// Removes any pending carousel step so it cannot run against the views of a destroyed
		// activity.
		_mHandler.removeCallbacks(LoopAdvRunnable);
		// A cancelled AsyncTask does not call onPostExecute, so results arriving after
		// destruction are dropped.
		if (gridViewTask != null) {
			gridViewTask.cancel(true);
		}
		if (advertTast != null) {
			advertTast.cancel(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation from exitApp; the method returns false for every key,
		// Back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
		}
		return false;
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DEBUG)
            Log.d(TAG, TAG);

		setContentView(R.layout.index_activity);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		_shareUtils = ShareUtils.getInstance(this);
		advertAdapter = new AdvertAdapter(this);
		// The carousel height is derived from the screen height and width stored in ShareUtils
		// under these two keys.
		advertViewHeight = IndexHelper.getAdvertHeight(
				_shareUtils.getIntValues("screenHeight"),
				_shareUtils.getIntValues("screenWidth"));
		_dataBaseDao = IndexMainDBDao.getInstance(this);
		requestUtils = WebRequestDataUtil.getInstance(this);
		// init runs last because it can start tasks that use requestUtils and can call
		// setGridView, which reads _dataBaseDao.
		init();
	}

	/**
	 * Binds the views and popup menu, then picks between fetching from the network and restoring
	 * from IndexHelper's static caches, depending on the application's launch flag.
	 */
	private void init() {
		rlayWeather = (RelativeLayout) this.findViewById(R.id.rlayWeather);
		rlayWeather.setOnClickListener(this);
		ivWeatherIcon = (NetImageView) this.findViewById(R.id.ivWeatherIcon);
		txtCityName = (TextView) this.findViewById(R.id.txtCityName);
		txtTemp = (TextView) this.findViewById(R.id.txtTemp);
		txtIndexMore = (TextView) this.findViewById(R.id.txtIndexMore);
		txtIndexMore.setOnClickListener(this);
		//设置更多弹出框的  xml布局引入
		popUpWindowView=LayoutInflater.from(this).inflate(R.layout.indexactivity_more_upwindow, null);
		more_personal=(TextView)popUpWindowView.findViewById(R.id.indexactivity_more_personal);
		more_more=(TextView)popUpWindowView.findViewById(R.id.indexactivity_more_more);
		more_sort=(TextView)popUpWindowView.findViewById(R.id.indexactivity_more_sort);
		//设置监听器
		more_personal.setOnClickListener(this);
		more_more.setOnClickListener(this);
		more_sort.setOnClickListener(this);
		//实例化弹出框
		popupWindowTools=new PopupWindowTools(popUpWindowView, this);
		layAdvLay = (LinearLayout) this.findViewById(R.id.layAdvLay);
		// Full width and advertViewHeight tall; showPagePoint applies it to the advert block once
		// the adverts are known.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, advertViewHeight);
		advertViewPager = (ViewPager) this.findViewById(R.id.advertViewPager);
		advertViewPager.setOnPageChangeListener(this);
		advertViewPager.setOnTouchListener(this);
		advertViewPager.setAdapter(advertAdapter);
		txtAdvertTitle = (TextView) this.findViewById(R.id.txtAdvertTitle);
		txtAdvertTitle.setVisibility(View.VISIBLE);
		gvAdvPagePoint = (GridView) this.findViewById(R.id.gvAdvPonit);

		scrollView = (LandScrollView) this.findViewById(R.id.scrollView);
		scrollView.setPageListener(new PageListener());

		gvPagePoint = (GridView) this.findViewById(R.id.gvPagePoint);
		rlayMeshView = (RelativeLayout) this.findViewById(R.id.rlayMeshView);

		// Not launched yet means a fresh start, so both lists are fetched. The launch flag is set
		// only inside the network check, so a start without network takes this branch again next
		// time.
		if (!MainApplication.getAppInstance().isLaunch()) {
			if(NetUtils.isNetworkAvailable(this) ){
			// 主界面九宫格数据请求
			gridViewTask = new MainGridViewTask();
            if (DEBUG)
                Log.d(TAG, "程序刚启动");
			gridViewTask.execute();
			// 异步获取幻灯数据
			layAdvLay.setBackgroundResource(R.drawable.adv_loading);
			advertTast = new AdvertTask();
            if (DEBUG)
                Log.d(TAG, "执行请求广告数据");
            advertTast.execute();
            MainApplication.getAppInstance().setLaunch(true);}
		} else {
			// Cached adverts are reused directly: the adapter is filled and showPagePoint builds
			// the dots and starts the carousel.
			if (IndexHelper.advertList != null
					&& IndexHelper.advertList.size() > 0) {
                if (DEBUG)
                    Log.d(TAG, "广告缓存不为空");
                advertAdapter.setData(IndexHelper.advertList);
                Log.v(TAG, "有缓存");
				showPagePoint(R.id.gvAdvPonit);
				layAdvLay.setVisibility(View.VISIBLE);
			} else {
                if (DEBUG)
                    Log.d(TAG, "广告缓存为空");
                Log.v(TAG, "加载图片");
                if(NetUtils.isNetworkAvailable(this) ){
                advertTast = new AdvertTask();
                if (DEBUG)
                    Log.d(TAG, "执行请求广告数据");
                advertTast.execute();}
			}

			// A non-null cache only signals that data was loaded before; the tiles themselves are
			// read back from the database.
			if (IndexHelper.indexList != null) {
                if (DEBUG)
                    Log.d(TAG, "九宫格数据缓存不为空");
				// 从缓存取九宫格应该显示的图片
				listDate.clear();
				listDate.addAll(_dataBaseDao.findShowInfo());
				setGridView();
				showPagePoint(R.id.gvPagePoint);
			} else {
                if (DEBUG)
                    Log.d(TAG, "九宫格数据缓存为空");
                // Paging stays off until MainGridViewTask delivers and setGridView enables it.
                scrollView.setEnabled(false);
				if(NetUtils.isNetworkAvailable(this) ) {
				gridViewTask = new MainGridViewTask();
                if (DEBUG)
                    Log.d(TAG, "执行九宫格数据请求");
                gridViewTask.execute();}
			}

		}

		// 天气
		if (IndexHelper.weathreList != null
				&& IndexHelper.weathreList.size() > 0) {
			showWeather(IndexHelper.weathreList);
		}
        //版本校验
        try {
            Upgrade upgrade = new Upgrade(this);
            upgrade.checkUpate();
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * Builds a dot row for one of the two pagers. For adverts it makes one 12-pixel column per
	 * advert, selects the first, sizes the advert block and starts the carousel if not yet
	 * running. For the grid it sizes the centred container to 20 pixels per page (3 pages give
	 * 60).
	 */
	private void showPagePoint(int viewTag) {
		if (viewTag == R.id.gvAdvPonit) {
			int advSize = IndexHelper.advertList.size();
			advPointAdapter = new PagePointAdapter(this);
			advPointAdapter.setCountSize(advSize);
			gvAdvPagePoint.setColumnWidth(12);
			gvAdvPagePoint.setNumColumns(advSize);
			gvAdvPagePoint.setAdapter(advPointAdapter);
			advPointAdapter.setSelectPoint(0);
			advPointAdapter.notifyDataSetChanged();
			layAdvLay.setLayoutParams(layoutParams);

			// Posting only while openStart is false keeps a second copy of the loop from being
			// queued when adverts are shown again.
			if (!openStart) {
				_mHandler.postDelayed(LoopAdvRunnable, LOOPTIME);
			}
			openStart = true;
		} else if (viewTag == R.id.gvPagePoint) {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pageCount * 20,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlayMeshView.setLayoutParams(params);

			mainPointAdapter = new PagePointAdapter(this);
			mainPointAdapter.setCountSize(pageCount);
			gvPagePoint.setColumnWidth(20);
			gvPagePoint.setNumColumns(pageCount);
			gvPagePoint.setAdapter(mainPointAdapter);
			mainPointAdapter.setSelectPoint(0);
			mainPointAdapter.notifyDataSetChanged();

		}

		// This visibility test reads the grid's pageCount on both branches, so calling it for
		// adverts also shows or hides the grid dot container.
		if (pageCount <= 1) {
			rlayMeshView.setVisibility(View.GONE);
		} else {
			rlayMeshView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dispatches on the clicked view's id. The three popup entries dismiss the popup before
	 * opening their screen; the Intent is built for every click but only used by the branches that
	 * navigate.
	 */
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
			case R.id.txtIndexMore:
				if (DEBUG)
					Log.d(TAG, "点击了右上角更多按钮");
				popupWindowTools.showDropDownPopup(v);
				break;

			case R.id.indexactivity_more_personal:
				if (DEBUG)
					Log.d(TAG, "点击了右上角弹出框个人中心按钮");
				intent.setClass(this, ManageCenterActivity.class);
				popupWindowTools.dimisPopup();
				startActivity(intent);
				break;
			case R.id.indexactivity_more_more:
				if (DEBUG)
                    Log.d(TAG, "点击了右上角弹出框更多按钮");
				intent.setClass(this, MoreActivity.class);
				popupWindowTools.dimisPopup();
				startActivity(intent);
				break;
			case R.id.indexactivity_more_sort:
				if (DEBUG)
                    Log.d(TAG, "点击了右上角弹出框排序按钮");
				intent.setClass(this, SortListActivity.class);
				popupWindowTools.dimisPopup();

				startActivity(intent);
				break;
			case R.id.rlayWeather:
				intent.setClass(this, WeatherGroupActivity.class);
				startActivity(intent);
				break;
		default:
				break;
		}
	}

	/**
	 * Fetches the module list through the HomeModuleControl service with no parameters;
	 * onPostExecute then runs on the UI thread.
	 */
	private class MainGridViewTask extends AsyncTask<Void, Void, ArrayList<Object>> {

		@Override
		protected ArrayList<Object> doInBackground(Void... arg0) {
            if (DEBUG)
                Log.d(TAG, "主界面九宫格数据请求");
			return requestUtils.getWebServiceData(null,IndexMainEntity.class, "HomeModuleControl");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// Only a non-empty result is merged into the database through compareData.
			if (result != null && result.size() > 0) {
                if (DEBUG)
                    Log.d(TAG, "和数据库对比");
                IndexHelper.getInstance().compareData(IndexActivity.this, result);
			} else {
                Log.d(TAG,"主界面九宫格数据请求返回空");
			}
			// The grid is rebuilt from the database even after a failed or empty fetch, so tiles
			// stored earlier still appear.
			listDate.clear();
			listDate.addAll(_dataBaseDao.findShowInfo());
			setGridView();
			// 重新设置显示在viewpager导航点
			showPagePoint(R.id.gvPagePoint);
		}
	}

	/**
	 * Splits listDate into six-tile pages. With 14 tiles, 14 % 6 is 2, so pageCount is 14 / 6 + 1
	 * = 3 and the pages cover [0,6), [6,12) and [12,14).
	 */
	private void setGridView() {
		// The flag is cleared here, before the setList call below reads it again, so after a
		// reload here that argument is false.
		if (ViewCfg.isSortTag()) {
			listDate.clear();
			listDate.addAll(_dataBaseDao.findShowInfo());
			ViewCfg.setSortTag(false);
		}
		// Every rebuild resets the current page to 0; PageListener reads it back from ViewCfg.
		ViewCfg.setCurPage(0);
		// 重新设置可显示移动占位页数
		int size = listDate.size();
		if (size > 0) {
			scrollView.setEnabled(true);
			// Ceiling division: any remainder adds one partly filled page.
			if (size % 6 > 0) {
				pageCount = size / 6 + 1;
			} else {
				pageCount = size / 6;
			}
			int startPage;
			int endPage;
			int count = 0;
			// Grid pages are inflated until there is one child per page and surplus children are
			// removed; existing children are reused and only their adapters refilled.
			while (scrollView.getChildCount() > pageCount) {
				scrollView.removeViewAt(scrollView.getChildCount() - 1);
			}
			if (scrollView.getChildCount() < pageCount) {
				for (int i = scrollView.getChildCount(); i < pageCount; i++) {
					gridViewMain = (GridView) LayoutInflater.from(this).inflate(
							R.layout.index_gridview, null);
					// Each inflated grid takes its page number as view id.
					gridViewMain.setId(i);
					IndexGridAdapter adapter = new IndexGridAdapter(this);
					gridViewMain.setAdapter(adapter);
					// Gives the adapter a reference back to the grid it fills.
					adapter.setAbsListView(gridViewMain);
					gridViewMain.setOnItemClickListener(new ItemClickListener());
                    if (DEBUG)
                        Log.d(TAG, "添加网格到横向滚动");
					scrollView.addView(gridViewMain);
				}
			}
			for (int i = 0; i < pageCount; i++) {

				startPage = i * 6;
				// The last page stops at size, not at a full multiple of six.
				endPage = (i + 1) * 6 > size ? size : (i + 1) * 6;
				// count advances in step with i, so page i is filled into child i.
				GridView gridView = (GridView) scrollView.getChildAt(count);
				count++;

				if (gridView != null) {
					IndexGridAdapter adap = (IndexGridAdapter) gridView.getAdapter();
					adap.setList(listDate, startPage, endPage,
							ViewCfg.isSortTag());
					adap.notifyDataSetChanged();
				}
			}

		} else {
			// With no tiles, paging is turned off; existing pages stay and pageCount keeps its
			// last value.
			scrollView.setEnabled(false);
		}

	}

	/**
	 * Turns a tapped tile into an Intent plus a Bundle of its fields. Appending "" makes a null
	 * title or id appear as the text null, while a null resolution or order throws on toString and
	 * is caught below and reported to MobileProbe.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				GridView gridItem = null;
				// The tapped item is looked up in the grid that was tapped.
				gridItem = (GridView) parent;
				IndexMainEntity info = (IndexMainEntity) gridItem.getAdapter().getItem(position);
				String title = info.getA_Title()+"";
				String advertiseId = info.getAdvertiseId()+ "";
				String a_fileidresolution=info.getA_FileIdResolution().toString()+"";
				String showorder=info.getShowOrder().toString()+"";
				Intent intent = new Intent();
				Bundle extras=new Bundle();
				Log.d(TAG, "点击的标签advertiseId  :  "+advertiseId);
				extras.putString("title",title);
				extras.putString("advertiseId",advertiseId);
				extras.putString("a_fileidresolution",a_fileidresolution);
				extras.putString("showorder",showorder);
				// Specific tile ids get an extra key before routing; the three checks are
				// independent.
				if (advertiseId.equals(PDZB)) {
					extras.putString("SysCode","10030");
				}
				if (advertiseId.equals(LMDB)) {
					extras.putString("AttrbutionId","212");
				}
				if (advertiseId.equals(JCBK)) {
					extras.putString("AttrbutionId","95973");
				}
                if (DEBUG)
                    Log.d(TAG, "传递的数据组： title:  "+title+"   advertiseId:  "+advertiseId+"    showorder:  "+showorder+"    a_fileidresolution:  "+a_fileidresolution);
				intent.putExtras(extras);
				// Any bundle left in the application by an earlier tap is cleared and dropped, so
				// only the news branches below leave one behind.
				if(appClication.getBundle()!=null){
					appClication.getBundle().clear();
					appClication.setBundle(null);
				}
                if (DEBUG)
                    Log.d(TAG, "点击的标签id:"+advertiseId);

				// An id that matches none of these branches leaves the Intent with no target class
				// when startActivity runs.
				if (advertiseId.equals(WSZB)||advertiseId.equals(YXZS)){
					appClication.setBundle(extras);
					intent.setClass(IndexActivity.this, NewsGroupActivity.class);
				}else if (advertiseId.equals(XQXW)){
					appClication.setBundle(extras);
					intent.setClass(IndexActivity.this, NewsGroupActivity.class);
				}else if (advertiseId.equals(PDZB)) {
					if (DEBUG)
                        Log.d(TAG, "点击标签符合：TelevActivity"+advertiseId);
					intent.setClass(IndexActivity.this, TelevActivity.class);
				}else if (advertiseId.equals(LMDB)||advertiseId.equals(JCBK)){
					if (DEBUG)
                        Log.d(TAG, "点击标签符合：ExpandaActivity"+advertiseId);
					intent.setClass(IndexActivity.this, ExpandaActivity.class);
				}
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
                MobileProbe.onError(IndexActivity.this, e.getMessage());
			}
		}
	}

	/**
	 * Shows the first entry of the cached weather list. The icon comes from the application's
	 * image cache of weak references keyed by path when the bitmap is still alive; otherwise
	 * NetImageView loads it from the path with a placeholder.
	 */
	private void showWeather(List<Object> result) {
		try {
			WeatherInfo info = (WeatherInfo) result.get(0);
			txtCityName.setText(info.getCity() + "");
			txtTemp.setText(info.getMinim() + "~" + info.getHightest());
			String imagePath = info.getWeatherImage() + "";
			WeakReference<Bitmap> softReference = (WeakReference<Bitmap>) appClication.getImagesCache().get(imagePath);
			Bitmap bitmap = null;
            // A missing entry or a collected reference both leave bitmap null, which falls through
            // to loading from the path.
            if (softReference != null) {
                bitmap = softReference.get();
            }

			if (bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				ivWeatherIcon.setImageDrawable(drawable);
			} else {
				ivWeatherIcon.setDefaultImage(R.drawable.loadingpic);
				ivWeatherIcon.setImageUrl(imagePath);
			}
		} catch (Exception e) {
            MobileProbe.onError(this, e.getMessage());
		}

	}

	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Each scroll callback restarts the timer, so after a manual swipe the carousel waits the full
	 * interval before moving on.
	 */
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		_mHandler.removeCallbacks(LoopAdvRunnable);
		_mHandler.postDelayed(LoopAdvRunnable, LOOPTIME);
	}

	/**
	 * Keeps the dots and currentIndex in step with a swiped page, so the next automatic step
	 * continues from there.
	 */
	public void onPageSelected(int index) {
		advPointAdapter.setSelectPoint(index);
		advPointAdapter.notifyDataSetChanged();
		currentIndex = index;
	}

	/**
	 * 点击广告跳转
	 */
	public void advertSkipTo(IndexScrollViewInfo info) {
		try {
			String advertType=info.getCategoryNumber();
			Intent intent = new Intent();
			if (OUT_PATH.equals(advertType)) {
				//跳网页
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(info.getHttpAddressUrl()));
				startActivity(viewIntent);
			}else if(READ_NEW.equals(advertType)){
				intent.setClass(this, NewsContentActivity.class);
				intent.putExtra("requestId", info.getRequestId()+"");
				intent.putExtra("newAddress", info.getHttpAddressUrl()+"");
				intent.putExtra("newsTitle", info.getTitle()+"");
				intent.putExtra("TotalComm", info.getTotalComm());
				startActivity(intent);
			}else if((ALIVE_VIDEO.equals(advertType))||(BUNCH_VIDEO.equals(advertType))){
				//直播和点播进入视频播放
				intent.setClass(this, VideoModule.class);
				intent.putExtra("url", info.getHttpAddressUrl()+"");
				intent.putExtra("load", true);
				startActivity(intent);
			}
		} catch (Exception e) {
		}

	}


	/**
	 * Clamps the reported page into range before storing it: with pageCount 3, page 5 becomes 2
	 * and -1 becomes 0. If the grid dots were never built, the exception is caught and reported.
	 */
	private class PageListener implements LandScrollView.PageListener {

		public void page(int page) {
			try {
				if (page < 0) {
					page = 0;
				} else if (page > pageCount - 1) {
					page = pageCount - 1;
				}
				ViewCfg.setCurPage(page);
				mainPointAdapter.setSelectPoint(page);
				mainPointAdapter.notifyDataSetChanged();
			} catch (Exception e) {
                MobileProbe.onError(IndexActivity.this, e.getMessage());
			}
		}

	}

	/**
	 * Hides the advert block and stops the carousel before fetching the top news list through
	 * GetNewsTopList with an empty parameter map.
	 */
	private class AdvertTask extends AsyncTask<Void, Void, ArrayList<Object>> {
		private static  final  String TagSub = "IndexAcitivty$AdvertTask";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openStart = false;
			Log.d(TagSub, "layAdvLay>GONE");
			layAdvLay.setVisibility(View.GONE);
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
            if (DEBUG)
                Log.d(TagSub, "异步数据访问DoInBackGround");
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
            Log.v(TAG, "获取数据" + WebServiceHelper.getSoapHeader().toString());
			return requestUtils.getWebServiceData(hashMaps, IndexScrollViewInfo.class,"GetNewsTopList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// A null result leaves the block hidden; an empty list shows it with no dots, and the
			// carousel then does nothing.
			if (result != null) {
				layAdvLay.setVisibility(View.VISIBLE);
				// Each element is cast, so an element of another type throws here before the list
				// is cached or shown.
				for (Object obj : result) {
					IndexScrollViewInfo info = (IndexScrollViewInfo) obj;
                    Log.v(TAG, "转化正常" + info.getHttpAddressUrl());
				}
				// Stored in the static cache so later creations of this screen skip the fetch.
				IndexHelper.advertList = result;
				advertAdapter.setData(result);
				showPagePoint(R.id.gvAdvPonit);
			}
		}
	}

	/**
	 * Treats a down and up less than 10 pixels apart horizontally as a tap on the current advert.
	 * Returning false leaves the event to the ViewPager, so swiping still works.
	 */
	public boolean onTouch(View view,MotionEvent event) {
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                distanceX = Math.abs(upX - downX);
                if (distanceX < 10.0f) {
                    if (IndexHelper.advertList != null&&IndexHelper.advertList.size()>0) {
                        try {
                            // If currentIndex is past the end of the list, the exception is caught
                            // below and the tap is ignored.
                            // The welcome screen caches AdvertInfo items, this screen's own task IndexScrollViewInfo.
                            Object info = IndexHelper.advertList.get(currentIndex);
                            if (info instanceof AdvertInfo) {
                                advertSkipTo((AdvertInfo) info);
                            } else {
                                advertSkipTo((IndexScrollViewInfo) info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }

	/**
	 * Asks for confirmation before leaving. Confirming lets the application run its exit routine,
	 * empties the three static caches and ends the process; cancelling just closes the dialog.
	 */
	private void exitApp() {
		MsgBox mg = new MsgBox();
		String errorMsg = this.getString(R.string.exitApp);
		mg.setMessage(errorMsg);
		mg.setPositiveListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				IndexActivity.this.appClication.exitApp();
				IndexHelper.advertList = null;
				IndexHelper.indexList = null;
				IndexHelper.weathreList = null;
				// The disk cache is trimmed only when this activity is the task root: when the
				// cache directory exceeds 3,000,000 bytes it is reduced toward 2,000,000.
				if (isTaskRoot()) {
					long triggerSize = 3000000;
					long targetSize = 2000000;
					AQUtility.cleanCache(AQUtility.getCacheDir(IndexActivity.this), triggerSize,
							targetSize);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				dialog.dismiss();
			}
		});
		mg.setNegativeListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mg.show(this);
	}

}
