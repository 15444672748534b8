package org.videolan.vlc;

import android.content.Context;

/**
 * Stand-in for the VLC media library (a player that can't be had here): VLC's background audio
 * service is not part of the stand-in, so binding and unbinding only keep count.
 */
public class AudioServiceController {
	private static AudioServiceController sInstance;
	private int mBound;

	public static synchronized AudioServiceController getInstance() {
		if (sInstance == null)
			sInstance = new AudioServiceController();
		return sInstance;
	}

	public void bindAudioService(Context context) {
		mBound++;
	}

	public void unbindAudioService(Context context) {
		if (mBound > 0)
			mBound--;
	}
}
