package org.videolan.vlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Stand-in for the VLC media library (a player that can't be had here): hands each player event
 * to every registered Handler as a Message whose data holds the code under "event".
 */
public class EventManager {
	public static final int MediaPlayerBuffering = 0x103;
	public static final int MediaPlayerPaused = 0x105;
	public static final int MediaPlayerStopped = 0x106;
	public static final int MediaPlayerEndReached = 0x109;
	public static final int MediaPlayerEncounteredError = 0x10a;
	public static final int MediaPlayerPositionChanged = 0x10c;

	private static EventManager sInstance;
	private final ArrayList<Handler> mEventHandler = new ArrayList<Handler>();

	public static synchronized EventManager getInstance() {
		if (sInstance == null)
			sInstance = new EventManager();
		return sInstance;
	}

	public synchronized void addHandler(Handler handler) {
		if (!mEventHandler.contains(handler))
			mEventHandler.add(handler);
	}

	public synchronized void removeHandler(Handler handler) {
		mEventHandler.remove(handler);
	}

	synchronized void callback(int event) {
		for (Handler h : mEventHandler) {
			Bundle b = new Bundle();
			b.putInt("event", event);
			Message msg = Message.obtain(h);
			msg.setData(b);
			h.sendMessage(msg);
		}
	}
}
