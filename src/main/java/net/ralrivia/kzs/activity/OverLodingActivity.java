/*
 * Splash screen that shows a welcome image and, after 3000 ms, opens IndexActivity and finishes
 * itself. The image comes from a file whose name is kept under "welcomeName" in shared settings,
 * with a bundled loading drawable as the fallback. onCreate sets up the view and handler, then
 * loadWelcomePic decodes the image and queues the switch. onDestroy drops the pending switch and
 * recycles the decoded bitmap.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.FileUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;

public class OverLodingActivity extends BaseActivity{
	private ImageView ivwelcome;
	private Handler _mHandler;
	private ShareUtils _mShareUtils;
	private Bitmap _mBitmap;

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending callbacks stops the delayed switch from starting IndexActivity after
		// this screen is already gone.
		_mHandler.removeCallbacksAndMessages(null);
		// The bitmap is kept in a field only so it can be recycled here; it is null when decoding
		// gave nothing and the fallback drawable was used.
		if(_mBitmap != null && !_mBitmap.isRecycled()) {
			_mBitmap.recycle();
			_mBitmap = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overloading);
		ivwelcome = (ImageView) findViewById(R.id.ivwelcome);
		_mHandler = new Handler();
		_mShareUtils = ShareUtils.getInstance(this);
		loadWelcomePic();
	}
	
	private void loadWelcomePic() {
		try {
			String filePath = FileUtils
					.getInstance(OverLodingActivity.this)
					.findFileByName(_mShareUtils.getStringValues("welcomeName")).getAbsolutePath();
			
			// decodeFile returns null instead of throwing for an unreadable file, so that case
			// reaches the fallback branch; exceptions from the lookup chain go to the catch and
			// leave the view without an image.
			_mBitmap = BitmapFactory.decodeFile(filePath);
			if (_mBitmap != null) {
				ivwelcome.setImageBitmap(_mBitmap);
			} else {
				ivwelcome.setBackgroundResource(R.drawable.loading);
			}

		} catch (Exception e) {
			Log.v("ccc", "ivwelcome  " + e.toString());
		}
		// Scheduled after the lookup whatever its outcome, so the switch to IndexActivity is
		// always queued.
		_mHandler.postDelayed(new splashhandler(), 3000);
	}

	/**
	 * Finishing right after startActivity takes the splash off the back stack, so Back from
	 * IndexActivity does not return here.
	 */
	private class splashhandler implements Runnable {
		public void run() {
			Intent mIntent = new Intent();
			mIntent.setClass(OverLodingActivity.this, IndexActivity.class);
			OverLodingActivity.this.startActivity(mIntent);
			OverLodingActivity.this.finish();
		}

	}

}
