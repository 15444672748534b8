/*
 * An ImageView that shows a bitmap loaded from a URL, either from the application's image cache or
 * by a background download, and lets the user pan it with one finger and pinch-zoom it with two.
 * setImageUrl chooses between cache and DownloadTask, and a failure counter bounds how often a
 * failed download is retried. openScale must supply the screen size and the parent view before
 * positioning works. Each touch event rebuilds the image matrix from the matrix saved at gesture
 * start. checkView then limits the zoom, and center keeps the scaled bitmap centered or against
 * the screen edges.
 */
package com.ralrivia.org.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralrivia.org.cache.ImagesCache;
import com.ralrivia.wirelessqd.app.MainApplication;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 可拖动滑动的图片控件
 * 
 */
public class ScaleImageView extends ImageView {

	private Integer _mDefaultResId;

	/**
	 * Attempts allowed for one URL. With 3, the fourth call for the same URL shows the default
	 * image instead of loading.
	 */
	private static int MAX_FAILURES = 3;

	private int _mFailure = 0;

	/**
	 * Static, so openScale on any instance switches automatic positioning for every instance.
	 */
	private static boolean isOPenScale = false;

	private Matrix matrix = new Matrix();

	private Matrix savedMatrix = new Matrix();

	private Bitmap _mBitMaps;

	private int _mScreenWidth;

	private int _mScreenHeight;

	private MainApplication _application;

	/**
	 * Together with MAX_SCALE, this bounds the matrix's x scale factor, and checkView enforces
	 * both only while a pinch is in progress.
	 */
	private float minScaleR = 0.5f;

	private static final float MAX_SCALE = 6.0f;

	private String _mUrl;
	private static final int NONE = 0;

	private static final int DRAG = 1;

	private static final int ZOOM = 2;

	/**
	 * DRAG after the first finger goes down, ZOOM once a second finger lands more than 10 px from
	 * the first, NONE after any finger lifts.
	 */
	private int mode = NONE;

	private View _parentView;

	/**
	 * prev is the first finger's position at gesture start and mid is the pinch midpoint. dist is
	 * the finger spacing when the second finger lands, and it is the baseline for the zoom ratio.
	 */
	private PointF prev = new PointF();
	private PointF mid = new PointF();
	private float dist = 1f;
	private float tScale;

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context) {
		super(context);
	}

	public void setDefaultImage(int resourceId) {
		_mDefaultResId = resourceId;
	}

	private void setDefaultResource() {
		if (_mDefaultResId != null) {
			ScaleImageView.this.setBackgroundResource(_mDefaultResId);
		}
	}

	public void setImageUrl(String url) {
		// A new URL resets the failure counter. Repeated calls with the same URL, such as the
		// retry after a failed download, keep counting.
		if (_mUrl == null || !_mUrl.equals(url)) {
			_mFailure = 0;
		}
		_mUrl = url;
		ScaleImageView.this.setEnabled(false);
		if (_application == null) {
			_application = MainApplication.getAppInstance();
		}
		// 异常保护处理
		if (_mUrl != null && _mUrl.equals(url)) {
			// Trace: a new URL goes from 0 to 1 and starts a download. Each failed download calls
			// back here, giving 2, then 3, then 4. At 4 the count exceeds MAX_FAILURES and the
			// default image is shown, so at most three downloads are made.
			_mFailure++;
			if (_mFailure > MAX_FAILURES) {
				setDefaultResource();
			} else {
				ImagesCache _cache = _application.getImagesCache();
				if (_cache.isCached(url)) {
					if (_cache.get(url) != null) {
						// The cache holds weak references, so the bitmap may already have been
						// collected; the counter resets only when a bitmap is actually present.
						_mBitMaps = _cache.get(url).get();
						if (_mBitMaps != null) {
							_mFailure = 0;
						}
						if (isOPenScale && _mBitMaps != null) {
							initPosition();
						}
						ScaleImageView.this.setImageBitmap(_cache.get(url)
								.get());
					} else {
						setDefaultResource();
					}
				} else {
					// On a cache miss the download runs off the UI thread, and onPostExecute
					// applies the result.
					new DownloadTask().execute(url);
				}
			}
		} else {
			_mFailure = 0;
		}
	}

	/**
	 * 初始化 画布
	 */
	public void openScale(DisplayMetrics disPlay, boolean opScale,
			View layScaleParent) {
		ScaleImageView.this.setEnabled(true);
		_mScreenWidth = disPlay.widthPixels;
		_mScreenHeight = disPlay.heightPixels;
		isOPenScale = opScale;
		_parentView = layScaleParent;
	}

	public void destroyView() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index, so second-finger down and up events match their
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Every move rebuilds the matrix from this snapshot, so a drag applies one total
			// offset from the down point rather than adding small steps per event.
			savedMatrix.set(matrix);
			prev.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			dist = spacing(event);
			// 如果连续两点距离大于10，则判定为多点模式
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - prev.x, event.getY()
						- prev.y);// 平移
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The scale is the current spacing over the spacing when the second finger
					// landed, applied about the starting midpoint. For example, 100 px growing to
					// 200 px gives 2.0.
					tScale = (newDist / dist);
					matrix.postScale(tScale, tScale, mid.x, mid.y);// 縮放
				}
			}
			break;
		}
		ScaleImageView.this.setImageMatrix(matrix);
		this.checkView();
		return true;
	}

	private void checkView() {
		float[] p = new float[9];
		matrix.getValues(p);
		if (mode == ZOOM) {
			if (p[0] < minScaleR) {
				// Below the minimum, the matrix is replaced by a plain 0.5 scale that drops any
				// translation, and center then recenters the image.
				matrix.setScale(minScaleR, minScaleR);
			}
			if (p[0] > MAX_SCALE) {
				// Above 6x, the pinch falls back to the matrix saved at gesture start.
				matrix.set(savedMatrix);
			}
		}
		center(true, true);
	}

	/**
	 * 横竖屏居中
	 */
	private void center(boolean horizontal, boolean vertical) {
		// Any exception, for example because no bitmap is loaded yet, leaves the matrix as it was.
		try {
			Matrix m = new Matrix();
			m.set(matrix);
			RectF rect = new RectF(0, 0, _mBitMaps.getWidth(),
					_mBitMaps.getHeight());
			m.mapRect(rect);
			float height = rect.height();
			float width = rect.width();

			float deltaX = 0, deltaY = 0;
			if (vertical) {
				// 图片小于屏幕大小，则居中显示。
				if (height < _mScreenHeight) {
					// Example: with screen height 1920 and scaled height 960 at top 100, deltaY is
					// 480 - 100 = 380, which moves the image top to 480.
					deltaY = (_mScreenHeight - height) / 2 - rect.top;
				} else if (rect.top > 0) {
					// 图片高度大于控件，窗口顶部
					deltaY = -rect.top;
				} else if (rect.bottom < _mScreenHeight) {
					// 图片高度大于控件，底部对齐
					deltaY = _parentView.getHeight() - rect.bottom;
				}
			}

			// The same rules apply horizontally: a narrow image is centered, and a wide one has
			// any gap at its left or right closed.
			if (horizontal) {
				if (width < _mScreenWidth) {
					deltaX = (_mScreenWidth - width) / 2 - rect.left;
				} else if (rect.left > 0) {
					deltaX = -rect.left;
				} else if (rect.right < _mScreenWidth) {
					deltaX = _mScreenWidth - rect.right;
				}
			}
			matrix.postTranslate(deltaX, deltaY);
			setImageMatrix(matrix);
		} catch (Exception e) {
		}
	}

	/**
	 * 触摸两点的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		// Needs at least two pointers in the event; it is called only when a second finger goes
		// down or while in ZOOM.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 触摸两点的中点
	 * 
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Positions a freshly loaded bitmap. A smaller dimension is centered directly, a larger one is
	 * shifted by half its overflow, and center then closes any gap left at the edges.
	 */
	private void initPosition() {
		Matrix m = new Matrix();
		m.set(matrix);
		float deltaX, deltaY;
		RectF rect = new RectF(0, 0, _mBitMaps.getWidth(), _mBitMaps.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		if (_mScreenHeight > height) {
			deltaY = (_mScreenHeight - height) / 2 - rect.top;
		} else {
			deltaY = (height - _mScreenHeight) / 2;
		}
		if (_mScreenWidth > width) {
			deltaX = (_mScreenWidth - width) / 2 - rect.left;
		} else {
			deltaX = (width - _mScreenWidth) / 2;
		}
		matrix.postTranslate(deltaX, deltaY);
		setImageMatrix(matrix);
		this.center(true, true);
	}

	/**
	 * 下载
	 * 
	 */
	private class DownloadTask extends AsyncTask<String, Void, Bitmap> {

		private InputStream inStream = null;

		private URL _mTaskUrl = null;

		private String _mDownUrl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the default image as the background while the download runs.
			ScaleImageView.this.setDefaultResource();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			_mDownUrl = params[0];
			Bitmap _downDrawable = null;
			try {
				_mTaskUrl = new URL(_mDownUrl);
				inStream = _mTaskUrl.openStream();
				// available() only gives the starting capacity; the buffer grows as 1 KB chunks
				// are appended until the end of the stream.
				ByteArrayBuffer buffer = new ByteArrayBuffer(
						inStream.available());
				byte[] bit = new byte[1024];
				int len = 0;
				while ((len = inStream.read(bit, 0, bit.length)) != -1) {
					buffer.append(bit, 0, len);
				}
				byte[] bytes = buffer.toByteArray();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4, and purgeable input lets the system
				// reclaim the decoded pixels.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				try {
					// Looked up by reflection. Where the field does not exist, getField throws,
					// the exception is ignored, and decoding goes ahead without it.
					java.lang.reflect.Field field = BitmapFactory.Options.class
							.getField("inNativeAlloc");
					if (field != null)
						field.setBoolean(options, true);
				} catch (Exception e) {
				}
				_downDrawable = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length, options);
				if (inStream != null) {
					inStream.close();
				}
				return _downDrawable;
			} catch (Exception e) {
				// Any failure here leaves the result null, which onPostExecute treats as one
				// failed attempt.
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
				// The bitmap is cached under the downloaded URL even if the view has since been
				// given a different URL; in that case it is cached but not shown.
				_application.getImagesCache().put(_mDownUrl,
						new WeakReference<Bitmap>(result));
				if (!_mDownUrl.equals(_mUrl)) {
					return;
				}
				_mFailure = 0;
				_mBitMaps = result;
				ScaleImageView.this.setImageBitmap(result);
				if (isOPenScale) {
					initPosition();
				}
			} else if (_mDownUrl.equals(_mUrl)) {
				// A failed download for the URL that is still current retries through setImageUrl,
				// which raises the failure counter.
				ScaleImageView.this.setImageUrl(_mDownUrl);
			}
		}
	}
}
