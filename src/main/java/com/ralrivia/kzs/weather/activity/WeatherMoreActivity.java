/*
 * Lists the cities saved in the local weather database, lets the user remove them in an edit mode,
 * and opens the weather for a tapped city. The list is reloaded from the database in onResume and
 * after each delete, so it always mirrors the stored rows. Tapping a city saves its code under
 * "cityCode" in ShareUtils, then LoadWeather reads that key back, queries the web service, fills
 * the shared IndexHelper.weathreList and switches to the weather tab. The footer row opens
 * WeatherMoreAddCityActivity for adding cities.
 */
package com.ralrivia.kzs.weather.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.data.database.WeatherDBDao;
import com.ralrivia.org.base.WBaseActivity;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.wirelessqd.adapter.WeatherAddCityAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.WeatherInfo;
import com.ralrivia.wirelessqd.utils.IndexHelper;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.kzs.activity.R;

/**
 * 显示添加城市列表结果集
 */
public class WeatherMoreActivity extends WBaseActivity implements View.OnClickListener{
	
	private ListView listView;
	private WeatherAddCityAdapter adapter;
	private ShareUtils shareUtils;
	private RelativeLayout rlayProgress;
	private View footView;
	/**
	 * Backing data for the adapter; refilled in place from weatherDao.findAllCity(), and indexed
	 * directly by the item-click position.
	 */
	private List<Object> list = new ArrayList<Object>();
	private WeatherDBDao weatherDao;
	/**
	 * True while the list is in normal mode: the next tap on the right title button enters edit
	 * mode and flips this to false.
	 */
	private boolean isEdit = true;
	
	private WebRequestDataUtil webDataSubmitUtil = null;
	
	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		
		super.onResume();
		// Runs on every return to this screen, including after WeatherMoreAddCityActivity stores a
		// new city, so added cities show up here.
		list.clear();
		list.addAll(weatherDao.findAllCity());
		// The edit button is disabled with zero saved cities, e.g. after the last one is deleted
		// and the screen is resumed.
		if(list.size()==0){
			txtTitleRight.setEnabled(false);
		}else{
			txtTitleRight.setEnabled(true);
		}
		
		// onCreate has already built the adapter by the first onResume; clear() followed by
		// setList(list, true) replaces what it shows.
		if(adapter!=null){
			adapter.clear();
			adapter.setList(list, true);
		}
		
	}
	
	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_morecity_activity);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		
		shareUtils = ShareUtils.getInstance(this);
		webDataSubmitUtil = WebRequestDataUtil.getInstance(this);
		weatherDao = WeatherDBDao.getInstance(this);
		
		init();
	}

	private void init(){
		txtTitleLeft = (TextView)findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		
		txtTitleRight = (TextView)findViewById(R.id.txtTitleRight);
		txtTitleRight.setBackgroundResource(R.drawable.xmlapp_editor_click);
		txtTitleRight.setOnClickListener(this);
		
		txtTitleContent = (TextView)findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.weatherMoreCitys);
		listView = (ListView)findViewById(R.id.lvWeatherCity);
		footView = getLayoutInflater().inflate(R.layout.weather_morelist_foodview, null);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// The footer is added as not selectable, so it gets its own click listener below, and item
		// clicks come only from city rows, whose positions 0 to size-1 match indexes into list.
		listView.addFooterView(footView,null,false);
		
		adapter = new WeatherAddCityAdapter(this);
		listView.setAdapter(adapter);
		adapter.setAbsListView(listView);
		adapter.setItemCcncel(new WeatherAddCityAdapter.MoreItemCancle() {
			@Override
			public void cancelClick(WeatherInfo item) {
				// Deletes the row by the city's code as text, then reloads everything from the
				// database rather than removing one element locally.
				weatherDao.deleteTableByCode(""+item.getCode());
				list.clear();
				list.addAll(weatherDao.findAllCity());
				if(adapter != null){
					adapter.clear();
					adapter.getList().clear();
					adapter.setList(list, true);
				}
			}
		});
		
		rlayProgress = (RelativeLayout)findViewById(R.id.rlayProgress);
		rlayProgress.setVisibility(View.GONE);
		
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeatherMoreActivity.this,WeatherMoreAddCityActivity.class);
				startActivity(intent);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code is passed through shared storage rather than to the task, because
				// LoadWeather.doInBackground reads "cityCode" back from ShareUtils.
				shareUtils.setStringValues("cityCode", ""+((WeatherInfo)list.get(position)).getCode());
				new LoadWeather().execute();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			this.finish();
			break;
		case R.id.txtTitleRight:
			// Re-evaluates the enabled state from the current list size before toggling edit mode.
			if(list.size()==0){
				txtTitleRight.setEnabled(false);
			}else{
				txtTitleRight.setEnabled(true);
			}
			// Each tap flips between showing the cancel buttons with the finish icon and hiding
			// them with the edit icon; notifyDataSetChanged redraws the rows in the new mode.
			if(isEdit){
				adapter.setShowCancle(true);
				adapter.notifyDataSetChanged();
				txtTitleRight.setBackgroundResource(R.drawable.xmlapp_finish_click);
				isEdit = false;
			}else{
				adapter.setShowCancle(false);
				adapter.notifyDataSetChanged();
				txtTitleRight.setBackgroundResource(R.drawable.xmlapp_editor_click);
				isEdit = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches weather for the "cityCode" stored in ShareUtils.
	 */
	private class LoadWeather extends AsyncTask<Void, Void, List<Object>>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected List<Object> doInBackground(Void... param) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			// Queries by the stored city code under the "code" parameter; the add-city screen
			// calls the same service method with "key" instead.
			hashMaps.put("code", shareUtils.getStringValues("cityCode"));
			List<Object> list = webDataSubmitUtil.getWebServiceData(hashMaps, WeatherInfo.class, "SearchCityForWeatherInfo");
			return list;
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			rlayProgress.setVisibility(View.GONE);
			if(result != null && result.size() > 0){
				// An existing list is refilled in place, so any holder of that same list object
				// sees the new data; an empty or null result leaves the previous weather
				// untouched.
				if(IndexHelper.weathreList != null){
					IndexHelper.weathreList.clear();
					IndexHelper.weathreList.addAll(result);
				}else{
					IndexHelper.weathreList = result;
				}
			}
			// Runs whether or not the request returned data, so the weather tab is selected and
			// WeatherActivity started even on failure.
			WeatherGroupActivity._mHandler.sendEmptyMessage(R.id.radoWeather);
			Intent intent = new Intent(WeatherMoreActivity.this,WeatherActivity.class);
			startActivity(intent);
		}
		
	}
	
}
