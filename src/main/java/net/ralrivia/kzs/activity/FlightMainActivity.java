/*
 * Flight screen with three panels switched by a radio group: predefined arrival/departure
 * searches, a filtered query, and a lookup by flight number, each opening FlightSearchActivity
 * with extras. On creation the type list is fetched in the background; once it arrives, the first
 * type seeds _cxlx and _title and triggers the city and airline fetches, and each later type
 * selection refetches both. Spinner callbacks store the chosen city and airline, with position 0
 * meaning no filter. The four radio buttons set cxlx and title instead, and only the search button
 * sends those.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.wirelessqd.adapter.FlightSpCityAdapter;
import com.ralrivia.wirelessqd.adapter.FlightSpTypeAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.FlightCityInfo;
import com.ralrivia.wirelessqd.entity.FlightTypeInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**航班
 *
 */
public class FlightMainActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtFlightQuery,txtFlightQueryByNo;
	private EditText etxtFlightNo;

	private RadioGroup radoGroup;		//选择条
	/** 到港+起飞*/
	private RelativeLayout rlayFlightReach;
	/** 航班查询*/
	private RelativeLayout rlayFlightQuery;
	/** 到港/起飞**/
	private RelativeLayout rlayAirfreight;
	/** 国内到港*/
	private RadioButton radiobutton1;
	/** 国内起飞*/
	private RadioButton radiobutton2;
	/** 国际到港*/
	private RadioButton radiobutton3;
	/** 国际起飞*/
	private RadioButton radiobutton4;
	/** 查询按钮*/
	private Button btnFlightSearch;
	/** 航班类型适配器*/
	private FlightSpTypeAdapter typeAdapter;
	/** 航空公司*/
	private Spinner spFlightName;
	/** 航班类型*/
	private Spinner spFlightType;
	/** 城市*/
	private Spinner spFlightCity;

	/** webservice请求*/
	private WebRequestDataUtil dataSubmitUtil;
	
	private Bundle _mBundle;


	/** 判断首页点击的是国内到港,国内起飞,国际到港,国际起飞 */
	private String cxlx = "gnlg";
	/**
	 * Query type for the filtered and flight-number searches, taken from the type spinner; it
	 * stays empty until the type list loads.
	 */
	private String _cxlx = "";
	/** 城市*/
	private String city = "";
	/** 航空公司名称*/
	private String HGKS = "";
	/** 航班号*/
	private String HBH = "";

	private String title = "";
	/**
	 * Sent together with _cxlx and filled from the same selected FlightTypeInfo.
	 */
	private String _title = "";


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
		setContentView(R.layout.activity_flightmain);

		MobileProbe.onCreate(this);

		// May be null when the activity is launched without extras; init then shows an empty
		// title.
		_mBundle = this.getIntent().getExtras(); 
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		title = getString(R.string.flightTakeOff);
		init();
	}

	/**
	 * 加载控件
	 */
	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(_mBundle == null ? "" : _mBundle.getString("title"));

		radoGroup = (RadioGroup) findViewById(R.id.radoGroup);
		radoGroup.setOnCheckedChangeListener(new CheckChangeListener());

		rlayFlightReach = (RelativeLayout) findViewById(R.id.rlayFlightReach);
		rlayFlightQuery = (RelativeLayout) findViewById(R.id.rlayFlightQuery);
		rlayAirfreight = (RelativeLayout) findViewById(R.id.rlayAirfreight);

		// Starts on the arrival/departure panel; this needs the three layouts to be looked up just
		// above.
		showLayout(R.id.radioLeft);
		radiobutton1 = (RadioButton) findViewById(R.id.radiobutton1);
		radiobutton2 = (RadioButton) findViewById(R.id.radiobutton2);
		radiobutton3 = (RadioButton) findViewById(R.id.radiobutton3);
		radiobutton4 = (RadioButton) findViewById(R.id.radiobutton4);
		radiobutton1.setOnClickListener(this);
		radiobutton2.setOnClickListener(this);
		radiobutton3.setOnClickListener(this);
		radiobutton4.setOnClickListener(this);

		btnFlightSearch = (Button) findViewById(R.id.btnFlightSearch);
		btnFlightSearch.setOnClickListener(this);

		spFlightType = (Spinner) findViewById(R.id.spFlightType);
		spFlightCity = (Spinner) findViewById(R.id.spFlightCity);
		spFlightName = (Spinner) findViewById(R.id.spFlightName);

		txtFlightQuery = (TextView) findViewById(R.id.txtFlightQuery);
		txtFlightQuery.setOnClickListener(this);
		txtFlightQueryByNo = (TextView) findViewById(R.id.txtFlightQueryByNo);
		txtFlightQueryByNo.setOnClickListener(this);
		etxtFlightNo = (EditText) findViewById(R.id.etxtFlightNo);

		// Seeds both spinners with only their "不限" (no limit) entry so they have a selectable item
		// before the network lists arrive; the type request started next must finish first,
		// because its result starts the city and airline requests.
		fillCityAdapter(null);
		fillHKGSAdapter(null);

		// 加载航班类型
		new RequestTypeTask().execute();
	}

	/**
	 * Hides all three panels, then shows the one for the given radio id; an unknown id leaves all
	 * three hidden.
	 */
	private void showLayout(int tag) {
		rlayFlightReach.setVisibility(View.GONE);
		rlayFlightQuery.setVisibility(View.GONE);
		rlayAirfreight.setVisibility(View.GONE);
		switch (tag) {
		case R.id.radioLeft:
			rlayFlightReach.setVisibility(View.VISIBLE);
			break;

		case R.id.radioRight:
			rlayAirfreight.setVisibility(View.VISIBLE);
			break;

		case R.id.radioMiddle:
			rlayFlightQuery.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Forwards the checked id to showLayout, which uses the same three ids.
	 */
	private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radioLeft:
				showLayout(R.id.radioLeft);
				break;

			case R.id.radioRight:
				showLayout(R.id.radioRight);
				break;

			case R.id.radioMiddle:
				showLayout(R.id.radioMiddle);
				break;
			}
		}
	}

	/**
	 * 勾选的航班类型
	 * @param tag 选中的单选按钮id
	 */
	private void showCheckBar(int tag) {

		// Clearing all four and re-checking only the clicked one leaves exactly one checked for
		// the four known ids; any other tag leaves none checked and keeps the previous cxlx and
		// title.
		radiobutton1.setChecked(false);
		radiobutton2.setChecked(false);
		radiobutton3.setChecked(false);
		radiobutton4.setChecked(false);

		switch (tag) {
		case R.id.radiobutton2:
			cxlx = "gnlg";
			title = getString(R.string.flightTakeOff);
			radiobutton2.setChecked(true);
			break;
		case R.id.radiobutton1:
			cxlx = "gnjg";
			title = getString(R.string.flightDomesticArrivals);
			radiobutton1.setChecked(true);
			break;
		case R.id.radiobutton4:
			cxlx = "gjlg";
			title = getString(R.string.flightInternationalTakeOff);
			radiobutton4.setChecked(true);
			break;
		case R.id.radiobutton3:
			cxlx = "gjjg";
			title = getString(R.string.flightInternationalArrival);
			radiobutton3.setChecked(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click; only the three search cases start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// Filtered query: sends _cxlx and _title from the type spinner plus city and HGKS, each of
		// which is empty when the spinner's first "no limit" entry is selected.
		case R.id.txtFlightQuery:
			//航班查询
			intent.setClass(FlightMainActivity.this, FlightSearchActivity.class);
			intent.putExtra("title", _title);
			intent.putExtra("cxlx", _cxlx);
			intent.putExtra("city", city);
			intent.putExtra("HGKS", HGKS);
			startActivity(intent);
			break;
		case R.id.txtFlightQueryByNo:
			//航班号查询
			if(etxtFlightNo.getText().toString().trim().equals("")){
				Toast.makeText(FlightMainActivity.this, R.string.flightNumHint, Toast.LENGTH_LONG).show();
				break;
			}
			HBH = etxtFlightNo.getText().toString().trim();
			intent.setClass(FlightMainActivity.this, FlightSearchActivity.class);
			intent.putExtra("title", _title);
			intent.putExtra("cxlx", _cxlx);
			intent.putExtra("HBH", HBH);
			startActivity(intent);
			break;
		case R.id.radiobutton2:
			//国内起飞
			showCheckBar(R.id.radiobutton2);
			break;
		case R.id.radiobutton1:
			//国内到港
			showCheckBar(R.id.radiobutton1);
			break;
		case R.id.radiobutton4:
			//国际起飞
			showCheckBar(R.id.radiobutton4);
			break;
		case R.id.radiobutton3:
			//国际到港
			showCheckBar(R.id.radiobutton3);
			break;
		// Predefined search: uses cxlx and title from the radio buttons, not from the type
		// spinner, and sends no city, airline or flight number.
		case R.id.btnFlightSearch:
			intent.setClass(FlightMainActivity.this, FlightSearchActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("cxlx", cxlx);
			startActivity(intent);
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		}
	}

	/**
	 * Called only from RequestTypeTask with a non-empty list, so getItem(0) exists.
	 */
	private void fillTypeAdapter(List<Object> list) {
		typeAdapter = new FlightSpTypeAdapter(this);
		typeAdapter.setmList(list);
		spFlightType.setAdapter(typeAdapter);
		spFlightType.setSelection(0, true);
		// 如果没有选择，默认值
		FlightTypeInfo firstTypeInfo = (FlightTypeInfo) typeAdapter.getItem(0);
		_cxlx = firstTypeInfo.getTValue() == null ? "" : "" + firstTypeInfo.getTValue();
		_title = firstTypeInfo.getTitle() == null ? "" : "" + firstTypeInfo.getTitle();

		// Both requests read _cxlx, so they start only after it has been set above.
		new RequestCityTask().execute();
		new RequestCompanyTask().execute();
		// Each selection replaces _cxlx and _title and refetches both lists for the new type; an
		// exception from the item lookup is reported to MobileProbe instead of propagating.
		spFlightType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				try {
					FlightTypeInfo info = (FlightTypeInfo)typeAdapter.getItem(position);

					_cxlx = ""+info.getTValue();
					_title = ""+info.getTitle();
					new RequestCityTask().execute();
					new RequestCompanyTask().execute();

				} catch (Exception e) {
					MobileProbe.onError(FlightMainActivity.this,e.getMessage());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	/**
	 * Builds the city spinner with the "城市(不限)" placeholder at index 0. For null or empty input a
	 * one-item list is created; otherwise the placeholder replaces the first returned element
	 * (set, not insert), so a five-entry result still shows five rows.
	 */
	private void fillCityAdapter(List<Object> list){
		FlightCityInfo defaultCityInfo = new FlightCityInfo();
		defaultCityInfo.setCityTitle("城市(不限)");
		if(list==null||list.size()==0)
		{
			list = new ArrayList<Object>();
			list.add(defaultCityInfo);
		}else {
			list.set(0, defaultCityInfo);
		}

		final FlightSpCityAdapter adapter = new FlightSpCityAdapter(this);
		adapter.setFillTag(0);
		adapter.setmList(list);
		spFlightCity.setAdapter(adapter);
		spFlightCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				FlightCityInfo info = (FlightCityInfo) adapter.getItem(position);
				// Position 0 is the placeholder, so city becomes "", meaning no city filter.
				city = position==0?"":""+info.getCityTitle();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Same pattern as the city spinner, but with fill tag 1 and the placeholder inserted ahead of
	 * the results, so a five-entry result shows six rows.
	 */
	private void fillHKGSAdapter(List<Object> list){
		FlightCityInfo defaultCityInfo = new FlightCityInfo();
		defaultCityInfo.setHKGSTitle("航空公司(不限)");
		if(list==null||list.size()==0)
		{
			list = new ArrayList<Object>();
			list.add(defaultCityInfo);
		}else {
			list.add(0, defaultCityInfo);
		}
		final FlightSpCityAdapter adapter = new FlightSpCityAdapter(this);
		adapter.setFillTag(1);
		adapter.setmList(list);
		spFlightName.setAdapter(adapter);
		spFlightName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				FlightCityInfo info = (FlightCityInfo) adapter.getItem(position);
				// Position 0 clears the airline filter.
				HGKS = position==0?"":""+info.getHKGSTitle();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	// ================================webservice=================================
	/**
	 * 航班类型
	 */
	private class RequestTypeTask extends AsyncTask<String, String, List<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected List<Object> doInBackground(String... params) {
			// The type list takes no parameters, and its items are built as FlightTypeInfo.
			return dataSubmitUtil.getWebServiceData(null, FlightTypeInfo.class, "getCXLX");
		}
		@Override
		protected void onPostExecute(List<Object> result) {
			// On a null or empty result the type spinner stays empty and no city or airline
			// request is made, leaving _cxlx as "".
			if(result!=null && result.size() > 0){
				fillTypeAdapter(result);
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * 城市
	 */
	private class RequestCityTask extends AsyncTask<String, String, List<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected List<Object> doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.clear();
			// Sends the query type current when the task runs, so the server returns cities for
			// that type.
			map.put("cxlx", _cxlx);

			return dataSubmitUtil.getWebServiceData(map,FlightCityInfo.class, "getAirCity");
		}
		@Override
		protected void onPostExecute(List<Object> result) {
			// A null or empty result still rebuilds the spinner, with only the placeholder entry.
			super.onPostExecute(result);
			// 显示航班城市列表
			fillCityAdapter(result);
		}
	}
	/**
	 * 航空公司
	 */
	private class RequestCompanyTask extends AsyncTask<String, String, List<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected List<Object> doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.clear();
			map.put("cxlx", _cxlx);
			return dataSubmitUtil.getWebServiceData(map, FlightCityInfo.class, "getHGKS");
		}
		@Override
		protected void onPostExecute(List<Object> result) {
			// As with cities, a failed or empty fetch leaves only the "no limit" airline entry.
			super.onPostExecute(result);
			// 航空公司列表
			fillHKGSAdapter(result);
			
		}
	}
}
