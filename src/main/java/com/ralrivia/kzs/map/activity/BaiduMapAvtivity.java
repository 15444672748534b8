/*
 * Map screen that searches for places matching the searchKey extra near the device's position and
 * shows them as markers with a detail popup. onCreate initialises BMapManager, then init builds
 * the views, location overlay, popup, MKSearch and location listener. onResume registers that
 * listener and onPause removes it, so init must run first. Each location fix centres the map and
 * runs a nearby search within RADIUS. onGetPoiResult copies the hits into _searchAlPoiInfo, and
 * rimSearch turns them into BaiduMapInfo entries and a MyItemOverlay that replaces every overlay
 * except the location one. Tapping a marker moves the single popup view onto it and fills in name,
 * phone and address.
 */
package com.ralrivia.kzs.map.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.wirelessqd.entity.BaiduMapInfo;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.kzs.activity.R;

public class BaiduMapAvtivity extends MapActivity implements View.OnClickListener{
	protected TextView txtTitleContent;
	protected TextView txtTitleLeft;
	protected TextView txtTitleRight;
	/**经度**/
	private static double userLongitude=1.20392998E08;
	/**纬度**/
	private static double userLatitude=3.6103441E07;
	private MapView mMapView;
	private MapController mMapController;
	private BMapManager mBMapManager = null;
	private MKLocationManager mLocationManager = null;
	private MKSearch _mSearch = null;
	private LocationListener mLocationListener = null;
	private MyLocationOverlay mLocationOverlay = null;
	/**
	 * Last location fix in microdegrees; it becomes the map centre and the origin of the nearby
	 * search.
	 */
	private GeoPoint point = null;
	/**
	 * Point of the last tapped marker, where the popup is anchored.
	 */
	private GeoPoint _geoPoint;
	/**
	 * Hits of the latest search; rimSearch reads it by index, so entry i matches marker i and list
	 * entry i.
	 */
	private ArrayList<MKPoiInfo> _searchAlPoiInfo = new ArrayList<MKPoiInfo>();
	private Drawable _marker;
	/**
	 * Intent extras; its searchKey is used both as the title text and as the search keyword.
	 */
	private Bundle _mBundle;
	private TextView txtDataName;
	private TextView txtSearchAdress;
	private TextView txtSearchPhone;
	private ImageView ivCallPhone;
	private ImageView ivClosePop;
	/**
	 * One popup view shared by all markers, added to the map once and moved on each tap.
	 */
	private View _popView;
	//半径范围(米)
	private final int RADIUS = 2000;
	/**
	 * Place details parallel to the markers, rebuilt by rimSearch; MyItemOverlay.onTap reads it by
	 * marker position.
	 */
	private ArrayList<BaiduMapInfo> list = new ArrayList<BaiduMapInfo>();
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) 
	{ 
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			this.finish();
		}
		// Returning super lets the default back handling run as well.
		return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	protected void onResume() {
		// 注册定位事件
		MobileProbe.onResume(this);
		// Registering here and removing in onPause means fixes, and so searches, arrive only while
		// the screen is in front; these fields are set by init during onCreate.
		mLocationManager.requestLocationUpdates(mLocationListener);
		// 启用当前所在位置
		mLocationOverlay.enableMyLocation();
		mBMapManager.start();
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		_mBundle = this.getIntent().getExtras();
		// 使用地图sdk前需先初始化BMapManager.
		try {
			// A failure while starting the map SDK is only reported to MobileProbe, and init still
			// runs.
			mBMapManager = new BMapManager(this);
			mBMapManager.init(getString(R.string.baiduMapKey), null);
			super.initMapActivity(mBMapManager);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
		init();
	}
	
	@Override
	protected void onPause() {
		// 注销定位事件
		MobileProbe.onPause(this);
		mLocationManager.removeUpdates(mLocationListener);
		// 关闭当前所在位置
		mLocationOverlay.disableMyLocation();
		mBMapManager.stop();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// 退出BMapManager
		if (mBMapManager != null) {
			mBMapManager.destroy();
		}
		super.onDestroy();
	}
	
	private void init(){
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(_mBundle.getString("searchKey"));
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);
		// 获取定位管理
		mLocationManager = mBMapManager.getLocationManager();
		// 选择定位方式
		mLocationManager.enableProvider(1);
		mLocationManager.disableProvider(0);
		// The location overlay is added first, and removeOverlayPoint keeps it by identity, so it
		// survives every new search.
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		mMapView.getOverlays().add(mLocationOverlay);
		mMapController = mMapView.getController();
		if (mMapController != null) {
			// Before any fix the map moves to the default point held in microdegrees; the static
			// doubles are cast straight to int.
			mMapController.animateTo(new GeoPoint(
					(int) userLatitude,
					(int) userLongitude));
		}
		// The popup is added once with no map point and kept hidden; onTap later anchors it to a
		// marker with updateViewLayout.
		_popView = super.getLayoutInflater()
				.inflate(R.layout.baidu_popview, null);
		mMapView.setPadding(0, 0, 0, 10);
		mMapView.addView(_popView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				null, Gravity.TOP | Gravity.LEFT));
		_popView.setVisibility(View.GONE);
		txtDataName = (TextView) _popView.findViewById(R.id.txtDataName);
		txtSearchPhone = (TextView) _popView.findViewById(R.id.txtSearchPhone);
		ivCallPhone = (ImageView) _popView.findViewById(R.id.ivCallPhone);
		txtSearchAdress = (TextView) _popView.findViewById(R.id.txtSearchAdress);
		ivClosePop = (ImageView) _popView.findViewById(R.id.ivClosePop);
		ivClosePop.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				_popView.setVisibility(View.GONE);
			}
			
		});
		// This single drawable is the needle for every marker of every MyItemOverlay.
		_marker = getResources().getDrawable(R.drawable.baiduneedle);
		_marker.setBounds(0, 0, _marker.getIntrinsicWidth(),
				_marker.getIntrinsicHeight());

		// _mSearch must exist before the listener below runs a search on the first fix.
		searchLocation();
		// 定位后搜索周边
		mLocationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				if (location != null) {
					// Degrees are scaled by 1e6 to the integer microdegrees GeoPoint takes; for
					// example 31.5 becomes 31500000.
					point = new GeoPoint((int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6));
					mMapController.setCenter(point);
					// Every fix searches again, so the results follow the user's position.
					_mSearch.poiSearchNearBy(_mBundle.getString("searchKey"), point, RADIUS);
				} else {
					// A null fix only recentres on the default point, and no search runs.
					if (mMapController != null) {
						mMapController.animateTo(new GeoPoint(
								(int) userLatitude,
								(int) userLongitude));
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			this.finish();
			break;
		// Opens IndexActivity and closes this screen, then falls through to default, which does
		// nothing more.
		case R.id.txtTitleRight:
			Intent i = new Intent(this,IndexActivity.class);
			startActivity(i);
			this.finish();
		default:
			break;
		}
	}
	
	/**
	 * Called only from onGetPoiResult with a non-empty result, so get(0) below finds an item.
	 */
	private void rimSearch(){
		if (_searchAlPoiInfo != null) {
			list.clear();
			// Points and details are built in the same order, so marker i, geoPoints i and list i
			// describe one place.
			ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
			for(int i=0;i<_searchAlPoiInfo.size();i++){
				BaiduMapInfo info = new BaiduMapInfo();
				MKPoiInfo poiInfo = _searchAlPoiInfo.get(i);
				GeoPoint pt = poiInfo.pt;
				geoPoints.add(pt);
				info.setDataName(poiInfo.name);
				info.setPhoneNum(poiInfo.phoneNum);
				info.setAddress(poiInfo.address);
				list.add(info);
				Log.v("csh","-----------------"+poiInfo.name);
			}
			Overlay overlay = new MyItemOverlay(this, geoPoints, list);
			// The returned list is the map's own overlay list, so adding to it puts the new
			// markers on the map.
			List<Overlay> alOverlay = removeOverlayPoint();
			alOverlay.add(overlay);
			// The map then moves to the first hit and redraws.
			MKPoiInfo poiInfo = _searchAlPoiInfo.get(0);
			GeoPoint pt = poiInfo.pt;
			mMapController.animateTo(pt);
			mMapView.invalidate();
		}
	}
	
	private void searchLocation(){
		// Only the POI callback acts; the route and address callbacks are empty, since this screen
		// starts only nearby POI searches.
		_mSearch = new MKSearch();
		_mSearch.init(mBMapManager, new MKSearchListener() {

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int arg1) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int arg1) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int arg1) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int arg1, int arg2) {
				// A null or empty result only shows a toast, and earlier markers stay on the map.
				if (result == null || result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
					Toast.makeText(BaiduMapAvtivity.this, "没有搜索到结果", Toast.LENGTH_LONG)
							.show();
				} else {
					// Each fix searches again; the new answer replaces the last one.
					_searchAlPoiInfo.clear();
					_searchAlPoiInfo.addAll(result.getAllPoi());
					rimSearch();
				}
			}

			@Override
			public void onGetAddrResult(MKAddrInfo addInfo, int error) {
			}
		});
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}
	
	/**
	 * Marker layer for one result set; its items, the geoPoints passed in and the outer list share
	 * indexes.
	 */
	private class MyItemOverlay extends ItemizedOverlay<OverlayItem> {
		List<OverlayItem> alOverlayItems = new ArrayList<OverlayItem>();

		public MyItemOverlay(Context context, ArrayList<GeoPoint> alPt, final ArrayList<BaiduMapInfo> list) {
			// boundCenterBottom anchors the needle's bottom centre on each point.
			super(boundCenterBottom(_marker));
			for (int i = 0; i < alPt.size(); i++) {
				alOverlayItems.add(new OverlayItem(alPt.get(i), list.get(i).getDataName(), null));
			}
			// populate() runs after all items are added, so size and createItem serve the finished
			// list.
			populate();
		}

		@Override
		protected OverlayItem createItem(int position) {
			return alOverlayItems.get(position);
		}

		@Override
		public int size() {
			return alOverlayItems.size();
		}

		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			// Any tap on the map hides the popup; onTap(int) shows it again when a marker was hit.
			if (_popView != null)
				_popView.setVisibility(View.GONE);
			return super.onTap(arg0, arg1);
		}

		@Override
		protected boolean onTap(int position) {
			// position indexes both alOverlayItems and the outer list, which hold the same places
			// in the same order.
			_geoPoint = alOverlayItems.get(position).getPoint();
			mMapView.updateViewLayout(_popView, new MapView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					_geoPoint, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			final BaiduMapInfo info = list.get(position);
			txtDataName.setText(info.getDataName());
			// An empty phone number shows placeholder text and hides the call icon.
			txtSearchPhone.setText(info.getPhoneNum().equals("") ? "暂无": info.getPhoneNum());
			if(info.getPhoneNum().equals("")){
				ivCallPhone.setVisibility(View.GONE);
			}else{
				ivCallPhone.setVisibility(View.VISIBLE);
			}
			// The listener is replaced on each tap so it dials the number of the marker just
			// tapped; ACTION_CALL places the call directly rather than opening the dialer.
			ivCallPhone.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(!info.getPhoneNum().equals("")){
						Intent dial = new Intent();
						dial.setAction("android.intent.action.CALL");
						dial.setData(Uri.parse("tel:"+info.getPhoneNum()));
						startActivity(dial);
					}
				}
			});
			// An empty address shows the same placeholder text as the phone, and the popup becomes
			// visible only after all fields are filled.
			txtSearchAdress.setText(info.getAddress().equals("") ? "暂无" : info.getAddress());
			_popView.setVisibility(View.VISIBLE);
			return super.onTap(position);
		}
	}
	
	// 清空地图上除当前位置外的点
	private List<Overlay> removeOverlayPoint(){
		// Walks from the end so each removal leaves the indexes still to visit unchanged; for
		// example [location, markers] loses index 1 and becomes [location].
		List<Overlay> alOverlay = mMapView.getOverlays();
		for(int i=alOverlay.size()-1;i >= 0;i--){
			if(alOverlay.get(i) != mLocationOverlay){
				alOverlay.remove(i);
			}
		}
		return  alOverlay;
	}
}
