package com.ralrivia.wirelessqd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.DataInputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能描述：实现图片异步加载
 * 
 */
public class ExecutorsImageLoader {
	private static ExecutorsImageLoader asyncImageLoader = null;
	/**
	 * At most five downloads run at once; further requests wait in the queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);;
	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure. A cleared
	 * entry stays in the map, and the next request for it downloads the image again.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private Handler handler = new Handler();

	public Map<String, SoftReference<Bitmap>> getImageCache() {
		return imageCache;
	}

	public void setImageCache(Map<String, SoftReference<Bitmap>> imageCache) {
		this.imageCache = imageCache;
	}

	/**
	 * 功能描述：返回类的一个唯一实例
	 * 
	 * @return
	 */
	public static ExecutorsImageLoader getInstance(Context context) {
		if (asyncImageLoader == null) {
			asyncImageLoader = new ExecutorsImageLoader();
		}

		return asyncImageLoader;
	}

	/**
	 * 功能描述：加载图片方法
	 * 
	 * @param imageUrl
	 * @param callback
	 * @return
	 */
	public Bitmap loadDrawable(final String imageUrl, final ImageCallback callback) {
		// On a cache hit the bitmap is returned directly and the callback is never called. On a
		// miss this returns null and the callback receives the image later.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				return softReference.get();
			}
		}
		executorService.submit(new Runnable() {
			public void run() {
				try {
					final Bitmap drawable = loadImageFromUrl(imageUrl);
					// The bitmap is null if the download or decoding failed. That null is cached
					// and passed to the callback, and the next call retries because get() returns
					// null.
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
					// Posting to the handler runs the callback on the handler's thread, so UI code
					// inside the callback can run there.
					handler.post(new Runnable() {
						public void run() {
							callback.imageLoaded(drawable);
						}
					});
				} catch (Exception e) {
					// submit captures this exception in the returned Future, which is not kept, so
					// it is never reported.
					throw new RuntimeException(e);
				}
			}
		});

		return null;
	}

	/**
	 * 功能描述：根据图片地址，使用节省内存的方式加载图片
	 * 
	 * @param imageUrl
	 * @return
	 */
	private Bitmap loadImageFromUrl(String imageUrl) {
		Bitmap drawable = null;
		try {
			byte[] imgData = null;
			URL url = new URL(imageUrl);
			HttpURLConnection imagehttp = (HttpURLConnection) url.openConnection();
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(imagehttp.getInputStream());
				// Data is read only when the server reports a positive length. An unknown length (-1)
				// or a zero length leaves imgData null, and the result is a null bitmap.
				if (imagehttp.getContentLength() > 0) {
					imgData = new byte[imagehttp.getContentLength()];
					dis.readFully(imgData);
				}
			} finally {
				if (dis != null) {
					dis.close();
				}
				imagehttp.disconnect();
			}
			if (imgData != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
			    // Lets older Android versions drop the decoded pixels under memory pressure and
			    // decode them again from imgData.
			    options.inPurgeable = true;
                
			    try {              
			        // inNativeAlloc is set through reflection because the field is not available
			        // on every platform version. Any failure is ignored and decoding continues.
			        Class.forName("android.graphics.BitmapFactory$Options")             
			             .getField("inNativeAlloc").setBoolean(options, true);              
			    }
			    catch (Exception ex) {}
				drawable = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
			}
		} catch (Exception e) {
			// Any failure here results in a null return.
			Log.i("tag", "error: parserThread xmlParser error");
		}

		return drawable;
	}

	/**
	 * 功能描述： 回调接口
	 * 
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable);
	}
}
