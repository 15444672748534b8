/*
 * ImageView that shows a bitmap fetched from a URL. It looks first in the application's
 * ImagesCache of weak references and otherwise downloads the image on a background task. A failed
 * download calls setImageUrl again for the same URL, and the failure counter ends the retries by
 * falling back to the resource set by setDefaultImage.
 */
package com.ralrivia.org.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ralrivia.org.cache.ImagesCache;
import com.ralrivia.wirelessqd.app.MainApplication;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class NetImageView extends ImageView {

	private String _mUrl;
	/**
	 * _mFailure is raised before the check, so calls 1 to 3 for one URL try to load and call 4
	 * shows the default, which means three failed downloads.
	 */
	private static int MAX_FAILURES = 3; // 失败4次以上默认显示默认图
	private MainApplication _application;
	private Integer _mDefaultResId; // 默认的图片资源
	private int _mFailure = 0; // 失败加载图片的记数

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 设置默认显示图片
	public void setDefaultImage(int resourceId) {
		_mDefaultResId = resourceId;
	}

	// 设置默认图片资源
	private void setDefaultResource() {
		if (_mDefaultResId != null) {
			setImageResource(_mDefaultResId);
		}
	}

	/**
	 * A new URL starts the count again; each call for the same URL, including retries from
	 * onPostExecute, raises _mFailure. Past MAX_FAILURES the
	 * view shows the default image instead of loading.
	 */
	public void setImageUrl(String url) {
		if (_mUrl == null || !_mUrl.equals(url)) {
			_mFailure = 0;
		}
		_mUrl = url;
		setEnabled(false);
		if (_application == null) {
			_application = MainApplication.getAppInstance();
		}
		// _mUrl was just set to url, so this holds unless url is null; a null url resets the count
		// and draws nothing.
		if (_mUrl != null && _mUrl.equals(url)) {
			_mFailure++;
			if (_mFailure > MAX_FAILURES) {
				setDefaultResource();
			} else {
				ImagesCache _cache = _application.getImagesCache();
				if (_cache.isCached(url)) { // 是否本地缓存了图片
					// A cached entry whose bitmap was already collected yields null from get(),
					// which clears the image.
					if (_cache.get(url) != null) {
						setImageBitmap(_cache.get(url).get());
					} else {
						setDefaultResource();
					}
				} else {
					new DownloadTask().execute(url);
				}
			}
		} else {
			_mFailure = 0;
		}
	}

	private class DownloadTask extends AsyncTask<String, Void, Bitmap> {

		private InputStream inStream = null;
		private URL _mTaskUrl = null;
		private String _mDownUrl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the default image while the download runs.
			setDefaultResource();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			_mDownUrl = params[0];
			Bitmap _downDrawable = null;
			try {
				_mTaskUrl = new URL(_mDownUrl);
				inStream = _mTaskUrl.openStream();
				ByteArrayBuffer buffer = new ByteArrayBuffer(
						inStream.available());
				byte[] bit = new byte[1024]; // 定义缓冲区大小
				while (true) {
					int _len = inStream.read(bit, 0, 1024);
					if (_len != -1) {
						buffer.append(bit, 0, _len);
					} else {
						break;
					}
				}
				byte[] bytes = buffer.toByteArray();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 stores 2 bytes per pixel without alpha, half the memory of ARGB_8888;
				// inNativeAlloc is set by reflection only where that field exists, and its absence
				// is ignored.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// 更高级的2.3解析图片方法
				try {
					Class<BitmapFactory.Options> clazz = BitmapFactory.Options.class;
					Field filed = clazz.getField("inNativeAlloc");
					filed.setBoolean(options, true);
				} catch (Exception e) {
				}
				_downDrawable = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length, options);
			} catch (Exception e) {
				// Any failure returns null, which onPostExecute turns into a retry.
				Log.v("netDown", _mFailure + "---->" + e.toString());
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception e) {
					}
				}
			}
			return _downDrawable;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				_application.getImagesCache().put(_mDownUrl,
						new WeakReference<Bitmap>(result));
				// A successful bitmap is always cached, but it is drawn only if the view still
				// points at this URL, since the view may have been given another URL meanwhile.
				if (_mDownUrl.equals(_mUrl)) {
					setImageBitmap(result);
				}
			} else if (_mDownUrl.equals(_mUrl)) {
				setImageUrl(_mDownUrl);
			}
		}
	}

}
