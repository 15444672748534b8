/*
 * Wraps a LibVLC instance in a SurfaceView so a caller can open a stream URL, control playback and
 * receive progress, buffering, info and error callbacks. init gets the library, registers the
 * surface callback and hooks eventHandler into the EventManager. The surface callback attaches the
 * drawing surface; when the surface is lost it pauses seekable media or stops live media, and when
 * the surface returns it resumes or reopens the media. Library events arrive in
 * VideoPlayerEventHandler, which updates the shared playing, seekable, end and error flags and
 * calls the listeners. Video size reports go through setSurfaceSize and mHandler to
 * changeSurfaceSize, which sizes the view for the current display mode.
 */
package com.jalmedor.livePlayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.videolan.vlc.AudioServiceController;
import org.videolan.vlc.EventManager;
import org.videolan.vlc.LibVLC;
import org.videolan.vlc.LibVlcException;
import org.videolan.vlc.TrackInfo;
import org.videolan.vlc.WeakHandler;

public class LivePlayer extends SurfaceView {
	public static final String TAG = "LivePlayer";

	// error code
	public static final int ERROR_NONE = 0;// 没错误
	/**
	 * Of these codes, the event handler below only ever passes ERROR_NET to the error listener.
	 */
	public static final int ERROR_MEM_LOW = -1;// 系统内存不足
	public static final int ERROR_NET = -2;// 网络错误
	public static final int ERROR_DATA_ERROR = -3;// 数据错误，解析错误，服务器返回格式错误，数据协议错误等
	public static final int ERROR_UNKNOWN = -4;// 未知错误
	public static final int ERROR_UNSUPPORT = -5;// 不支持，断言实现错误等
	public static final int ERROR_INVALID_PARAM = -6;// 无效参数

	// stream type
	public static final int STREAM_TYPE_VIDEO = 0;// 视频流
	public static final int STREAM_TYPE_AUDIO = 1;// 音频流

	// info code
	public static final int INFO_PLAYER = 1;// 播放器播放
	public static final int INFO_OVER = 2;// 结束播放

	// screen mode
	public static final int SCREEN_FULL = 0;// 全屏显示，视频面积不够的以黑边显示
	public static final int SCREEN_SCALE = 1;// 按比例显示

	private static final int OVERLAY_INFINITE = 3600000;
	private static final int OVERLAY_TIMEOUT = 4000;
	/**
	 * Display modes held in mCurrentSize. doFullScreen steps through values 0 to 6 in this order,
	 * and changeSurfaceSize switches on them.
	 */
	private static final int SURFACE_BEST_FIT = 0;
	private static final int SURFACE_FIT_HORIZONTAL = 1;
	private static final int SURFACE_FIT_VERTICAL = 2;
	private static final int SURFACE_FILL = 3;
	private static final int SURFACE_16_9 = 4;
	private static final int SURFACE_4_3 = 5;
	private static final int SURFACE_ORIGINAL = 6;
	/**
	 * Message code that setSurfaceSize posts as the literal 3, so the two must stay equal for
	 * VideoPlayerHandler to act on it. It has the same value as SURFACE_FILL, but it is a message
	 * code, not a mode.
	 */
	private static final int SURFACE_SIZE = 3;

	private static final int FADE_OUT = 1;
	private static final int FADE_OUT_INFO = 4;

	private Context mContext;
	private LibVLC mLibVLC;
	private SurfaceHolder mSurfaceHolder;
	private String mPlayUrl;
	private int mSurfaceAlign; // 宽度按16字节对齐的掩码
	private int mVideoHeight;
	private int mVideoWidth;
	private int mCurrentSize = 0;
	private int mScreenHight;
	private int mScreenWidth;
	private int mSarNum;
	private int mSarDen;
	private int savedIndexPosition = -1;
	/**
	 * Set after the first surfaceChanged, which is the only point where the screen size is
	 * recorded.
	 */
	private boolean bFirst = false;
	private boolean bIsEndReached = false;
	private boolean bIsErrorOcurred = false;
	private boolean bIsSeek = false;
	/**
	 * Last reported playing time in seconds, used to filter out large forward jumps.
	 */
	private int iCurrentTimer = 0;
	private boolean mbPlayering = false;
	private boolean mCanSeekable = false; // 是否可以seek
	/**
	 * True from surfaceDestroyed until the next surfaceChanged. It tells surfaceCreated to restart
	 * playback and surfaceChanged to reattach the surface.
	 */
	private boolean mSurfaceDestroy = false;

	private final Handler eventHandler = new VideoPlayerEventHandler(this);

	private final Handler mHandler = new VideoPlayerHandler(this);

	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (format == PixelFormat.RGBX_8888)
				Log.d(TAG, "Pixel format is RGBX_8888");
			else if (format == ImageFormat.YV12)
				Log.d(TAG, "Pixel format is YV12");
			else
				Log.d(TAG, "Pixel format is other/unknown");

			if (mLibVLC == null)
				return;
			// The screen size is captured only here, on the first change, so later surface resizes
			// do not update the size that changeSurfaceSize uses.
			if (!bFirst) {
				mScreenWidth = width;
				mScreenHight = height;
				mLibVLC.attachSurface(holder.getSurface(), LivePlayer.this,
						width, height);
				bFirst = true;
			}
			// After a destroy, the new surface must be attached again. The flag is cleared here,
			// after surfaceCreated has already restarted playback.
			if (mSurfaceDestroy) {
				mLibVLC.attachSurface(holder.getSurface(), LivePlayer.this,
						width, height);
				mSurfaceDestroy = false;
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			// surfaceCreated runs before surfaceChanged, so playback restarts here while the flag
			// is still true. Seekable media was only paused and resumes; live media was stopped
			// and is reopened from its URL at position 0.
			if (mSurfaceDestroy) {
				if(isSeekable()){
					LivePlayer.this.play();
				}else{
					openUrl(mPlayUrl, 0);
				}
			}

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mLibVLC == null)
				return;
			// The surface is detached first so the library stops drawing into a surface that is
			// going away. Seekable media keeps its position by pausing; anything else is stopped.
			mLibVLC.detachSurface();
			mSurfaceDestroy = true;
			if (isSeekable())
				LivePlayer.this.pause();
			else
				if (mLibVLC != null)
					mLibVLC.stop();
		}
	};

	public LivePlayer(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public LivePlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public LivePlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	public static void initialize() {
	}

	/**
	 * 初始化播放库，分配view等
	 * 
	 * @param context
	 */
	public void init(Context context) {
		mSurfaceHolder = getHolder();
		mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
		PixelFormat info = new PixelFormat();
		PixelFormat.getPixelFormatInfo(PixelFormat.RGBX_8888, info);
		// RGBX_8888 uses 4 bytes per pixel, so the mask is 16 / 4 - 1 = 3, and aligned widths
		// become multiples of 4 pixels (16 bytes).
		int pitch = info.bytesPerPixel;
		mSurfaceAlign = 16 / pitch - 1;

		mSurfaceHolder.addCallback(mSurfaceCallback);

		// If the library cannot be created, mLibVLC stays null and the service binding and event
		// registration below are skipped. Methods that check for null then do nothing.
		try {
			mLibVLC = LibVLC.getInstance(context);
		} catch (LibVlcException e) {
			Log.d(TAG, "LibVLC initialisation failed");
			return;
		}

		// bind aidl service
		AudioServiceController.getInstance().bindAudioService(context);

		// setup listener
		final EventManager em = EventManager.getInstance();
		// eventHandler receives the library's playback events until destroy removes it.
		em.addHandler(eventHandler);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before setSurfaceSize stores a video size these defaults are 0, so the measure specs
		// decide the size, or it is 0 when unspecified.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	public void setSurfaceSize(int width, int height, int sar_num, int sar_den) {
		// A zero width or height is ignored. The resize is posted with what = 3 (SURFACE_SIZE), so
		// changeSurfaceSize runs from mHandler's queue rather than inside the caller.
		if (width * height == 0)
			return;
		// store video size
		mVideoHeight = height;
		mVideoWidth = width;
		mSarNum = sar_num;
		mSarDen = sar_den;
		Message msg = mHandler.obtainMessage(3);
		mHandler.sendMessage(msg);
	}

	/**
	 * 切换显示比例，每次调用依次切换到下一种尺寸模式，参数未使用
	 * 
	 * @param iFlag
	 * @param iMaxW
	 * @param iMaxH
	 * @param iEdgePadding
	 */
	public void doFullScreen(int iFlag, int iMaxW, int iMaxH, int iEdgePadding) {
		// Works only while playing. Each call advances mCurrentSize by one mode, wrapping from
		// SURFACE_ORIGINAL (6) back to SURFACE_BEST_FIT (0). The arguments are not read.
		if (mLibVLC == null || !mLibVLC.isPlaying())
			return;
		if (mCurrentSize < SURFACE_ORIGINAL)
			mCurrentSize++;
		else
			mCurrentSize = 0;
		changeSurfaceSize();
	}

	/**
	 * Works out the view size for the current mode from the stored screen size, the video size and
	 * the sample aspect ratio. It then sets the surface buffer to the aligned video size and
	 * applies the layout.
	 */
	private void changeSurfaceSize() {
		// get screen size
		int dw = mScreenWidth;
		int dh = mScreenHight;

		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		// Swaps the sides so the longer one follows the current orientation; for example, a stored
		// 720x1280 becomes 1280x720 in landscape.
		if (dw > dh && isPortrait || dw < dh && !isPortrait) {
			int d = dw;
			dw = dh;
			dh = d;
		}

		// sanity check
		if (dw * dh == 0 || mVideoWidth * mVideoHeight == 0) {
			return;
		}

		// compute the aspect ratio
		double ar, vw;
		// The sample aspect ratio scales the stored width: 720x576 with 16/15 gives vw = 768 and
		// ar = 768 / 576 ≈ 1.333.
		double density = (double) mSarNum / (double) mSarDen;
		if (density == 1.0) {
			vw = mVideoWidth;
			ar = (double) mVideoWidth / (double) mVideoHeight;
		} else
			vw = mVideoWidth * density;
		ar = vw / mVideoHeight;

		// compute the display aspect ratio
		double dar = (double) dw / (double) dh;

		switch (mCurrentSize) {
		// On a 1280x720 display, dar ≈ 1.778 is not below 1.333, so the width is cut: dw = 720 *
		// 1.333 = 960, giving 960x720 with bars at the sides.
		case SURFACE_BEST_FIT:
			if (dar < ar)
				dh = (int) (dw / ar);
			else
				dw = (int) (dh * ar);
			break;
		case SURFACE_FIT_HORIZONTAL:
			dh = (int) (dw / ar);
			break;
		case SURFACE_FIT_VERTICAL:
			dw = (int) (dh * ar);
			break;
		// The full display size is kept, stretching the picture to it.
		case SURFACE_FILL:
			break;
		case SURFACE_16_9:
			ar = 16.0 / 9.0;
			if (dar < ar)
				dh = (int) (dw / ar);
			else
				dw = (int) (dh * ar);
			break;
		case SURFACE_4_3:
			ar = 4.0 / 3.0;
			if (dar < ar)
				dh = (int) (dw / ar);
			else
				dw = (int) (dh * ar);
			break;
		// Uses the video's own pixel size, with the width corrected by the sample aspect ratio.
		case SURFACE_ORIGINAL:
			dh = mVideoHeight;
			dw = (int) vw;
			break;
		}

		// align width
		int width2 = mVideoWidth + mSurfaceAlign & ~mSurfaceAlign;
		mSurfaceHolder.setFixedSize(width2, mVideoHeight);

		ViewGroup.LayoutParams lp = getLayoutParams();
		// The layout is set twice. The first pass scales dw by the ratio of aligned width to real
		// width, and the second leaves the view at dw by dh.
		lp.width = dw * width2 / mVideoWidth;
		lp.height = dh;
		setLayoutParams(lp);
		lp = getLayoutParams();
		lp.width = dw;
		lp.height = dh;
		setLayoutParams(lp);

		invalidate();
	}

	/**
	 * Interface definition for a callback to be invoked to communicate some
	 * info and/or warning about the playback action
	 */
	private IPlayerListener.ITimeUpdateListener mTimeUpdateListener;
	private IPlayerListener.IBufferingUpdateListener mBufferingUpdateListener;
	private IPlayerListener.IErrorListener mErrorListener;
	private IPlayerListener.IInfoListener mInfoListener;

	public void setOnTimeUpdateListener(
			IPlayerListener.ITimeUpdateListener listener) {
		mTimeUpdateListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked indicating buffering
	 * status of a media resource being streamed over the network. 缓冲更新，通知进度条
	 */
	public void setOnBufferingUpdateListener(
			IPlayerListener.IBufferingUpdateListener listener) {
		mBufferingUpdateListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked when there has been an
	 * error during an asynchronous operation (other errors will throw
	 * exceptions at method call time).当有错误发生
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnErrorListener(IPlayerListener.IErrorListener listener) {
		mErrorListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked to communicate some
	 * info and/or warning about the media or its playback. 暂时用来获取流的信息
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnInfoListener(IPlayerListener.IInfoListener listener) {
		mInfoListener = listener;
	}

	/**
	 * 设置播放url,立即进入主显示循环，开始播放
	 * 
	 * @param szUrl
	 *            播放地址
	 * @param iStartPos
	 *            起始的播放位置
	 * @return 0执行成功，-1失败
	 */
	public int openUrl(final String szUrl, final int iStartPos) {
		// URLs under 7 characters are refused. A new URL clears the end flag and marks the stream
		// non-seekable until buffering shows it has a length. Returns 0 once the URL is accepted;
		// the result of startPlay is not passed back.
		if (szUrl == null || szUrl.length() < 7)
			return -1;
		mPlayUrl = szUrl;
		bIsEndReached = false;
		mCanSeekable = false;
		if (mSurfaceHolder != null)
			startPlay(mPlayUrl);
		return 0;
	}

	/**
	 * 
	 * @param mrl
	 *            播放地址
	 * @return
	 */
	public int startPlay(String mrl) {
		if (mLibVLC == null) {
			return -1;
		}
		// 如果返回-1 则说明play出错了
		return mLibVLC.readMedia(mrl, false);
	}

	/**
	 * 是否可以暂停
	 */
	public boolean canPause() {
		// Uses the same flag as isSeekable, which the buffering handler sets.
		return mCanSeekable;
	}

	/**
	 * 是否支持快速播放
	 * 
	 * @return false 不支持，true 支持
	 */
	public boolean isSeekable() {
		return mCanSeekable;
	}

	/**
	 * 跳转到点播节目的指定的播放位置，实时流暂不支持
	 * 
	 * @param iTimeInSec
	 *            要定位到的播放位置，精度到秒
	 * @return int 0表示成功，-1表示失败
	 */
	public int seek(float iTimeInSec) {
		// If the library is null, nothing happens and 0 is returned.
		if (mLibVLC != null) {
			if (!this.isSeekable()){
				return -1;
			}
			bIsSeek = true;
			// The position is given as a fraction of the length: 30 s into a 120 s item sets 0.25.
			// bIsSeek makes the next position event report and resync the time.
			mLibVLC.setPosition(iTimeInSec / getDuration());
			
		}
		return 0;
	}

	public boolean isPlaying() {
		// Follows library events: set true on a position change and false on stop or pause.
		return mbPlayering;
	}

	/**
	 * 获取节目总长度
	 * 
	 * @return int 点播节目的总长度，单位为秒；0表示当前播放的是实时流
	 */
	public int getDuration() {
		// The cast applies to the millisecond length before the division; for example, 95000 gives
		// 95. Live streams report 0, which the end and buffering handlers use to tell them apart.
		return (int) mLibVLC.getLength() / 1000;
	}

	/**
	 * 获取当前播放时间
	 * 
	 * @return int 当前播放的时间，如果节目是实时流则返回播放的时长，单位是秒
	 */
	public long getPlayingTime() {
		return mLibVLC.getTime() / 1000;
	}

	/**
	 * 得到可以播放的比例
	 * 
	 * @return int 返回以百分比表示的可以播放的比例，如50
	 */
	public int getBuffering() {
		return mLibVLC.getCache();
	}

	/**
	 * 获取播放的流的类型，只能在准备好后调用
	 * 
	 * @return 0视频流，1音频流
	 */
	public int getStreamType() {
		// Each matching track overwrites the result, so the last video or audio track decides.
		// Video tracks also overwrite the stored video size without posting a resize.
		int mType = 0;
		final TrackInfo[] tracks = mLibVLC.readTracksInfo(mPlayUrl);
		for (TrackInfo track : tracks) {
			if (track.Type == TrackInfo.TYPE_VIDEO) {
				mType = 0;

				mVideoWidth = track.Width;
				mVideoHeight = track.Height;
			} else if (track.Type == TrackInfo.TYPE_AUDIO) {
				mType = 1;
			}
		}
		return mType;
	}

	/*
	 * 总流量
	 */
	public int getTotalFlow() {
		return 0;
	}

	/*
	 * 清除总流量
	 */
	public void clearFlow() {
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (mLibVLC != null) {
			mLibVLC.stop();
		}
	}

	/**
	 * 关闭播放器并释放内存资源
	 */
	public void destroy() {
		// Cleared so that a later surfaceCreated does not restart playback after the library is
		// destroyed.
		mSurfaceDestroy = false;
		if (mLibVLC != null) {
			mLibVLC.destroy();
		}

		// remove listener
		final EventManager em = EventManager.getInstance();
		em.removeHandler(eventHandler);

		// unbind aidl service
		AudioServiceController.getInstance().unbindAudioService(mContext);
	}

	/**
	 * 开始播放
	 */
	public int play() {
		// Needs init to have created the library; unlike stop, this does not check for null.
		mLibVLC.play();
		return 0;
	}

	/**
	 * 暂停播放
	 */
	public int pause() {
		mLibVLC.pause();
		return 0;
	}

	/**
	 * Holds its owner through WeakHandler, so queued resize messages do not keep the view alive.
	 * Only SURFACE_SIZE is handled.
	 */
	private static class VideoPlayerHandler extends
			WeakHandler<LivePlayer> {
		public VideoPlayerHandler(LivePlayer owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			LivePlayer activity = getOwner();
			if (activity == null) // WeakReference could be GC'ed early
				return;

			switch (msg.what) {
			case SURFACE_SIZE:
				activity.changeSurfaceSize();
				break;
			}
		}
	};

	/**
	 * An inner class: it reads and writes the outer view's flags directly as well as through the
	 * activity reference.
	 */
	private class VideoPlayerEventHandler extends
			WeakHandler<LivePlayer> {
		public VideoPlayerEventHandler(LivePlayer owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			LivePlayer activity = getOwner();
			if (activity == null) // WeakReference could be GC'ed early
				return;

			// event type
			int event = msg.getData().getInt("event");

			switch (event) {
			case EventManager.MediaPlayerPositionChanged:
				mbPlayering = true;
				// After a seek, the old time is reported once, then iCurrentTimer resyncs to the
				// new position so the jump check below passes.
				if (bIsSeek) {
					if (activity.mTimeUpdateListener != null)
						activity.mTimeUpdateListener.OnTimeUpdate(
								iCurrentTimer, activity.getDuration());
					bIsSeek = false;
					iCurrentTimer = (int) activity.getPlayingTime();
				}
				// 回调当前播放的时间通知上层刷新显示进度
				int iTimer = (int) activity.getPlayingTime(); // 当前播放的时间
				// A forward jump of 90 s or more without a seek is not reported and leaves
				// iCurrentTimer unchanged; for example, a move from 10 to 200 is suppressed.
				// Backward jumps always pass.
				if (iTimer - iCurrentTimer < 90) {
					iCurrentTimer = iTimer;
					if (activity.mTimeUpdateListener != null)
						activity.mTimeUpdateListener.OnTimeUpdate(iCurrentTimer,
								activity.getDuration());
				}
				break;
			case EventManager.MediaPlayerStopped:
				mbPlayering = false;
				break;
			case EventManager.MediaPlayerPaused:
				mbPlayering = false;
				break;
			case EventManager.MediaPlayerEndReached:
				// 判断时间，如果是直播流结束直接重新连接
				if (getDuration() > 0) {
					if (!bIsEndReached && mInfoListener != null) {
						mInfoListener.OnInfo(INFO_OVER, "");
					}
					bIsEndReached = true;
				} else { // 连接
					stop();
					openUrl(mPlayUrl, 0);
				}
				break;
			case EventManager.MediaPlayerBuffering:
				int cache = getBuffering();
				if (cache > 0 && mBufferingUpdateListener != null)
					mBufferingUpdateListener.OnBufferingUpdate(cache);
				// Every buffering event at 90 percent or more sends INFO_PLAYER again. The stream
				// is marked seekable only when it has a length.
				if (cache >= 90) {
					// 缓冲达到90%才开始播放
					// 加载完成 暂时以此做为开始播放的消息
					if (mInfoListener != null)
						mInfoListener.OnInfo(INFO_PLAYER, "");
					if (getDuration() > 0)
						mCanSeekable = true;
				}
				break;
			case EventManager.MediaPlayerEncounteredError:
				// bIsErrorOcurred is never cleared in this class, so only the first error in the
				// object's life reaches the listener, and always as ERROR_NET.
				if (!bIsErrorOcurred) {
					if (mErrorListener != null)
						mErrorListener.OnError(ERROR_NET, "");
					bIsErrorOcurred = true;
				}
				break;
			}
		}
	}
}
