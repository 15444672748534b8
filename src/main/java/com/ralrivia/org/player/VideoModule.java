/*
 * Plays a video in landscape from the "url" intent extra, with auto-hiding top, bottom and control
 * bars, skip and seek controls, a vertical volume bar and a saved choice between full and reduced
 * frame size. onCreate wires every view, starts loading through initialize, and has a Timer ask
 * myHandler to show the bars after 500 ms. When the video is prepared, the listener sets the
 * duration, starts the once-a-second progress loop and enables seeking; completion or the back key
 * finishes the activity. Bar and progress updates all go through myHandler, and a URL containing
 * "rtsp" turns off seeking, skipping and pausing.
 */
package com.ralrivia.org.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.ralrivia.kzs.activity.R;

/**
 * 视频播放界面
 */

public class VideoModule extends Activity implements OnClickListener {

    //音乐控制
    private AudioManager mAudioManager;
    /**
     * current is the music-stream volume read before onCreate overrides it; maxvolume becomes the
     * maximum of the volume bar, so bar progress maps one-to-one onto stream volume steps.
     */
    private int current, maxvolume;
    private ProgressBar videoProgressBar;
    private SeekBar_Vertical seekBarVertical_volume;
    /**
     * The message codes myHandler switches on; TIME and TIME1 are the 2000 ms and 5000 ms hide
     * delays that hideControllerDelay picks with 1 and 2.
     */
    private final static int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLER = 1;
    private static final int SHOW_CONTROLER = 2;
    private static final int TIME = 2000;
    private static final int TIME1 = 5000;
    private int screenWidth;// 屏幕分辨率
    private int screenHeight;
    private RelativeLayout rlTopBarlayout;
    private RelativeLayout rlBottomBarlayout;
    private RelativeLayout rlPlayerControlLayout;
    private RelativeLayout rlvideoloadlayout;
    private FrameLayout videoFramelayout;
    private static final int HIDE_PROGRESS = 3;
    private VideoView videoView = null;// 播放视频布局
    private ImageButton ibBefore = null;// 后退
    private ImageButton ibPlayer = null;// 播放
    private ImageButton ibAfter = null;// 快进
    private SeekBar seekBar = null;
    private TextView durationTextView = null;// 总时长
    private TextView playedTextView = null;// 已播放时间
    private TextView title;// 视频名字
    private GestureDetector mGestureDetector = null;// 声明手势变量
    /**
     * Kept in step by showController and hideController, and read by the single-tap handler to
     * decide whether to show or hide the bars.
     */
    private boolean isPopWindows = false;// 控制栏是否显示
    /**
     * Stays false until onPrepared, so the rewind, play and forward buttons do nothing before the
     * video is ready.
     */
    private boolean isPrepare = false;
    /**
     * Tracks the play button's state; it flips on each click and onResume sets it back to true
     * after restarting playback.
     */
    private boolean isPlaying = true;
    private int defaultVolume = 5;// 默认声音
    private String playname;// 传送的播放名字
    private ImageButton screenButton;// 返回
    private ImageButton ibPlayerScale;
    private SharedPreferences audioSharedPreferences;
    private boolean mIsFullScreen = true;// 是否全屏
    /**
     * The "Screen" preference stores 1 for the reduced size and 0 for full, the same numbers as
     * these constants; a missing value reads as 0.
     */
    private static final int SCREEN_FULL = 0;
    private static final int SCREEN_DEFAULT = 1;// 默认显示屏
    private String shareName = "Screen";
    private String shareKey = "screen_status";
    private SharedPreferences sharedScreen;
    /**
     * The Timer runs task on its own thread, so task only sends a message and leaves the view
     * changes to myHandler.
     */
    Timer timer = new Timer();

    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = SHOW_CONTROLER;
            myHandler.sendMessage(message);
        }
    };

    /**
     * The Handler binds to the looper of the thread building the activity, the UI thread, so every
     * case may touch views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This message re-posts itself once a second, so progress keeps refreshing until
                // onPause or onDestroy removes it. Worked example: position 3725000 ms gives
                // i=3725, hour=1, minute=62%60=2, second=5, shown as "01:02:05".
                case PROGRESS_CHANGED:// 更新播放进度
                    // Each tick hides the loading layout, so it disappears on the first progress
                    // update after preparation.
                    rlvideoloadlayout.setVisibility(View.GONE);
                    int position = videoView.getCurrentPosition();
                    seekBar.setProgress(position);
                    int i = position / 1000;
                    int hour = i / 60 / 60;
                    int minute = i / 60;
                    int second = i % 60;
                    minute %= 60;
                    playedTextView.setText(String.format("%02d:%02d:%02d", hour, minute, second));
                    // 循环更新
                    myHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                    break;
                case HIDE_CONTROLER:// 隐藏
                    hideController();
                    break;
                case SHOW_CONTROLER:// 显示
                    // The bars stay up until a HIDE_CONTROLER message or a tap hides them; any
                    // further queued show messages (code 2) are dropped.
                    showController();
                    // 隐藏停留
                    if (myHandler.hasMessages(2)) {
                        myHandler.removeMessages(2);
                    }
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }

    };

    private int playedTime = 0;// 已播放的时间
    /**
     * Set from the URL in onCreate; when true, the skip buttons, play button and seek bar return
     * early, and onPause finishes the activity instead of saving a position.
     */
    private boolean rtsp = false;
    /**
     * Only onPrepared sets this, so a drag before preparation never seeks.
     */
    private boolean seek = false;

    /**
     * 生命周期----onCreate()
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.video_module_activity);

        // 播放加载动画
        rlvideoloadlayout = (RelativeLayout) findViewById(R.id.rlvideoloadlayout);
        // 播放顶部布局
        rlTopBarlayout = (RelativeLayout) findViewById(R.id.rlTopBarlayout);
        // 播放底部布局
        rlBottomBarlayout = (RelativeLayout) findViewById(R.id.rlBottomBarlayout);
        // 播放控制布局
        rlPlayerControlLayout = (RelativeLayout) findViewById(R.id.rlPlayerControlLayout);
        // 播放布局
        videoFramelayout = (FrameLayout) findViewById(R.id.videoFramelayout);
        // 接收video的名字传递过来的信息
        playname = this.getIntent().getStringExtra("playname");

        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // These pixel sizes are the only inputs setVideoScale uses to size the frame.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 获取当前声音大小
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxvolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取最大音乐音量
        // The stream is forced to defaultVolume (5); the earlier reading stays in current and
        // seeds the volume bar below.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, defaultVolume, 4);
        // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏

        // 滚动条
        seekBarVertical_volume = (SeekBar_Vertical) findViewById(R.id.sbvvolume);
        seekBarVertical_volume.setOnSeekBarChangeListener(new SeekBarChangEvent());
        //设置最大的音量
        seekBarVertical_volume.setMax(maxvolume);

        // 偏好设置保存当前声音大小,调用系统值
        audioSharedPreferences = this.getSharedPreferences("audio", MODE_PRIVATE);
        // Only a negative reading consults the stored "audio" value; if none is stored (-1), 5 is
        // used and saved.
        int audioprogress = current;
        if (audioprogress < 0) {
            int progress = audioSharedPreferences.getInt("audio", -1);
            if (progress < 0) {
                audioprogress = defaultVolume;
                saveAudio(audioprogress);
            }
        }
        //设置进度
        seekBarVertical_volume.setProgress(audioprogress);
        // 后退5秒
        ibBefore = (ImageButton) findViewById(R.id.ibBefore);
        // Each of the three buttons first cancels any pending hide and re-arms a 5 s hide, so the
        // bars stay up while the user keeps pressing. Rewind needs at least 5000 ms played: at
        // 3000 ms nothing happens rather than jumping to 0.
        ibBefore.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isPrepare) {
                    if (myHandler.hasMessages(HIDE_CONTROLER)) {
                        myHandler.removeMessages(HIDE_CONTROLER);
                    }
                    hideControllerDelay(2);
                    if (videoView.isPlaying()) {
                        if (rtsp) {
                            return;
                        }
                        int mtime = videoView.getCurrentPosition();// 保存当前播放时间
                        if (videoView.getCurrentPosition() - 5000 >= 0) {
                            videoView.seekTo(mtime - 5000);
                        }
                    }
                }
            }
        });
        // 播放或暂停
        ibPlayer = (ImageButton) findViewById(R.id.ibPlayer);
        // For rtsp streams the hide is re-armed but play and pause are refused; otherwise the icon
        // shows the action the next click will take.
        ibPlayer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isPrepare) {
                    if (myHandler.hasMessages(HIDE_CONTROLER)) {
                        myHandler.removeMessages(HIDE_CONTROLER);
                    }
                    hideControllerDelay(2);
                    if (rtsp) {
                        return;
                    }
                    if (isPlaying) {
                        videoView.pause();
                        ibPlayer.setImageResource(R.drawable.player_play);
                    } else {
                        videoView.start();
                        ibPlayer.setImageResource(R.drawable.player_pause);
                    }
                    isPlaying = !isPlaying;
                }
            }
        });
        // 快进5秒
        ibAfter = (ImageButton) findViewById(R.id.ibAfter);
        // Forward is ignored when it would pass the end: with a 60000 ms duration at 57000 ms,
        // 62000 > 60000, so no seek.
        ibAfter.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isPrepare) {
                    if (myHandler.hasMessages(HIDE_CONTROLER)) {
                        myHandler.removeMessages(HIDE_CONTROLER);
                    }
                    hideControllerDelay(2);
                    if (videoView.isPlaying()) {
                        if (rtsp) {
                            return;
                        }
                        int mtime = videoView.getCurrentPosition();// 保存当前播放时间
                        if (videoView.getCurrentPosition() + 5000 <= (videoView.getDuration())) {
                            videoView.seekTo(mtime + 5000);
                        }
                    }
                }
            }
        });

        // 进度条监听
        seekBar = (SeekBar) findViewById(R.id.Play_Seekbar);
        // Enabled in onPrepared once its maximum is the duration in milliseconds.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            // fromUser is false for the setProgress calls of the progress loop, so those updates
            // never seek the video.
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                if (fromUser && seek) {
                    if (rtsp) {
                        return;
                    }
                    videoView.seekTo(progress);
                }
            }

            // While a drag is in progress the bars cannot auto-hide; releasing re-arms the 5 s
            // hide.
            public void onStartTrackingTouch(SeekBar bar) {
                if (myHandler.hasMessages(HIDE_CONTROLER)) {
                    myHandler.removeMessages(HIDE_CONTROLER);

                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                hideControllerDelay(2);

            }

        });

        // 时间与视频名字
        durationTextView = (TextView) findViewById(R.id.totaltime);
        playedTextView = (TextView) findViewById(R.id.Playingtime);
        title = (TextView) findViewById(R.id.tvPlayerTitle);

        title.setText(playname);

        // 返回按钮
        screenButton = (ImageButton) findViewById(R.id.Imagestretch);
        screenButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VideoModule.this.finish();
            }
        });

        // The view is sized by its parent frame; setVideoScale resizes videoFramelayout, not this
        // view.
        videoView = new VideoView(this);
        FrameLayout.LayoutParams Param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        videoFramelayout.addView(videoView, Param);

        // A double tap is consumed and does nothing; a single tap toggles the bars, and it fires
        // only once the double-tap window has passed.
        mGestureDetector = new GestureDetector(this,
                new SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (isPopWindows) {
                            hideController();
                        } else {
                            isPopWindows = true;
                            showController();
                        }
                        return true;
                    }

                });

        // With no extras or no "url" entry, url stays null: nothing is loaded and rtsp stays
        // false.
        Intent video = this.getIntent();
        String url = null;
        Bundle bundle = video.getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }

        // This is a substring test, so "rtsp" anywhere in the URL counts, not just as the scheme.
        if (url != null && url.contains("rtsp")) {
            rtsp = true;
        }
        // 延迟显示控制栏
        timer.schedule(task, 500);
        if (url != null) {
            initialize(url);
        }
        // 视频播放监听
        videoView.setOnPreparedListener(new OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // This runs after the saved scale preference was applied in onCreate, so a
                // prepared video keeps the size that is currently shown.
                setVideoScale(mIsFullScreen ? SCREEN_FULL : SCREEN_DEFAULT);// 设置视频全屏
                // The seek bar maximum is the duration in milliseconds, so progress equals
                // playback position. Example: 125000 ms gives i=125, hour=0, minute=2, second=5,
                // shown as "00:02:05".
                int totaltime = videoView.getDuration();// 获取持续时间
                seekBar.setMax(totaltime);

                int i = totaltime / 1000;// 以秒为单位
                int hour = i / 60 / 60;
                int minute = i / 60;
                int second = i % 60;
                minute %= 60;
                durationTextView.setText(String.format("%02d:%02d:%02d", hour, minute, second));

                ibPlayer.setImageResource(R.drawable.player_pause);
                // The bars hide 5 s after the video starts unless the user interacts.
                hideControllerDelay(2);
                // The guard keeps a second preparation from starting a second one-second loop.
                if (!myHandler.hasMessages(0)) {
                    // 开始循环更新进度
                    myHandler.sendEmptyMessage(0);
                }
                videoView.start();
                // Clears the loading drawable that initialize set as the background.
                videoView.setBackgroundDrawable(null);
                isPrepare = true;
                seek = true;
                seekBar.setEnabled(true);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                VideoModule.this.finish();
            }
        });

        // Only this button is routed to the activity's own onClick.
        ibPlayerScale = (ImageButton) findViewById(R.id.ibPlayerScale);
        ibPlayerScale.setOnClickListener(this);

        // Mode 0 is MODE_PRIVATE, the same file onClick writes to.
        sharedScreen = getSharedPreferences(shareName, 0);
        int isfull = sharedScreen.getInt(shareKey, 0);
        if (isfull == 1) {
            setVideoScale(SCREEN_DEFAULT);
            ibPlayerScale.setBackgroundDrawable(getResources().getDrawable(R.drawable.player_tretch_default));
        } else {
            setVideoScale(SCREEN_FULL);
            ibPlayerScale.setBackgroundDrawable(getResources().getDrawable(R.drawable.player_tretch_full));
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view consumed; the gesture detector sees them
        // first, and the default handling runs only when it did not consume the event.
        boolean result = mGestureDetector.onTouchEvent(event);
        if (!result) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
            }
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * 设置video全屏和默认大小
     */
    private void setVideoScale(int flag) {
        switch (flag) {
            // 设置全屏
            case SCREEN_FULL:
                android.widget.RelativeLayout.LayoutParams Full_Screen = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                Full_Screen.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoFramelayout.setLayoutParams(Full_Screen);
                // Both cases assign mIsFullScreen, so the value onClick tests always matches the
                // size last applied.
                mIsFullScreen = true;
                break;
            // 设置默认大小
            case SCREEN_DEFAULT:
                // Worked example for a 1280x720 screen: mWidth = 1280/4*3 = 960 and mHeight = 720,
                // so the frame is 960x720, centred.
                int videoWidth = screenWidth;
                int videoHeight = screenHeight;
                int mWidth = screenWidth / 4 *3;
                int mHeight = screenHeight;
                if (videoWidth > 0 && videoHeight > 0) {
                    if (videoWidth * mHeight < mWidth * videoHeight) {
                        mWidth = mHeight * videoWidth / videoHeight;
                    }
                }
                RelativeLayout.LayoutParams default_Screen = new RelativeLayout.LayoutParams(mWidth, mHeight);
                default_Screen.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoFramelayout.setLayoutParams(default_Screen);
                mIsFullScreen = false;
                break;
        }
    }

    /**
     * 隐藏自动延迟
     */
    private void hideControllerDelay(int No) {
        switch (No) {
            case 1:
                myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
                break;
            case 2:
                myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME1);
                break;

            default:
                break;
        }

    }

    /**
     * 显示顶部、底部和播放控制布局
     */

    private void showController() {
        // VISIBLE and INVISIBLE only change drawing, so the bars keep their layout space and the
        // video frame does not move.
        rlTopBarlayout.setVisibility(View.VISIBLE);
        rlBottomBarlayout.setVisibility(View.VISIBLE);
        rlPlayerControlLayout.setVisibility(View.VISIBLE);

        isPopWindows = true;
    }

    /**
     * 隐藏顶部、底部和播放控制布局
     */

    private void hideController() {
        rlTopBarlayout.setVisibility(View.INVISIBLE);
        rlBottomBarlayout.setVisibility(View.INVISIBLE);
        rlPlayerControlLayout.setVisibility(View.INVISIBLE);

        isPopWindows = false;
    }

    // 视屏初始化
    private void initialize(String url) {
        // Playback is requested at once, and the loading drawable stays as the background until
        // onPrepared removes it.
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();

        Drawable drawable = (Drawable) getBaseContext().getResources().getDrawable(R.drawable.loading);
        videoView.setBackgroundDrawable(drawable);
    }

    // 暂停
    @Override
    protected void onPause() {
        // Stopping the loop avoids progress reads while paused. Non-rtsp playback saves its
        // position for onResume; an rtsp stream cannot be resumed here, so the activity finishes.
        if (myHandler.hasMessages(PROGRESS_CHANGED)) {
            myHandler.removeMessages(PROGRESS_CHANGED);
        }
        if (!rtsp) {
            playedTime = videoView.getCurrentPosition();
            videoView.pause();
            ibPlayer.setImageResource(R.drawable.player_play);
        } else {
            finish();
        }

        super.onPause();
    }

    // 重启
    @Override
    protected void onRestart() {
        // Coming back from a stopped state re-shows the bars unless a show request is already
        // queued.
        if (!myHandler.hasMessages(SHOW_CONTROLER)) {
            myHandler.sendEmptyMessage(SHOW_CONTROLER);
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    // 继续
    @Override
    protected void onResume() {
        // Resumes from the position onPause saved; on first start playedTime is 0, so playback is
        // sought to the beginning.
        if (!rtsp) {
            videoView.seekTo(playedTime);
            videoView.start();
            ibPlayer.setImageResource(R.drawable.player_pause);
            isPlaying = true;
        }

        super.onResume();
    }

    // 销毁
    @Override
    protected void onDestroy() {
        // Pending messages are removed below because the handler cases read videoView, which is
        // null from here on.
        videoView.destroyDrawingCache();
        videoView = null;
        System.gc();

        if (myHandler.hasMessages(PROGRESS_CHANGED)) {
            myHandler.removeMessages(PROGRESS_CHANGED);
        }

        if (myHandler.hasMessages(SHOW_CONTROLER)) {
            myHandler.removeMessages(SHOW_CONTROLER);
        }
        if (myHandler.hasMessages(HIDE_CONTROLER)) {
            myHandler.removeMessages(HIDE_CONTROLER);
        }
        super.onDestroy();
    }

    /**
     * 声音按钮
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back and volume keys are consumed (result true); each volume key moves the bar to
        // the level the stream actually reached, which stays inside 0..maxvolume.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {// 减小声音
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            int currentprogress = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            seekBarVertical_volume.setProgress(currentprogress);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 增强声音
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            int currentprogress = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            seekBarVertical_volume.setProgress(currentprogress);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * 保存音量
     */

    private void saveAudio(int audio) {
        // commit writes synchronously; before audioSharedPreferences is assigned in onCreate
        // nothing is saved.
        if (audioSharedPreferences != null) {
            SharedPreferences.Editor editor = audioSharedPreferences.edit();
            editor.putInt("audio", audio);
            editor.commit();
        }
    }

    class SeekBarChangEvent implements SeekBar_Vertical.OnSeekBarChangeListener {

        /**
         * -1 means no ringer mode is held; otherwise it is the mode from before the bar reached 0,
         * restored once and then cleared.
         */
        private int savedRingerMode = -1;

        public void onProgressChanged(SeekBar_Vertical VerticalSeekBar, int progress, boolean fromUser) {
            int vId = VerticalSeekBar.getId();
            if (vId == R.id.sbvvolume) {// 音量
                // The bar value is used directly as the music-stream volume, since the bar's
                // maximum is the stream maximum.
                VideoModule.this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                // Zero is never saved, so the stored value keeps the last non-zero level. Zero
                // also switches the device ringer to silent, and a later non-zero level restores
                // the ringer mode it had before.
                if (progress > 0) {
                    saveAudio(progress);
                }
                if (progress == 0) {
                    // Only the first drop to 0 records the mode, so repeated zeros do not
                    // overwrite it with silent.
                    if (savedRingerMode < 0) {
                        savedRingerMode = VideoModule.this.mAudioManager.getRingerMode();
                    }
                    VideoModule.this.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); // 静音
                } else if (savedRingerMode >= 0) {

                    VideoModule.this.mAudioManager.setRingerMode(savedRingerMode); // 普通
                    savedRingerMode = -1;
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar_Vertical VerticalSeekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar_Vertical VerticalSeekBar) {
        }

    }

    @Override
    public void onClick(View v) {
        // Toggles between the two sizes, swaps the button image and stores 1 for reduced or 0 for
        // full, which onCreate reads on the next start.
        switch (v.getId()) {
            case R.id.ibPlayerScale:
                if (mIsFullScreen) {
                    setVideoScale(SCREEN_DEFAULT);
                    ibPlayerScale.setBackgroundDrawable(getResources().getDrawable(R.drawable.player_tretch_default));
                    SharedPreferences.Editor sharedata1 = getSharedPreferences(shareName, MODE_PRIVATE).edit();
                    sharedata1.putInt(shareKey, 1);
                    sharedata1.commit();
                } else {
                    setVideoScale(SCREEN_FULL);
                    ibPlayerScale.setBackgroundDrawable(getResources().getDrawable(R.drawable.player_tretch_full));
                    SharedPreferences.Editor sharedata1 = getSharedPreferences(shareName, MODE_PRIVATE).edit();
                    sharedata1.putInt(shareKey, 0);
                    sharedata1.commit();
                }
                break;

            default:
                break;
        }
    }

}
