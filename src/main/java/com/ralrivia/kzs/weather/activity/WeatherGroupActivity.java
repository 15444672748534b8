/*
 * Hosts the weather section as tabs. A RadioGroup chooses which child activity openView shows
 * inside the weatherFrame container returned by getContainer. The tide and PM2.5 tabs first put a
 * title and a web-service method name into the application Bundle and then open their child. The
 * static _mHandler lets other code select the weather tab by sending a message whose what is
 * R.id.radoWeather; each onCreate assigns it again.
 */
package com.ralrivia.kzs.weather.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrivia.org.base.BaseActivityGroup;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.cnzz.mobile.android.sdk.MobileProbe;

import net.ralrivia.kzs.activity.R;

public class WeatherGroupActivity extends BaseActivityGroup implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup  radioWeatherBar;
	private RadioButton radoWeather;
	/**
	 * One Bundle object is reused for every tab. It is cleared before it is refilled, so a later
	 * tab click overwrites what an earlier holder of the same reference sees.
	 */
	private Bundle _mBundle;
	/**
	 * Created in onCreate with no Looper given, so messages are handled on the main thread.
	 * Checking radoWeather fires onCheckedChanged, which reopens WeatherActivity.
	 */
	public static Handler _mHandler;

	@Override
	protected FrameLayout getContainer() {
		return (FrameLayout) findViewById(R.id.weatherFrame);
	}
	
	
	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
	}
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_groupactivity);
		MobileProbe.onCreate(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		_mBundle = new Bundle(); 
		
		radioWeatherBar = (RadioGroup) findViewById(R.id.radioWeatherBar);
		radioWeatherBar.setOnCheckedChangeListener(this);
		radoWeather = (RadioButton) findViewById(R.id.radoWeather);
		
		// The first child is opened directly, so no checked-change event is needed to show the
		// weather view.
		openView(WeatherActivity.class); //默认为天气页面
		_mHandler = new Handler(){
			public void handleMessage(Message msg) { 
				super.handleMessage(msg);
				switch (msg.what) {
				case R.id.radoWeather:
					radoWeather.setChecked(true);
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The weather, cloud and more tabs leave the application Bundle as it is, so it keeps
		// whatever the last tide or PM tab put there.
		switch (checkedId) {
		case R.id.radoWeather: //天气主页
			openView(WeatherActivity.class);
			break;
		case R.id.radoTide: //潮汐
			_mBundle.clear();
			_mBundle.putString("title", strRes(R.string.weatherTide));
			_mBundle.putString("methodName", "WeatherTide");
			appClication.setBundle(_mBundle);
			openView(WeatherWebActivity.class);
			break;
		case R.id.radoPM: //PM
			_mBundle.clear();
			_mBundle.putString("title", strRes(R.string.weatherpM25));
			_mBundle.putString("methodName", "WeatherPM25");
			appClication.setBundle(_mBundle);
			openView(WeatherPMActivity.class);
			break;
		case R.id.radoCloud: //云台
			openView(WeatherCloudActivity.class);
			break;
		case R.id.radoMore: //更多
			openView(WeatherMoreActivity.class);
			break;
		default:
			break;
		}
	}
	
	private String strRes(int _id){
		 return getResources().getString(_id);
	} 
}
