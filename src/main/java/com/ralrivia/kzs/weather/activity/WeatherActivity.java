/*
 * Shows current weather taken from IndexHelper.weathreList, a static list that this activity only
 * reads. The first WeatherInfo fills the header texts, the icon and the warning button, and the
 * whole list feeds the grid adapter. onResume either draws the list directly or runs LoadWeather,
 * whose background step returns the same static list. When that list is null, the task shows
 * nothing and only hides the progress view. The title buttons and the back key finish the
 * activity. The warning button opens WeatherWebActivity with its arguments in the application
 * Bundle, and the share button opens a dialog with the city, weather and temperature text.
 */
package com.ralrivia.kzs.weather.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.org.utils.Utils;
import com.ralrivia.org.widget.NetImageView;
import com.ralrivia.wirelessqd.adapter.WeatherGridAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.WeatherInfo;
import com.ralrivia.wirelessqd.utils.IndexHelper;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.kzs.activity.R;

public class WeatherActivity extends WBaseActivity implements View.OnClickListener {

	private TextView  txtCityWeather, txtMaxTemp, txtWindDirection,
			txtHumidity,txtWeatherCityName,txtTemperature;
	private GridView gridLandView;
	private WeatherGridAdapter weatherGridAdapter;
	private NetImageView ivWeatherIcon;
	private WeatherInfo info;
	private ImageButton btnWeatherShare, btnWeatherWarn;
	private ShareUtils shareUtils;
	private RelativeLayout rlayProgress;
	/** 获取数据网络连接 */
	private WebRequestDataUtil webDataSubmitUtil = null;
	
	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		// The views are redrawn on every resume, directly from the list when it is present,
		// otherwise through the task.
		if(IndexHelper.weathreList==null){
			loadTask = new LoadWeather();
			loadTask.execute();
		}else{
			showWeather(IndexHelper.weathreList);
		}

	}
	private LoadWeather loadTask;
	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish() and still passes the key on to super, because nothing returns true
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_activity);
		MobileProbe.onCreate(this);
		shareUtils = ShareUtils.getInstance(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		webDataSubmitUtil = WebRequestDataUtil.getInstance(this);
		weatherGridAdapter = new WeatherGridAdapter(this);
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);

		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.weatherStr);
		txtWeatherCityName=(TextView) findViewById(R.id.txtWeatherCityName);
		txtTemperature=(TextView) findViewById(R.id.txtTemperature);
		txtCityWeather = (TextView) findViewById(R.id.txtCityWeather);
		ivWeatherIcon = (NetImageView) findViewById(R.id.ivWeatherIcon);
		txtMaxTemp = (TextView) findViewById(R.id.txtMaxTemp);
		txtWindDirection = (TextView) findViewById(R.id.txtWindDirection);
		txtHumidity = (TextView) findViewById(R.id.txtHumidity);
		btnWeatherShare=(ImageButton) findViewById(R.id.btnWeatherShare);
		btnWeatherShare.setOnClickListener(this);
		btnWeatherWarn=(ImageButton) findViewById(R.id.btnWeatherWarn);
		btnWeatherWarn.setOnClickListener(this);
		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);
		// The progress view stays hidden until LoadWeather's onPreExecute shows it.
		rlayProgress.setVisibility(View.GONE);
		gridLandView = (GridView) findViewById(R.id.gridLandView);
		gridLandView.setAdapter(weatherGridAdapter);
		weatherGridAdapter.setAbsListView(gridLandView);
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
		case R.id.btnWeatherWarn:
			// WeatherWebActivity gets its title and methodName through the application Bundle
			// rather than through the Intent. The previous Bundle object is emptied before it is
			// replaced.
			if (appClication.getBundle() != null) {
				appClication.getBundle().clear();
			}
			Bundle _mBundle = new Bundle();
			_mBundle.putString("title", getString(R.string.weatherWarn));
			_mBundle.putString("methodName", "WeatherWarn");
			appClication.setBundle(_mBundle);
			startActivity(new Intent(this, WeatherWebActivity.class));
			break;
		case R.id.btnWeatherShare:
			// trim() removes spaces left by empty fields: a city "A" with weather "Sunny" and an
			// empty temperature gives "A Sunny".
			com.weibo.org.share.ShareSelectDialog.show(this, (txtWeatherCityName.getText() + " " + txtCityWeather.getText() + " " + txtTemperature.getText()).trim());
			break;
		default:
			break;
		}
	}

	/**
	 *显示天气信息
	 */
	private void showWeather(List<Object> result){
		// Any exception is swallowed, for example from an empty list or an element that is not a
		// WeatherInfo. Views already set before the failing line keep their new values.
		try {
			// The header fields come from the first element only; the other elements appear only
			// in the grid.
			info = (WeatherInfo) result.get(0);
			String noData = getString(R.string.noOrDataNull);
			txtWeatherCityName.setText(info.getCity()+"");
			// text() turns the value into a String, with null as "", before the empty check, and "℃"
			// is added only to a non-empty value.
			String temp=text(info.getTemp());
			txtTemperature.setText(temp.equals("")?"":temp+"℃");
			String weather=text(info.getWeather());
			txtCityWeather.setText(weather.equals("")?"":weather);
			// The range is built only when both ends are present. Hightest 28 and minim 20 give
			// "28~20"; if either is missing, noData is shown.
			String maxTemp=text(info.getHightest()).equals("")||text(info.getMinim()).equals("")?"":info.getHightest()+"~"+info.getMinim();
			txtMaxTemp.setText(maxTemp.equals("")?noData:maxTemp);
			String wind=text(info.getWind());
			txtWindDirection.setText(wind.equals("")?noData:wind);
			String humidity=text(info.getSD());
			txtHumidity.setText(humidity.equals("")?noData:humidity);
			// The warning button is visible only when the string form of WarningType is exactly
			// "1".
			if (info.getWarningType() == null||!info.getWarningType().toString().equals("1")) {
				btnWeatherWarn.setVisibility(View.GONE);
			} else {
				btnWeatherWarn.setVisibility(View.VISIBLE);
			}
			DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
			int menuWidth = dm.widthPixels;
			// Each column is a third of the screen width, and the container is as wide as all the
			// columns together. On a 1080 px screen, 3 items give 360 px columns and a 1080 px
			// container, while 5 items give 1800 px, centred in the parent. The height is 240 dp
			// converted to pixels.
			int itemWidth=menuWidth/3;
			gridLandView.setColumnWidth(itemWidth);
			RelativeLayout layout=(RelativeLayout) findViewById(R.id.rlayLandGrid);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(result.size()*itemWidth,Utils.dip2px(this, 240));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.setLayoutParams(params);
			if (weatherGridAdapter != null) {
				weatherGridAdapter.clear();
				weatherGridAdapter.setList(result, true);
			}
			String imagePath=info.getWeatherImage()+"";
			Bitmap bitmap=null;
			// The cache entries are WeakReferences keyed by image URL. A bitmap that has been
			// collected yields null, so the icon falls back to the placeholder and a network load.
			WeakReference<Bitmap> softReference = (WeakReference<Bitmap>) appClication.getImagesCache().get(imagePath);
			if (softReference != null) {
				bitmap = softReference.get();
			}
			if (bitmap != null) {
				BitmapDrawable drawable=new BitmapDrawable(bitmap);
				ivWeatherIcon.setImageDrawable(drawable);
			}else{
				ivWeatherIcon.setDefaultImage(R.drawable.loadingpic);
				ivWeatherIcon.setImageUrl(imagePath);
			}
		} catch (Exception e) {
		}
	}
	
	private static String text(Object value) {
		// Gives "" for null and the string form otherwise, so 25 becomes "25".
		return value == null ? "" : value + "";
	}

	private class LoadWeather extends AsyncTask<Void, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("code", shareUtils.getStringValues("cityCode"));
			List<Object> list=null;
			// The result is the shared static list, or null when it has not been filled.
			if(IndexHelper.weathreList!=null){
				list= IndexHelper.weathreList;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// A null or empty result leaves the views untouched, but the progress view is hidden
			// in either case.
			if (result != null&&result.size()>0) {
				showWeather(result);
			}
			rlayProgress.setVisibility(View.GONE);
		}
	}
}
