package org.videolan.vlc;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly, so pending messages don't keep a closed player alive;
 * getOwner() is null once the owner is gone.
 */
public abstract class WeakHandler<T> extends Handler {

	private WeakReference<T> mOwner;

	public WeakHandler(T owner) {
		mOwner = new WeakReference<T>(owner);
	}

	public T getOwner() {
		return mOwner.get();
	}
}
