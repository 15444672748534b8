/*
 * Shows gas stations as tappable markers on a Baidu map, with the device location drawn on the
 * same map. onCreate sets up the map manager, then init wires the title bar, map view, location
 * overlay, a hidden info popup and the location listener, and finally calls rimSearch. rimSearch
 * builds the marker overlay either from the single station passed in the intent extras or from the
 * shared GasHelper.arrList. MyItemOverlay keeps markers and stations in parallel lists, so a
 * tapped marker's index fills the popup with that station's name, phone and address. onResume and
 * onPause start and stop the location updates and the map engine that init set up.
 */
package net.ralrivia.kzs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.ralrivia.wirelessqd.entity.GasStationInfo;
import com.ralrivia.wirelessqd.utils.GasHelper;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.List;

public class GasStationMapAvtivity extends MapActivity implements View.OnClickListener {
	
	/**
	 * Created in onCreate and used by init to get the location manager; started in onResume,
	 * stopped in onPause and destroyed in onDestroy.
	 */
	private BMapManager mBMapManager=null;	
	private MapView mMapView ;
	private MKLocationManager mLocationManager=null;
	private LocationListener mLocationListener=null;
	private MyLocationOverlay mLocationOverlay=null; 
	private MapController mMapController=null;
	/**
	 * Info bubble added as a child of the map view; it stays hidden until a marker is tapped, and
	 * then it is moved onto that marker's point.
	 */
	private View _popView;
	private TextView txtDataName,txtSearchAdress,txtSearchPhone;
	private ImageView ivCallPhone,ivClosePop;
	private Drawable _marker;
	private Bundle _mBundle;
	/**
	 * Stations behind the current markers, in the same order as the points handed to
	 * MyItemOverlay.
	 */
	private ArrayList<GasStationInfo> resultList;
	
	protected TextView txtTitleLeft,txtTitleContent,txtTitleRight;
	/**
	 * Fallback centre used when no fix is available. It is already in GeoPoint's scaled integer
	 * units, so it is only cast and not multiplied by 1E6 as the listener does.
	 */
	private static double userLatitude=3.6103441E07;
	private static double userLongitude=1.20392998E08;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		// These calls rely on init having built the location manager, listener and overlay during
		// onCreate, which runs before onResume.
		mLocationManager.requestLocationUpdates(mLocationListener);
		mLocationOverlay.enableMyLocation();
		mBMapManager.start();
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		// Mirrors onResume so that location updates and the map engine stop while the screen is
		// not in front.
		mLocationManager.removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		mBMapManager.stop();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (mBMapManager!=null) {
			mBMapManager.destroy();
		}
		if(_mBundle!=null){
			_mBundle.clear();
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_baidumap);
		// init reads "title" from these extras, and rimSearch reads an optional "GasStationInfo"
		// from them.
		_mBundle=getIntent().getExtras();
		try {
			mBMapManager=new BMapManager(this);
			mBMapManager.init(this.getString(R.string.baiduMapKey), null);
			// The manager is initialised with the key and handed to initMapActivity before init
			// touches the MapView. Exceptions here are caught and ignored, and init still runs.
			super.initMapActivity(mBMapManager);
		} catch (Exception e) {
		}
		init();
	}
	private void init(){
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight=(TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setBackgroundResource(R.drawable.xmlgas_list_click);
		txtTitleRight.setOnClickListener(this);;
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(_mBundle.getString("title"));
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		
		mMapView.setBuiltInZoomControls(true);// 启用内置放大控件
		mMapView.setDrawOverlayWhenZooming(true);// 可以在地图缩放过程中绘制覆盖物。
		
		mLocationManager=mBMapManager.getLocationManager();
		//开启定位功能,关闭GPS定位功能
		mLocationManager.enableProvider(1);
		mLocationManager.disableProvider(0);
		mLocationOverlay=new MyLocationOverlay(this, mMapView);
		mMapView.getOverlays().add(mLocationOverlay); 
		mMapController=mMapView.getController();
		
		if (mMapController!=null) {
			// Centres on the default point until the first location fix arrives.
			mMapController.animateTo(new GeoPoint((int)userLatitude,(int)userLongitude));
		}
		
		_popView=getLayoutInflater().inflate(R.layout.baidu_popview, null);
		mMapView.setPadding(0, 0, 0, 10);
		// The popup is laid out with a null point and then hidden; onTap(int) later supplies the
		// marker's GeoPoint through updateViewLayout.
		mMapView.addView(_popView,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, 81));
		_popView.setVisibility(View.GONE);
		
		txtDataName=(TextView) _popView.findViewById(R.id.txtDataName);
		txtSearchPhone=(TextView) _popView.findViewById(R.id.txtSearchPhone);
		ivCallPhone=(ImageView) _popView.findViewById(R.id.ivCallPhone);
		txtSearchAdress=(TextView) _popView.findViewById(R.id.txtSearchAdress);
		ivClosePop=(ImageView) _popView.findViewById(R.id.ivClosePop);
		ivClosePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_popView.setVisibility(View.GONE);
			}
		});
		
		_marker=getResources().getDrawable(R.drawable.baiduneedle);
		// The bounds must be set before MyItemOverlay passes the marker to boundCenterBottom, and
		// rimSearch creates that overlay at the end of init.
		_marker.setBounds(0, 0, _marker.getIntrinsicWidth(), _marker.getIntrinsicHeight());
		
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				//判断获取到的gps位置是否有效			
				if(location != null){
					GeoPoint point = null;
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					// Converts degrees to the integer millionths GeoPoint takes; for example, 36.5
					// becomes 36500000.
					point=new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
					mMapController.setCenter(point);
				}else if (mMapController!=null) {
					//自己定位失败，从默认位置开始加载数据
					mMapController.animateTo(new GeoPoint((int)userLatitude,(int)userLongitude));
				}
			}
		};
		
		// Runs last because the overlay it builds uses the marker drawable, and its taps use the
		// popup views prepared above.
		rimSearch();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both title buttons only close the screen.
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		}
	}
	
	private void rimSearch() {
		try {
			resultList = new ArrayList<GasStationInfo>();
			
			// A station passed in the extras limits the map to that one marker; otherwise the
			// shared helper list is used.
			final GasStationInfo selectedInfo= _mBundle==null?null:(GasStationInfo)_mBundle.getSerializable("GasStationInfo");
			GeoPoint gt;
			ArrayList<GeoPoint> alGpt = new ArrayList<GeoPoint>();
			alGpt.clear();
			
			if(selectedInfo!=null){
				// Appending "0" leaves a decimal value unchanged, so "120.5" becomes "120.50" and
				// then 120500000 after scaling. A parse failure in this branch reaches the outer
				// catch, and then no marker overlay is added.
				double lon = Double.valueOf(selectedInfo.getLongitude()+"0")*1e6;
				double lat = Double.valueOf(selectedInfo.getLatitude()+"0")*1e6;
				Log.v("gps",lat+"---------->"+lon);
				gt = new GeoPoint((int)lat,(int)lon);
				alGpt.add(gt);
				resultList.add(selectedInfo);
			}else{				
				// Stations from the helper's list whose coordinates parse are copied into
				// resultList, so points and stations stay parallel; the others are skipped.
				for (int i = 0; i < GasHelper.arrList.size(); i++) {
					GasStationInfo TempInfo=GasHelper.arrList.get(i);
					try {
						double lon = Double.valueOf(TempInfo.getLongitude()+"0")*1e6;
						double lat = Double.valueOf(TempInfo.getLatitude()+"0")*1e6;
						gt = new GeoPoint((int)lat,(int)lon);
					} catch (NumberFormatException e) {
						Log.w("gps", "station skipped, coordinates not parsable", e);
						continue;
					}
					alGpt.add(gt);
					resultList.add(TempInfo);
				}
			}
			Overlay itemOverlay=new MyItemOverlay(this, alGpt,resultList);
			// The returned list is the map's own overlay list, so adding to it puts the markers on
			// the map beside the kept location overlay.
			List<Overlay> alOverlay=removeOverlayPoint();
			alOverlay.add(itemOverlay);
			if (alGpt.size()>0) {
				// Moves the view to the first marker, which is the selected station when one was
				// passed in.
				mMapController.animateTo(alGpt.get(0));
			}
			mMapView.invalidate();
		} catch (Exception e) {
		}
		
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Walks the map's overlay list and removes entries that are not mLocationOverlay, then returns
	 * that same live list.
	 */
	private List<Overlay> removeOverlayPoint(){
		List<Overlay> alOverlay =mMapView.getOverlays();
		for(int i=0;i<alOverlay.size();i++){
			if(alOverlay.get(i)!=mLocationOverlay){
				alOverlay.remove(i);
			}
		}
		return alOverlay;
	}
	
	/**
	 * Marker layer in which item i matches station i in _list; both onTap handlers depend on that
	 * match.
	 */
	private class MyItemOverlay extends ItemizedOverlay<OverlayItem>{

		List<OverlayItem> alOverlayItems=new ArrayList<OverlayItem>();
		ArrayList<GasStationInfo> _list=new ArrayList<GasStationInfo>();
		
		public MyItemOverlay(Context context, ArrayList<GeoPoint> alPt,ArrayList<GasStationInfo> list) {
			// boundCenterBottom places the marker so that its bottom centre sits on the point.
			super(boundCenterBottom(_marker));
			_list.clear();
			// Copies the station references into the overlay's own list, so later changes to
			// resultList's contents do not reach the overlay.
			_list.addAll(list);
			for (int i = 0; i < alPt.size(); i++) {
				// The loop runs over the points, and rimSearch always adds a point and a station
				// together, so get(i) lines up with the point.
				alOverlayItems.add(new OverlayItem(alPt.get(i), ""+_list.get(i).getFS_Name(), null));
			}
			
			// populate runs after the items exist, so the overlay reads them through size and
			// createItem.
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
			// Any tap on the map first hides the popup, and the superclass then handles the tap.
			if (_popView!=null) {
				_popView.setVisibility(View.GONE);
			}
			return super.onTap(arg0, arg1);
		}
		
		@Override
		protected boolean onTap(int position) {
			// Moves the popup onto the tapped marker's point before filling it.
			mMapView.updateViewLayout(_popView,
					new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT,alOverlayItems.get(position).getPoint(),
							81));
			GasStationInfo mInfo=_list.get(position);
			txtDataName.setText(""+mInfo.getFS_Name());
			// Concatenation turns a null phone into the text "null"; the check below treats that
			// like empty text or the "暂无" placeholder and hides the call button.
			final String phoneNum=""+mInfo.getMobilePhone();
			txtSearchPhone.setText(phoneNum);
			if (!phoneNum.equals("")&&!phoneNum.equals("暂无")&&!phoneNum.equals("null")) {
				ivCallPhone.setVisibility(View.VISIBLE);
			}else{
				ivCallPhone.setVisibility(View.GONE);
			}
			// The listener is replaced on each tap so it calls the number of the station shown
			// now. ACTION_CALL places the call directly instead of opening the dialer.
			ivCallPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
						if (phoneNum!=null) {
							Intent dial = new Intent(); 
							dial.setAction(Intent.ACTION_CALL); 
							dial.setData(Uri.parse("tel:"+phoneNum)); 
							startActivity(dial);
						}
				}
			});
			// A missing address is shown as "暂无".
			txtSearchAdress.setText(mInfo.getFS_Address()==null?"暂无":""+mInfo.getFS_Address());
			_popView.setVisibility(View.VISIBLE);
			return super.onTap(position);
		}
	}
}
