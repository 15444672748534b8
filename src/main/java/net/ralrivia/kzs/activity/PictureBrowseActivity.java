/*
 * Full-screen pager over the images of one picture group, fetched from the PhotoGroupImgList
 * service using the groupId extra. initWidget starts PictureLoadListTask when extras exist. Its
 * result is appended to alBrowserPricture and counted into size, then handed to the adapter, and
 * setShowNum fills the "n/size" counter, title and caption for the current page. onPause cancels a
 * running task and onResume restarts it if it was cancelled. A tap toggles the overlay, and page
 * changes show it again; comment and share need a loaded image.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.wirelessqd.adapter.PicBrowsertAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.PicBrowserInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.weibo.org.share.ShareSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureBrowseActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView txtBrowseTitle, tvPageNum, tvPagetitle, tvPageContent ;
	private ImageView ivPicBack, ivComment, ivWeiboShare;
	private RelativeLayout onTouchLayout;
	private ViewPager viewPager;
	private PicBrowsertAdapter adapter;
	private PictureLoadListTask loadTask;
	private Bundle _mBundle;
	/**
	 * Number of loaded images, used as the denominator of the page counter.
	 */
	private int size = 0;
	/**
	 * Backing list handed to the adapter; each completed load appends to it.
	 */
	private List<Object> alBrowserPricture = new ArrayList<Object>();
	/**
	 * Image of the current page; null until the first result, which gates the comment and share
	 * buttons.
	 */
	private PicBrowserInfo browserInfo;
	private String groupId = "";
	private WebRequestDataUtil webDataSubmitUtil;

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		// Only a cancelled task is restarted: after a successful load loadTask is null, and a task
		// still running is left alone.
		if (loadTask != null && loadTask.isCancelled()) {
			loadTask = new PictureLoadListTask();
			loadTask.execute();
		}
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
		// A cancelled AsyncTask never runs onPostExecute, so loadTask keeps pointing at it and
		// onResume can detect the cancellation.
		if (loadTask != null)
			loadTask.cancel(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(viewPager != null){
			viewPager.removeAllViews();
			viewPager.destroyDrawingCache();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_browse);
		MobileProbe.onCreate(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		_mBundle = getIntent().getExtras();
		// Without extras this is "0"; initWidget overwrites it from the same extras when they
		// exist.
		groupId = _mBundle == null ? "0" : _mBundle.getString("groupId");
		webDataSubmitUtil = WebRequestDataUtil.getInstance(this);
		
		initWidget();
	}

	@SuppressWarnings("deprecation")
	private void initWidget() {
		onTouchLayout = (RelativeLayout) findViewById(R.id.onTouchLayout);
		ivPicBack = (ImageView) findViewById(R.id.ivPicBack);
		ivPicBack.setOnClickListener(this);
		txtBrowseTitle = (TextView) findViewById(R.id.txtBrowseTitle);
		ivComment = (ImageView) findViewById(R.id.ivComment);
		ivComment.setOnClickListener(this);
		ivWeiboShare = (ImageView) findViewById(R.id.ivWeiboShare);
		ivWeiboShare.setOnClickListener(this);
		tvPageContent = (TextView) findViewById(R.id.tvPageContent);
		tvPageNum = (TextView) findViewById(R.id.tvPageNum);
		tvPagetitle = (TextView) findViewById(R.id.tvPagetitle);
		Intent intent = getIntent();
		Bundle bu = intent.getExtras();
		// Without extras no request is made and the pager stays empty.
		if (bu != null) {
			groupId = bu.getString("groupId");
			loadTask = new PictureLoadListTask();
			loadTask.execute();
		}

		// onPostExecute is posted to the main thread and cannot run before onCreate returns, so
		// the adapter and pager exist by the time results arrive.
		adapter = new PicBrowsertAdapter(this);
		viewPager = (ViewPager) findViewById(R.id.pictureBrowseViewPager);
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float moveX = 0;
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP && moveX < 3) {
					// On release the overlay with title, caption and buttons is toggled; returning
					// false lets the pager still handle the swipe.
					if (onTouchLayout.getVisibility() == View.VISIBLE) {
						onTouchLayout.setVisibility(View.GONE);
					} else {
						onTouchLayout.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// arg0 is the zero-based page index, shown as index + 1.
				setShowNum(arg0);
				onTouchLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				onTouchLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				onTouchLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private class PictureLoadListTask extends AsyncTask<String, String, List<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("RequestId", groupId);
			// Only one page of up to 18 entries is requested for the group.
			hashMaps.put("pageIndex", 1+"");
			hashMaps.put("pageSize", 18);
			hashMaps.put("orderBy", 0 + "");
			return webDataSubmitUtil.getWebServiceData(hashMaps,
					PicBrowserInfo.class, "PhotoGroupImgList");
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// Cleared so that onResume sees no cancelled task and does not load again.
			loadTask = null;
			if ((result != null) && result.size() > 0) {
				alBrowserPricture.addAll(result);
				size = alBrowserPricture.size();
				// Filled before setAdapter so the first image's title, caption and counter, e.g.
				// "1/5" for five images, show immediately.
				setShowNum(0);
				adapter.setData(alBrowserPricture);
				viewPager.setAdapter(adapter);
			}	
		}
	}

	private void setShowNum(int position) {
		tvPageNum.setText((position + 1) + "/" + size);
		Object object = alBrowserPricture.get(position);
		if (object != null) {
			// The cast relies on the list holding entries built as PicBrowserInfo, the class
			// passed to getWebServiceData.
			browserInfo = (PicBrowserInfo) object;
			tvPagetitle.setText("" + browserInfo.getImgTitle());
			tvPageContent.setText("" + browserInfo.getShowWord());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivPicBack:
			finish();
			break;
		case R.id.ivComment:
			if (browserInfo != null) {
				Intent intent = new Intent(PictureBrowseActivity.this,
						CommentsListActivity.class);
				// The comment screen gets the group id, not an id for the single image shown.
				intent.putExtra("requestId", groupId);
				startActivity(intent);
			} else {
				showToast(R.string.picNoCommentPic);
			}
			break;
		case R.id.ivWeiboShare:
			if (browserInfo == null) {
				showToast(R.string.picNoSharePic);
			} else {
				ShareSelectDialog.show(this, "" + browserInfo.getImgTitle());
			}
			break;
		}
	}

}
