/*
 * Searches for a city's weather and saves the first match to the local weather database, then
 * returns to the city list screen. On creation, if the network is up, RequestCityTask loads the
 * list of cities into a grid, and tapping a grid cell copies that city name into the search box.
 * The search icon runs LoadWeatherTask with the trimmed text; a hit is stored and the box cleared,
 * a miss shows a toast naming the search key. The two tasks are cancelled in onPause and, if they
 * were cancelled, started anew in onResume.
 */
package com.ralrivia.kzs.weather.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.data.database.WeatherDBDao;
import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.adapter.WeatherCityAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.WeatherCityInfo;
import com.ralrivia.wirelessqd.entity.WeatherInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.HashMap;
import java.util.List;

import net.ralrivia.kzs.activity.R;

/**
 * 添加城市
 */
public class WeatherMoreAddCityActivity extends WBaseActivity implements View.OnClickListener{
	
	private EditText etxtSearchKey;
	private ImageView ivSearch;
	private GridView myGridView;
	private WeatherCityAdapter adapter;
	/**
	 * Kept as fields so onPause can cancel them and onResume can see whether they were cancelled.
	 */
	private RequestCityTask cityTask;
	private LoadWeatherTask weatherTask;
	private RelativeLayout rlayProgress;
	private WeatherDBDao weatherDao;
	
	private WebRequestDataUtil webDataSubmitUtil = null;
	
	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		// A cancelled task cannot be executed again, so a new instance is created; the city list
		// task is restarted only if it had been cancelled, not after it finished.
		if(cityTask != null && cityTask.isCancelled()){
			cityTask = new RequestCityTask();
			cityTask.execute();
		}
		if(weatherTask != null && weatherTask.isCancelled()){
			weatherTask = new LoadWeatherTask();
			// Restarts with whatever the search box holds now, which may differ from the text of
			// the cancelled search.
			weatherTask.execute(etxtSearchKey.getText().toString().trim());
		}
	}
	
	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
		// Cancelling in onPause means onPostExecute does not run for these tasks, so no view or
		// database work happens after the screen is left; onResume starts them again.
		if(cityTask != null && cityTask.getStatus() != AsyncTask.Status.FINISHED){
			cityTask.cancel(true);
		}
		if(weatherTask != null && weatherTask.getStatus() != AsyncTask.Status.FINISHED){
			weatherTask.cancel(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts WeatherMoreActivity before the key is passed to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(WeatherMoreAddCityActivity.this,WeatherMoreActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_more_addcity_activity);
		MobileProbe.onCreate(this);
		weatherDao = WeatherDBDao.getInstance(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		webDataSubmitUtil = WebRequestDataUtil.getInstance(this);
		
		init();
	}
	
	private void init(){
		txtTitleLeft = (TextView)findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		
		txtTitleRight = (TextView)findViewById(R.id.txtTitleRight);
		// There is no edit mode on this screen, so the right title button is hidden.
		txtTitleRight.setVisibility(View.GONE);
		
		txtTitleContent = (TextView)findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.weatherMoreCitys);
		
		etxtSearchKey = (EditText)findViewById(R.id.etxtSearchKey);
		ivSearch = (ImageView)findViewById(R.id.ivSearch);
		ivSearch.setOnClickListener(this);
		
		adapter = new WeatherCityAdapter(this);
		myGridView = (GridView)findViewById(R.id.myGridView);
		myGridView.setAdapter(adapter);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				try {
					// The item is read through the adapter the grid reports, and any failure in
					// the lookup or cast is ignored, leaving the search box unchanged.
					WeatherCityInfo cityInfo = (WeatherCityInfo)((Adapter)parent.getAdapter()).getItem(position);
					etxtSearchKey.setText(""+cityInfo.getCity());
				} catch (Exception e) {
					
				}
			}
		});
		
		rlayProgress = (RelativeLayout)findViewById(R.id.rlayProgress);
		// Without a network the city grid stays empty and only a toast is shown; no retry happens
		// until onResume finds a cancelled task.
		if(NetUtils.isNetworkAvailable(this)){
			cityTask = new RequestCityTask();
			cityTask.execute();
		}else{
			Toast.makeText(WeatherMoreAddCityActivity.this, R.string.netUnavailable, Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			// Returns by starting WeatherMoreActivity, whose onResume then reloads the saved
			// cities.
			Intent intent = new Intent(WeatherMoreAddCityActivity.this,WeatherMoreActivity.class);
			startActivity(intent);
			break;
		case R.id.ivSearch:
			// Whitespace-only input counts as empty, so "  " triggers the hint toast and no
			// request is sent.
			if(TextUtils.isEmpty(etxtSearchKey.getText().toString().trim())){
				Toast.makeText(WeatherMoreAddCityActivity.this, R.string.weatherCityHint, Toast.LENGTH_LONG).show();
			}else{
				if(NetUtils.isNetworkAvailable(this)){
					weatherTask = new LoadWeatherTask();
					weatherTask.execute(etxtSearchKey.getText().toString().trim());
				}else{
					Toast.makeText(WeatherMoreAddCityActivity.this, R.string.netUnavailable, Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	private class LoadWeatherTask extends AsyncTask<String, Void, List<Object>>{
		
		private String searchKey="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected List<Object> doInBackground(String... values) {
			// Kept in a field so onPostExecute can build the not-found message with the exact key
			// that was searched.
			searchKey = values[0].trim();
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("key", searchKey);
			List<Object> list = webDataSubmitUtil.getWebServiceData(hashMaps, WeatherInfo.class, "SearchCityForWeatherInfo");
			return list;
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			if(result != null && result.size() > 0){
				// Only the first result is used; any further matches are dropped.
				WeatherInfo info = (WeatherInfo)result.get(0);
				if(info != null){
					// The row with the same code is deleted before the add, so searching for a
					// city already saved replaces its stored row instead of adding a second one.
					if(weatherDao.deleteTableByCode(""+info.getCode())==1L){
						weatherDao.addWeatherCity(info);
					}else{
						weatherDao.addWeatherCity(info);
					}
				}
				etxtSearchKey.setText("");
				Intent intent = new Intent(WeatherMoreAddCityActivity.this,WeatherMoreActivity.class);
				startActivity(intent);
			}else{
				// Wraps the key between two string resources; searching "abc" gives weatherStr1 +
				// "abc" + weatherStr2.
				String str = getString(R.string.weatherStr1)+searchKey+getString(R.string.weatherStr2);
				Toast.makeText(WeatherMoreAddCityActivity.this, str, Toast.LENGTH_LONG).show();
			}
			// The progress view is hidden on both the found and not-found paths, after the next
			// screen is started on success.
			rlayProgress.setVisibility(View.GONE);
		}
	}
	
	private class RequestCityTask extends AsyncTask<String, Void, List<Object>>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected List<Object> doInBackground(String... values) {
			// The city list request sends no parameters.
			List<Object> list = webDataSubmitUtil.getWebServiceData(null, WeatherCityInfo.class, "getCityList");
			return list;
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			super.onPostExecute(result);
			// An empty or null result keeps whatever the grid already shows.
			if(result != null && result.size() > 0){
				adapter.setList(result, true);
			}
			rlayProgress.setVisibility(View.GONE);
		}
	}

}
