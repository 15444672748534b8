/*
 * Plays a stream whose address and title arrive as intent extras in a LivePlayer view, with an
 * overlay of controls and a vertical bar tied to the music stream volume. onCreate reads the
 * volume range and the screen size, initView builds the views and the Handler that hides the
 * controls, initListener attaches the buffering, time, info and error callbacks, and startplay
 * then opens the address. showControl makes the overlay visible and queues MSG_TIMEOUT so
 * hideControl runs 10 seconds later; taps on the player or the FM image toggle it. The volume keys
 * and the vertical bar both set the music stream, and the bar's listener can also silence the
 * ringer.
 */
package com.ralrivia.livesdk;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.org.player.SeekBar_Vertical;
import com.jalmedor.livePlayer.IPlayerListener;
import com.jalmedor.livePlayer.LivePlayer;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LivePlayerActivity extends Activity implements View.OnClickListener {
	 private SeekBar_Vertical seekBarVertical;
	 private RelativeLayout rlayRightBar;
	 
	 /**
	  * Intent extra keys: the stream address read in startplay and the title shown in initView.
	  */
	 public static final String PLAY_URL = "play_url";
	 public static final String PLAY_TITLE = "play_title";
	
	 private boolean DEBUG= false;
	 private static final String Tag="LivePlayerActivity";
	 // 默认认为不是FM音频
	 private boolean isFM = false;
	 private static final int MSG_TIMEOUT = 1;
	 /**
	  * Delay in milliseconds before a shown control overlay is hidden.
	  */
	 private static final int TIMEOUT_TIME = 10 * 1000;
	 /**
	  * Screen size in pixels, read once in onCreate, used for the volume bar height and the
	  * full-screen call.
	  */
	 private int mScreenHeight,mScreenWidth;
	
	 private RelativeLayout rlayContainer;
	 private ImageView ivFMPlayer;
	 private ImageButton btnPlayerBack, btnPlayerScale;
	 private TextView txtPlayTitle, txtPlayTime, txtTotalTime;
	 private SeekBar seekkBarProgress;

	 private ProgressBar progressBar;
	
	 private LivePlayer livePlayer;
		// 播放地址
		private String playUrl = "";
		// 是否处于进度条拖动
		private boolean mbInSeeking = false;
		
		/**
		 * Filled from a JSON array by initStreamItems.
		 */
		private ArrayList<String> autoStreamList= new ArrayList<String>();
		private AudioManager mAudioManager;
		private int currentVolume,maxVolume;
		private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_activity_layout);
		//增加音频操作
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
		// 最大音量与当前音量
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Writing back the current volume leaves the level as it is, while FLAG_PLAY_SOUND asks
		// for the feedback sound.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
		
		//获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth= dm.widthPixels;
		mScreenHeight= dm.heightPixels; 
		//加载等待进度
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		// Order matters: initView needs mScreenHeight and maxVolume from above, and startplay uses
		// ivFMPlayer and the listeners set up by these two calls.
		initView();
		initListener();
		startplay();
	}

	private void initView() {
		livePlayer = (LivePlayer) findViewById(R.id.livePlayer);
		rlayContainer = (RelativeLayout) findViewById(R.id.rlayContainer);
		ivFMPlayer = (ImageView) findViewById(R.id.ivFMPlayer);
		btnPlayerBack = (ImageButton) findViewById(R.id.btnPlayerBack);
		btnPlayerBack.setOnClickListener(this);
		btnPlayerScale = (ImageButton) findViewById(R.id.btnPlayerScale);
		btnPlayerScale.setOnClickListener(this);
		//标记当前是否全屏：0为非全屏，1为全屏
		btnPlayerScale.setTag(0);
		
		txtPlayTitle = (TextView) findViewById(R.id.txtPlayTitle);
		txtPlayTitle.setText(getIntent().getStringExtra(PLAY_TITLE));
		txtPlayTime = (TextView) findViewById(R.id.txtPlayTime);
		txtTotalTime = (TextView) findViewById(R.id.txtTotalTime);

		seekkBarProgress = (SeekBar) findViewById(R.id.seekkBarProgress);
		seekkBarProgress.setEnabled(false);
		
		rlayRightBar=(RelativeLayout)findViewById(R.id.rlayRightBar);
		seekBarVertical= (SeekBar_Vertical)findViewById(R.id.seekBarVertical);
		// The bar takes 618/1000 of the screen height; a 1920 px screen gives 1920 * 618 / 1000 =
		// 1186 px.
		seekBarVertical.getLayoutParams().height=(mScreenHeight*618)/1000;
		// Bar range equals the stream's volume steps, so a bar position maps straight to a volume
		// index.
		seekBarVertical.setMax(maxVolume);
		seekBarVertical.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		seekBarVertical.setProgress(currentVolume);
		
		// Created before showControl at the end of initView, which posts the first MSG_TIMEOUT to
		// it.
		mHandler= new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				if(msg.what ==MSG_TIMEOUT){
					hideControl();
				}
				super.dispatchMessage(msg);
			}
		};
		
		// 初始控制动画的显示
		livePlayer.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(isControlShowing()){
					hideControl();
				}else{
					showControl();
				}
			}});
		ivFMPlayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isControlShowing()){
					hideControl();
				}else{
					showControl();
				}
			}
		});
		showControl();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlayerBack: {
			finish();
			break;
		}
		case R.id.btnPlayerScale: {//设置全屏-全屏模式指定全屏参数
			// The tag set in initView records the mode; each tap swaps between 0 and 1 and passes
			// the new mode to doFullScreen.
			int flag= (Integer) v.getTag();
			if(flag==0){
				livePlayer.doFullScreen(1, mScreenWidth, mScreenHeight, 0);
				v.setTag(1);
			}else{
				livePlayer.doFullScreen(0, mScreenWidth, mScreenHeight, 0);
				v.setTag(0);
			}
			break;
		}
		}
	}
	private void initListener(){
		livePlayer.setOnBufferingUpdateListener(new IPlayerListener.IBufferingUpdateListener(){
			@Override
			public boolean OnBufferingUpdate(int iBufferingPercent) {
				// Below 100 percent the bar shows buffering progress and the FM image covers the
				// player when the player view is not shown; at 100 the bar goes away and the image
				// stays only for FM audio.
				if(iBufferingPercent<100){
					progressBar.setProgress(iBufferingPercent);
					if(livePlayer.isShown()){
						ivFMPlayer.setVisibility(View.GONE);
					}else{
						ivFMPlayer.setVisibility(View.VISIBLE);
					}
					
				}else{
					progressBar.setVisibility(View.GONE);
					if(isFM){
						ivFMPlayer.setVisibility(View.VISIBLE);
					}else{
						ivFMPlayer.setVisibility(View.GONE);
					}
				}
				return true;
			}});
		
		livePlayer.setOnTimeUpdateListener(new IPlayerListener.ITimeUpdateListener() {

			@Override
			public boolean OnTimeUpdate(int iCurPos, int iDuration) {
				txtPlayTime.setText(formatTimeEx(iCurPos));
				txtTotalTime.setText(formatTimeEx(iDuration));
				// The position is not pushed into the bar while mbInSeeking is set.
				if (!mbInSeeking) {
					if (iDuration <= 0) {
						seekkBarProgress.setProgress(0);
					} else {
						// Position as a percentage of duration, e.g. 30 of 120 gives 25; a
						// duration of zero or less sets 0 instead of dividing by it.
						seekkBarProgress.setProgress(100 * iCurPos / iDuration);
					}
				}
				return true;
			}
		});
		livePlayer.setOnInfoListener(new IPlayerListener.IInfoListener() {

			@Override
			public boolean OnInfo(int iInfoCode, String data) {
				// Code 1 removes the wait indicator and enables the progress bar only for a
				// seekable stream; code 2 closes the activity.
				if (iInfoCode == 1) {//准备好其它可以调用 
					if ( progressBar.isShown() ) {
						progressBar.setVisibility(View.GONE);
					}

					//是否可以暂停/快进/快退
					livePlayer.canPause();

					if (livePlayer.isSeekable() ) {
						seekkBarProgress.setEnabled(true);
					}
					
				} else if (iInfoCode == 2) {
					//异常
					finish();
				}
				return true;
			}
		});
		
		livePlayer.setOnErrorListener(new IPlayerListener.IErrorListener() {

			@Override
			public boolean OnError(int iErrorCode, String errorString) {
				// Any player error shows a toast and closes the activity.
				Toast.makeText(LivePlayerActivity.this, "播放器异常", Toast.LENGTH_LONG).show();
				finish();
				return true;
			}
		});
		
	}
	/**
	 * 开始播放
	 */
	private void startplay() {
		 playUrl = getIntent().getStringExtra(PLAY_URL);
		if ( DEBUG ){
			Log.d(Tag,"播放器收到的流地址 ： "+playUrl);
		}
		ivFMPlayer.setImageResource(R.drawable.loading);
		ivFMPlayer.setVisibility(View.VISIBLE);
		Log.v("===", "=====>"+playUrl);
		// Title and address come only from the intent; with no PLAY_URL extra the player gets
		// null.
		livePlayer.openUrl(playUrl , 0);
	}
	
	/**
	 * 判断控制条显示否
	 * @return
	 */
	private boolean isControlShowing(){
		// The controls count as showing if either the bottom container or the right bar is
		// visible.
		return (rlayContainer.isShown()||rlayRightBar.isShown());
	}
	
	/**
	 * Pads to two digits: 7 gives "07", 12 gives "12".
	 */
	public static String formatTime(int time) {
		if ( time >= 10 ) {
			return ""+time;
		}
		return "0"+time;
		
		}
	
	/**
	 * Seconds to clock text: 3725 gives 1 h, 2 min, 5 s, so "01:02:05"; 125 has no hour part and
	 * gives "02:05"; a negative value gives "--:--".
	 */
	public static String formatTimeEx( long timeSec ) {
		if ( timeSec < 0 ) {
			return "--:--";
		}
		int iHour = (int) (timeSec / 3600);
		int iMin = (int) (timeSec / 60 % 60);
		int iSec = (int) (timeSec % 60);

		String strSec = null;
		
		if ( iHour > 0 ) {
			strSec = formatTime(iHour) + ":" + formatTime(iMin)
					+ ":" + formatTime(iSec);
		} else {
			strSec = formatTime(iMin) + ":" + formatTime(iSec);
		}
		return strSec;
	}
	/**
	 * 显示隐藏的按钮
	 */
	private void showControl() {
		// Clearing first leaves at most one timeout queued.
		mHandler.removeMessages(MSG_TIMEOUT);
		if(rlayContainer.isShown()){
			// Earlier pending timeouts are removed above, so the hide comes 10 s after the latest
			// show.
			mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_TIME);
		}else{
			rlayContainer.setVisibility(View.VISIBLE);
			rlayRightBar.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_TIME);
		}
		
	}
	/**
	 * 隐藏展开的控制条
	 */
	private void hideControl() {
		// The right bar is hidden in every case, while the container is hidden only when either
		// part is visible.
		if(rlayContainer.isShown()||rlayRightBar.isShown()){
			rlayContainer.setVisibility(View.GONE);
		}
		rlayRightBar.setVisibility(View.GONE);
	}

	// <-----------------系统周期方法--------------------->
	@Override
	protected void onDestroy() {
		// Releases the player and drops a queued timeout so hideControl does not run on a
		// destroyed activity.
		livePlayer.destroy();
		mHandler.removeMessages(MSG_TIMEOUT);
		ivFMPlayer.destroyDrawingCache();
		super.onDestroy();
	}

	 @Override
	 protected void onPause() {
	 super.onPause();
	 }

	 @Override
	 protected void onResume() {
	 super.onResume();
	 }

	//	<--------------------手机按键时间方法------------------------>
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode ==  KeyEvent.KEYCODE_BACK) {
			finish();
		}else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
			// Flag 0 changes the volume without the system volume panel; the new level is copied
			// to the bar and the right bar is shown, and returning true keeps the system from also
			// handling the key.
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);  
			int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBarVertical.setProgress(volume);
			rlayRightBar.setVisibility(View.VISIBLE);
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);  
			int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBarVertical.setProgress(volume);
			rlayRightBar.setVisibility(View.VISIBLE);
			return true;
		}
		// Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化请求到的流地址
	 * 
	 * @param streams
	 */
	private void initStreamItems(String streams) {
		// The list is cleared first; a parse error ends the loop and keeps the addresses read
		// before it.
		autoStreamList.clear();
		try {
			JSONArray json = new JSONArray(streams);
			for (int i = 0; i < json.length(); i++) {
				JSONObject jo = (JSONObject) json.get(i);
				Log.v("live", "initStreamItems---->" + jo.getString("StreamAddressUrl"));
				autoStreamList.add(jo.getString("StreamAddressUrl"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// <-----------------通过进度条控制音量开始------------------->
	private SeekBar_Vertical.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar_Vertical.OnSeekBarChangeListener() {

		// Ringer mode saved when the bar reached 0; -1 means none is saved, so only the first drop
		// to 0 records it.
		private int savedRingerMode = -1;
		
		public void onStopTrackingTouch(SeekBar_Vertical VerticalSeekBar) {
		}
		
		public void onStartTrackingTouch(SeekBar_Vertical VerticalSeekBar) {
		}
		
		public void onProgressChanged(SeekBar_Vertical VerticalSeekBar, int progress, boolean fromUser) {
			// fromUser is not checked, so setProgress calls from code also set the stream volume.
			// Progress 0 also switches the ringer to silent, and a later non-zero value restores
			// the ringer mode it had before.
			if (VerticalSeekBar.getId() == R.id.seekBarVertical ) {
				// Only the volume bar is handled; the bar position is written directly as the
				// music stream volume.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				if(progress==0){
					if (savedRingerMode < 0) {
						savedRingerMode = mAudioManager.getRingerMode();
					}
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					seekBarVertical.setProgress(0);
				}else if (savedRingerMode >= 0) {
					mAudioManager.setRingerMode(savedRingerMode);
					savedRingerMode = -1;
				}
			}
		}
	};
	// <-----------------通过进度条控制音量结束------------------->

}
