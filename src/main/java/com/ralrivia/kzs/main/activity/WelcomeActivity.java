/*
 * Launch screen that prepares shared state, fetches the home data and then opens the next screen.
 * onCreate saves the screen size, records whether this is the first launch, sets up the
 * web-service header and may start the push service. onResume checks airplane mode and
 * connectivity and, when online, starts RequestDataTask unless one is still running. The task arms
 * an 8-second timer whose message reaches mHandler. mHandler shows a poor-network dialog, or while
 * paused defers it through timeoutPending to the next onResume. When the three requests finish,
 * onPostExecute routes to one of three activities and closes this one.
 */
package com.ralrivia.kzs.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.ralrivia.org.base.NetBaseActivity;
import com.ralrivia.org.push.MessageService;
import com.ralrivia.org.utils.MessageAlertUtil;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.AdvertInfo;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;
import com.ralrivia.wirelessqd.entity.WeatherInfo;
import com.ralrivia.wirelessqd.utils.IndexHelper;
import com.ralrivia.wirelessqd.utils.LoadingUtils;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.ralrivia.wirelessqd.webservice.WebServiceHelper;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivia.kzs.activity.NoviceGuideActivity;
import net.ralrivia.kzs.activity.OverLodingActivity;
import net.ralrivia.kzs.activity.R;

public class WelcomeActivity extends NetBaseActivity {
	/**
	 * Single timer for the request timeout. Once it is cancelled in onDestroy or by the timeout
	 * dialog it cannot schedule again, and the exception schedule then throws lands in the catch
	 * in onPreExecute.
	 */
	private Timer mTimer = new Timer();// 时间控制器
	/**
	 * Message code the timer posts to mHandler; it must stay equal to the 0 sent by timerTask.
	 */
	private final int POORNETWORK = 0;		//网络差
	private ShareUtils shareUtils;
	private MainApplication application;
	private WebRequestDataUtil requestUtils;
	/**判断是否是第一次登录**/
	private int install = -1;
	/**
	 * Kept so onResume can skip starting a second request while one runs, and so onDestroy can
	 * cancel it.
	 */
	private RequestDataTask requestTask;
	/**
	 * Set in onPause and cleared in onResume; the handler reads it to decide whether a dialog may
	 * be shown now.
	 */
	private boolean isPaused;
	/**
	 * Remembers a timeout that fired while paused, so onResume shows the poor-network dialog once
	 * on return.
	 */
	private boolean timeoutPending;
	/**8秒**/
	private static final int MAXRQUESTTIME = 8000;
	private static final String Tag = "WelcomeActivity";
	// 启动定时器，用于请求超时控制
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts POORNETWORK (0) to mHandler and
			// leaves the dialog to the main thread.
			mHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * 按返回键操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and then ends the process; the method returns false for every
		// key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			System.exit(0);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
		isPaused = true;
		if (mHandler != null) {
			// Drops a timeout message that is queued but not yet handled, so it neither shows a
			// dialog nor sets timeoutPending.
			mHandler.removeMessages(POORNETWORK);
			mHandler.removeCallbacks(timerTask);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Cancelling the timer stops a timeout still due after the screen is gone, the running
			// task is cancelled with interruption, and the empty catch keeps teardown from
			// failing.
			mTimer.cancel();
			if(requestTask != null){
				requestTask.cancel(true);
			}
			mTimer = null;
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
		isPaused = false;
		// A timeout that arrived while paused is shown now, before the network checks below.
		if (timeoutPending) {
			timeoutPending = false;
			requestTimeoutMsg(R.string.poorNetworkAlter);
		}
		// In airplane mode no request starts; pressing the dialog button closes the screen.
		if(NetUtils.isAirplaneMode(this)){
			MessageAlertUtil.AlertMessage(this, R.string.alterTitle,getResources().getString(R.string.airModeAlter), R.drawable.icon,R.string.dialogPositive, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}else{
			if(NetUtils.isNetworkAvailable(this)){
				// A new task is made only when none exists or the last one has finished, since an
				// AsyncTask runs once and a resume during a request must not start a second one.
				if(requestTask == null || requestTask.getStatus() == AsyncTask.Status.FINISHED){
					LoadingUtils.getInstance(this).startLoading();
					requestTask = new RequestDataTask();
					requestTask.execute();
				}
			}else{
				// Offline: the dialog lets the user open wireless settings, and coming back from
				// there calls onResume again, which repeats this check.
				alertNetwork();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		setContentView(R.layout.activity_welcome);
		shareUtils = ShareUtils.getInstance(this);
		//获取MainApplication
		application = MainApplication.getAppInstance();
		application.setInActivity(true);
		
		// Screen size in pixels is stored in ShareUtils under screenWidth and screenHeight.
		shareUtils.setIntValues("screenWidth", display.widthPixels);
		shareUtils.setIntValues("screenHeight", display.heightPixels);
		// A stored -1 is taken as no earlier launch. First launch: -1 leads to pushState true,
		// firstInstall 1 and install 1. Second launch: reads 1, stores 0, and install becomes 0.
		install = shareUtils.getIntValues("firstInstall");
		if(install == -1){
			shareUtils.setBooleanValues("pushState", true);
			shareUtils.setIntValues("firstInstall", 1);
			install = 1;
		}else{
			shareUtils.setIntValues("firstInstall", 0);
			install = 0;
		}
		//初始化WS鉴定信息
		WebServiceHelper.initSoapHeaderParam(this);
		// On the first launch pushState was just set true, so the push service starts; on later
		// launches it follows the stored value.
		if(shareUtils.getBooleanValues("pushState")){
			Log.v("STEVEN", "推送执行了");
			startService(new Intent(this,MessageService.class));
		}
		// Must be set here, before onResume starts RequestDataTask, because doInBackground calls
		// it.
		requestUtils = WebRequestDataUtil.getInstance(this);
	}

	/**
	 * Runs the home-page requests off the main thread and then routes to the next screen;
	 * onPreExecute arms the timeout on the main thread before the work starts.
	 */
	private class RequestDataTask extends AsyncTask<String, Integer, ArrayList<Object>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				mTimer.schedule(timerTask,MAXRQUESTTIME);
			}catch(Exception e){
				
			}
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			//主页数据请求
			ArrayList<Object> list = requestUtils.getWebServiceData(null, IndexMainEntity.class, "HomeModuleControl");
			// The module list is compared only when the request returned items; a null or empty
			// list skips the comparison and is still returned.
			if(list != null && list.size() > 0){
				IndexHelper.getInstance().compareData(WelcomeActivity.this, list);
			}
			HashMap<String,Object> hashMaps = new HashMap<String,Object>();
			hashMaps.put("showId", "1");
			// Advert and weather results go into IndexHelper's static fields rather than into the
			// return value.
			IndexHelper.advertList = requestUtils.getWebServiceData(hashMaps,AdvertInfo.class,"GetNewsTopList");
			// With no saved city, a fixed default code is stored and then used for the weather
			// request below.
			if(shareUtils.getStringValues("cityCode").equals("")){
				shareUtils.setStringValues("cityCode", "101120201");
			}
			HashMap<String,Object> _hashMap = new HashMap<String,Object>();
			_hashMap.put("code", shareUtils.getStringValues("cityCode"));
			IndexHelper.weathreList = requestUtils.getWebServiceData(_hashMap,WeatherInfo.class,"SearchCityForWeatherInfo");
			// onPostExecute does not read this list; routing depends only on stored values.
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// A non-empty welcomeName goes to OverLodingActivity. Otherwise install 0 goes to
			// IndexActivity, and 1 or -1 goes to NoviceGuideActivity. For example, a second launch
			// with no welcomeName has install 0 and opens IndexActivity.
			Boolean findResult = shareUtils.getStringValues("welcomeName").equals("") ?  false : true;
			Intent i = new Intent();
			if(findResult){
				i.setClass(WelcomeActivity.this, OverLodingActivity.class);
			}else{
				if(install != -1 && install != 1){
					i.setClass(WelcomeActivity.this, IndexActivity.class);
				}else{
					i.setClass(WelcomeActivity.this, NoviceGuideActivity.class);
				}
			}
			startActivity(i);
			// The timer keeps running after this until onDestroy cancels it.
			finish();
		}
		}
	
	/**
	 * Poor-network dialog: the positive button cancels the timer and keeps waiting for the running
	 * request, and the negative one closes the screen.
	 */
	private void requestTimeoutMsg(int msgId){
		new AlertDialog.Builder(this).setTitle(
				R.string.alterTitle)
				.setMessage(msgId)
				.setIcon(R.drawable.icon)
				.setPositiveButton(R.string.dialogPositive,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								mTimer.cancel();
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.dialogNegative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								finish();
							}
						}).show();
	}
	
	
	/**
	 * No-network dialog: one button opens wireless settings and leaves this screen open; the other
	 * clears IndexHelper's index and advert lists and kills the process.
	 */
	private void alertNetwork(){
		new AlertDialog.Builder(this)
		.setTitle(R.string.alterTitle)
		.setMessage(R.string.netUnavailable)
		.setNegativeButton(R.string.strSetting,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
					}
				})
		.setPositiveButton(R.string.dialogNegative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						IndexHelper.indexList = null;
						IndexHelper.advertList = null;
						android.os.Process
						.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}).show();
	}
	
	/**
	 * 通过handle来进行超时相关处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// While paused the dialog is not built; the flag carries it to onResume.
			case POORNETWORK:
				if (isPaused) {
					timeoutPending = true;
				} else {
					requestTimeoutMsg(R.string.poorNetworkAlter);
				}
				break;
			}
		}
	};
}
