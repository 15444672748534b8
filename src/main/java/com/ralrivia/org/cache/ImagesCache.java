package com.ralrivia.org.cache;

import android.graphics.Bitmap;

import com.ralrivia.org.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The app's memory cache of downloaded images: image URL to a weak reference of its bitmap.
 * Keys are kept as Utils.convertStr of the URL, so the raw URL and its converted name find the
 * same entry.
 */
public class ImagesCache extends HashMap<String, WeakReference<Bitmap>> {

	private static final long serialVersionUID = 1L;

	/**
	 * True while the bitmap of url is still held in memory.
	 */
	public boolean isCached(String url) {
		WeakReference<Bitmap> reference = get(url);
		return reference != null && reference.get() != null;
	}

	@Override
	public WeakReference<Bitmap> get(Object key) {
		return super.get(key(key));
	}

	@Override
	public WeakReference<Bitmap> put(String key, WeakReference<Bitmap> value) {
		return super.put(Utils.convertStr(key), value);
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(key(key));
	}

	@Override
	public WeakReference<Bitmap> remove(Object key) {
		return super.remove(key(key));
	}

	private static Object key(Object key) {
		return key instanceof String ? Utils.convertStr((String) key) : key;
	}
}
