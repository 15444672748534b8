package org.videolan.vlc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.jalmedor.livePlayer.LivePlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the VLC media library (a player that can't be had here). It decodes nothing: it
 * opens the media address (an http(s) address must answer 2xx; an HLS playlist with
 * #EXT-X-ENDLIST gets the length of its segments, any other media is a live stream of length 0),
 * then plays by the clock and sends the player events through EventManager: Buffering up to 100
 * when ready, PositionChanged every 500 ms while playing, Paused, Stopped, EndReached when a
 * media with a length has played to its end or a live stream can no longer be loaded (checked
 * every 10 s), EncounteredError when the media can't be opened.
 * The video size reported to the player is the size of the surface attached to it.
 */
public class LibVLC {
	private static final int IDLE = 0, OPENING = 1, PLAYING = 2, PAUSED = 3, STOPPED = 4;
	private static final long TICK = 500;
	/** A live playlist is loaded again every 10 s (its segment length), as an HLS client does. */
	private static final int RELOAD_TICKS = 20;

	private static LibVLC sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mMrl;
	private int mState = IDLE;
	private int mGeneration;
	private int mCache;
	private long mLength;
	private long mTime;
	private long mPlayStart;
	private LivePlayer mPlayer;
	private int mSurfaceWidth, mSurfaceHeight;

	public static synchronized LibVLC getInstance(Context context) throws LibVlcException {
		if (context == null)
			throw new LibVlcException("no context");
		if (sInstance == null)
			sInstance = new LibVLC();
		return sInstance;
	}

	public void attachSurface(Surface surface, LivePlayer player, int width, int height) {
		mPlayer = player;
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		reportSize();
	}

	public void detachSurface() {
		mPlayer = null;
	}

	public int readMedia(final String mrl, boolean novideo) {
		halt();
		final int generation = mGeneration;
		Uri uri = mrl == null ? null : Uri.parse(mrl);
		if (uri == null || uri.getScheme() == null) {
			mState = STOPPED;
			EventManager.getInstance().callback(EventManager.MediaPlayerEncounteredError);
			return -1;
		}
		mMrl = mrl;
		mState = OPENING;
		mCache = 0;
		mTime = 0;
		mLength = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final long length = open(mrl);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (generation == mGeneration)
							opened(length);
					}
				});
			}
		}).start();
		return 0;
	}

	/** Returns the length in ms (0 for a live stream), or -1 when the media can't be opened. */
	private static long open(String mrl) {
		String scheme = Uri.parse(mrl).getScheme().toLowerCase();
		if (!scheme.equals("http") && !scheme.equals("https"))
			return 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() / 100 != 2)
				return -1;
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line = in.readLine();
			if (line == null || !line.trim().equals("#EXTM3U"))
				return 0;
			double seconds = 0;
			boolean ended = false;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("#EXTINF:"))
					seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
				else if (line.startsWith("#EXT-X-ENDLIST"))
					ended = true;
			}
			return ended ? (long) (seconds * 1000) : 0;
		} catch (Exception e) {
			return -1;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private void opened(long length) {
		if (length < 0) {
			mState = STOPPED;
			EventManager.getInstance().callback(EventManager.MediaPlayerEncounteredError);
			return;
		}
		mLength = length;
		mCache = 50;
		EventManager.getInstance().callback(EventManager.MediaPlayerBuffering);
		mCache = 100;
		EventManager.getInstance().callback(EventManager.MediaPlayerBuffering);
		reportSize();
		start();
	}

	private void start() {
		mState = PLAYING;
		mPlayStart = SystemClock.uptimeMillis();
		final int generation = mGeneration;
		mHandler.postDelayed(new Runnable() {
			private int ticks;

			@Override
			public void run() {
				if (generation != mGeneration || mState != PLAYING)
					return;
				EventManager.getInstance().callback(EventManager.MediaPlayerPositionChanged);
				if (mLength == 0 && ++ticks % RELOAD_TICKS == 0)
					reload(generation);
				if (mLength > 0 && getTime() >= mLength) {
					mTime = mLength;
					mState = STOPPED;
					EventManager.getInstance().callback(EventManager.MediaPlayerEndReached);
				} else {
					mHandler.postDelayed(this, TICK);
				}
			}
		}, TICK);
	}

	/** Loads the live media again; when it is gone, the stream has ended. */
	private void reload(final int generation) {
		final String mrl = mMrl;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (open(mrl) < 0) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (generation == mGeneration && mState == PLAYING) {
								mTime = getTime();
								mState = STOPPED;
								EventManager.getInstance().callback(EventManager.MediaPlayerEndReached);
							}
						}
					});
				}
			}
		}).start();
	}

	private void reportSize() {
		if (mPlayer != null && mState == PLAYING && mSurfaceWidth * mSurfaceHeight > 0)
			mPlayer.setSurfaceSize(mSurfaceWidth, mSurfaceHeight, 1, 1);
	}

	/** Ends the current media without an event; pending work of it is dropped. */
	private void halt() {
		mGeneration++;
		mHandler.removeCallbacksAndMessages(null);
	}

	public void stop() {
		if (mState == IDLE || mState == STOPPED)
			return;
		mTime = getTime();
		halt();
		mState = STOPPED;
		EventManager.getInstance().callback(EventManager.MediaPlayerStopped);
	}

	public void play() {
		if (mState != PAUSED)
			return;
		mGeneration++;
		start();
	}

	public void pause() {
		if (mState != PLAYING)
			return;
		mTime = getTime();
		mGeneration++;
		mState = PAUSED;
		EventManager.getInstance().callback(EventManager.MediaPlayerPaused);
	}

	public boolean isPlaying() {
		return mState == PLAYING;
	}

	public void setPosition(float pos) {
		if (mLength <= 0)
			return;
		mTime = (long) (pos * mLength);
		mPlayStart = SystemClock.uptimeMillis();
	}

	public long getLength() {
		return mLength;
	}

	public long getTime() {
		long time = mState == PLAYING ? mTime + SystemClock.uptimeMillis() - mPlayStart : mTime;
		return mLength > 0 ? Math.min(time, mLength) : time;
	}

	public int getCache() {
		return mCache;
	}

	public TrackInfo[] readTracksInfo(String mrl) {
		if (mrl == null || !mrl.equals(mMrl) || mState == IDLE || mState == OPENING)
			return new TrackInfo[0];
		TrackInfo video = new TrackInfo();
		video.Type = TrackInfo.TYPE_VIDEO;
		video.Width = mSurfaceWidth;
		video.Height = mSurfaceHeight;
		TrackInfo audio = new TrackInfo();
		audio.Type = TrackInfo.TYPE_AUDIO;
		return new TrackInfo[] { video, audio };
	}

	public void destroy() {
		stop();
		detachSurface();
		synchronized (LibVLC.class) {
			if (sInstance == this)
				sInstance = null;
		}
	}
}
