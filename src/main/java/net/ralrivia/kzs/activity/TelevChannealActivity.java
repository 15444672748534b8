/*
 * Shows one TV channel's weekly programme guide and lets the user start its live stream. onCreate
 * reads the channel extras and today's weekday in initData, then init binds the views and checks
 * the radio button for that day, which goes through onCheckedChanged to loadTelevPro. Each load
 * runs a RequestDataTask that asks the "LiveInfo" service for the selected channelId and weekDays,
 * then fills the shared adapter on the UI thread. The play button hands televM3u8 to the live
 * player and reports the view on a separate thread through liveCount.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.NetImageView;
import com.ralrivia.wirelessqd.adapter.TelevProAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.TelevProgramInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 电视频道
 * 
 */
public class TelevChannealActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RelativeLayout rlayProgress;
	private RadioGroup radoTVGroup;
	private ListView myListView;
	private ImageView ivPlayTvChannela;
	private RequestDataTask dataTask;
	private WebRequestDataUtil dataSubmitUtil;
	private Bundle _mBundle;

	private TelevProAdapter adapter;
	/**
	 * Day index from 0 to 6 with Sunday as 0; it is both the radio child index and the weekDay
	 * value sent to the service.
	 */
	private int weekDays;
	private static final String Tag = "TelevChannealActivity";
	private String channelId;
	private String televM3u8;
	private String televName;
	private String televIconUrl;
	private boolean DEBUG = false;
	private NetImageView ivTVChannelIcon;
	private TextView txtTVChannelName;

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}

	/**
	 * 返回键结束当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page and still passes the event on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DEBUG) {
			Log.d(Tag, "oncreate");
		}
		setContentView(R.layout.activity_tvprogramme_guide);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		_mBundle = getIntent().getExtras();
		adapter = new TelevProAdapter(this);
		// initData must run before init, because init shows televIconUrl and televName and checks
		// the radio button at index weekDays.
		initData();
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) this.findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) this.findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) this.findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.televProgram);
		ivTVChannelIcon = (NetImageView) findViewById(R.id.ivTVChannelIcon);
		ivTVChannelIcon.setImageUrl(televIconUrl);
		txtTVChannelName = (TextView) findViewById(R.id.txtTVChannelName);
		txtTVChannelName.setText(televName);
		ivPlayTvChannela = (ImageView) findViewById(R.id.ivPlayTvChannela);
		ivPlayTvChannela.setOnClickListener(this);

		rlayProgress = (RelativeLayout) this.findViewById(R.id.rlayProgress);
		radoTVGroup = (RadioGroup) this.findViewById(R.id.radoTVGroup);
		// The listener is set before the check below, so checking today's button changes the
		// selection, calls onCheckedChanged and starts the first load.
		radoTVGroup.setOnCheckedChangeListener(this);
		// If weekDays has no matching child, or the child is not a RadioButton, the exception is
		// dropped and no day is checked, so nothing loads until the user picks one.
		try {
			((RadioButton) radoTVGroup.getChildAt(weekDays)).setChecked(true);
		} catch (Exception e) {
		}
		myListView = (ListView) this.findViewById(R.id.myListView);
		
		myListView.setAdapter(adapter);
	}

	private void loadTelevPro() {
		if (DEBUG) {
			Log.d(Tag, "修改时间为：" + weekDays + "   请求数据");
		}
		if (NetUtils.isNetworkAvailable(this)) {
			// Cancelling the running task keeps an older day's result off the list, since
			// AsyncTask skips onPostExecute for a cancelled task.
			if (dataTask != null) {
				dataTask.cancel(true);
			}
			dataTask = new RequestDataTask();
			dataTask.execute();
		} else {
			// Without a network the progress overlay is hidden and the list keeps whatever it
			// showed before.
			rlayProgress.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// A missing bundle gives empty strings, but a bundle that lacks a key gives null from
		// getString.
		channelId = _mBundle == null ? "" : _mBundle.getString("channelId");
		televM3u8 = _mBundle == null ? "" : _mBundle.getString("televM3u8");
		televName = _mBundle == null ? "" : _mBundle.getString("televName");
		televIconUrl = _mBundle == null ? "" : _mBundle.getString("televIconUrl");
		if (DEBUG) {
			Log.d(Tag, "收到的参数：channelId： " + channelId + "  televM3u8 ：" + televM3u8
					+ "    televName  :  " + televName + "    televIconUrl: " + televIconUrl);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the
		// 0-based index; on a Wednesday, 4 - 1 = 3 selects the fourth radio button.
		weekDays = cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivPlayTvChannela:
			if (DEBUG) {
				Log.d(Tag, "直播播放：  televM3u8 ： " + televM3u8 + "   televName : " + televName);
			}
			toLivePalyer(televM3u8, televName);
			liveCount();
			break;
		case R.id.txtTitleLeft:
			this.finish();
			break;
		case R.id.txtTitleRight:
				Intent intent=new Intent(this,IndexActivity.class);
				startActivity(intent);
				finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button maps to its index in the same 0 to 6 scheme as initData; an unknown id keeps
		// the current day but still reloads.
		switch (checkedId) {
		case R.id.radioSunday:
			weekDays = 0;
			break;
		case R.id.radioMonday:
			weekDays = 1;
			break;
		case R.id.radioTuesday:
			weekDays = 2;
			break;
		case R.id.radioWednesday:
			weekDays = 3;
			break;
		case R.id.radioThursday:
			weekDays = 4;
			break;
		case R.id.radioFriday:
			weekDays = 5;
			break;
		case R.id.radioStaturday:
			weekDays = 6;
			break;

		default:
			break;
		}
		loadTelevPro();
	}

	/**
	 * 开启新线程进行直播统计
	 * 
	 */
	private void liveCount() {
		// The statistics call runs off the UI thread and its result is ignored, so its outcome
		// does not hold up playback.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> hashMaps = new HashMap<String, Object>();
				hashMaps.put("requestId", channelId);
				// 传入的参数为 requestId
				dataSubmitUtil.getWebServiceData(hashMaps, "LiveInfoStatistics");
			}
		}).start();
	}

	private class RequestDataTask extends AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 开启加载动画
			rlayProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			// channelId and weekDays are read when the task runs on its worker thread, so the
			// request uses the day selected at that moment.
			hashMap.put("requestId", channelId);
			hashMap.put("weekDay", weekDays + "");
			if (DEBUG) {
				Log.d(Tag, "请求服务器的数据参数  地址： LiveInfo    requestId :  " + channelId + "  weekDay : "
						+ weekDays);
			}
			// 默认去电视节目列表的接口
			return dataSubmitUtil.getWebServiceData(hashMap, TelevProgramInfo.class, "LiveInfo");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// 关闭加载动画
			rlayProgress.setVisibility(View.GONE);
			if (adapter != null) {
				// The old rows are cleared first, so an empty or null result leaves an empty list
				// plus the no-data toast rather than the previous day's programmes.
				adapter.clear();
			}
			if (result != null && result.size() > 0) {
				adapter.setList(result, true);
			} else {
				// 当数据为空的时候显示
				showToast(R.string.noData);
			}
			super.onPostExecute(result);
		}

	}
}
