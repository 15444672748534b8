/*
 * Base Android activity that gives subclasses launch helpers. toLivePalyer opens the live player
 * with a URL and a title, the two showToast overloads show long toasts, and advertSkipTo turns an
 * AdvertInfo's category into an Intent for one of several screens. onDestroy unregisters the
 * activity from the MainApplication instance, and the other lifecycle overrides only call through
 * to Activity. The application field and the title-bar TextViews are declared here but never
 * assigned in this class.
 */
package com.ralrivia.org.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.kzs.bbs.activity.BBSContentActivity;
import com.ralrivia.kzs.news.activity.NewsContentActivity;
import com.ralrivia.kzs.news.activity.NewsSubItemActivity;
import com.ralrivia.livesdk.LivePlayerActivity;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.AdvertInfo;

import net.ralrivia.kzs.activity.MoviedomItemActivity;
import net.ralrivia.kzs.activity.PictureBrowseActivity;
import net.ralrivia.kzs.activity.R;
import net.ralrivia.kzs.activity.TelevChannealActivity;
import net.ralrivia.kzs.activity.WebViewMainActivity;

public class BaseActivity extends Activity {
	private static final String Tag = "BaseActivity";
	/**
	 * DEBUG gates every Log call in this class, so while it is false nothing is logged.
	 */
	private boolean DEBUG = false;
	protected MainApplication appClication;
	protected TextView txtTitleLeft;
	protected TextView txtTitleContent;
	protected TextView txtTitleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity from the MainApplication instance; a subclass that overrides
		// onDestroy must call super to keep this.
		MainApplication.getAppInstance().removeActivity(this);
	}

	/**
	 * 跳转到直播播放器
	 * 
	 * @param url
	 * @param play_title
	 */
	public void toLivePalyer(String url, String play_title) {
		if (DEBUG) Log.d("BaseActivity", "进入直播");
		// The live player receives the stream URL under play_url and the title under play_title.
		Intent m3u8Intent = new Intent(BaseActivity.this, LivePlayerActivity.class);
		m3u8Intent.putExtra("play_url", url);
		m3u8Intent.putExtra("play_title", play_title);
		startActivity(m3u8Intent);
	}

	/**
	 * 长提示
	 * 
	 * @param rId
	 */
	protected void showToast(int rId) {
		Toast.makeText(this, rId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 长提示
	 * 
	 * @param text
	 */
	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 广告跳转
	 * @param info
	 */
	protected void advertSkipTo(AdvertInfo info) {
		try {
			// Prefixing with "" turns a null category into the string "null", so no branch matches
			// and nothing throws here. The same prefix on each extra makes every value a String,
			// even when a getter returns null.
			String advertType = "" + info.getA_KeyCategory();
			Intent intent = new Intent();
			// News and Web share one screen. Matching ignores case, so "news" and "WEB" both land
			// here.
			if (advertType.equalsIgnoreCase("News") || advertType.equalsIgnoreCase("Web")) {
				intent.setClass(BaseActivity.this, NewsContentActivity.class);
				intent.putExtra("requestId", "" + info.getKeyValue());
				intent.putExtra("newAddress", "" + info.getA_Href());
				intent.putExtra("newsTitle", "" + info.getA_Title());
				if (DEBUG) Log.d(Tag, "advertSkipTo判断一");
			} else if (advertType.equalsIgnoreCase("Video")) {
				intent.setClass(BaseActivity.this, VideoDetailActivity.class);
				intent.putExtra("requestId", "" + info.getKeyValue());
				if (DEBUG) Log.d(Tag, "advertSkipTo判断二");
			} else if (advertType.equalsIgnoreCase("Topic")) {
				intent.setClass(BaseActivity.this, NewsSubItemActivity.class);
				intent.putExtra("subItemTitle", "" + info.getA_Title());
				intent.putExtra("subItemId", "" + info.getKeyValue());
				// Topic adverts pass A_FileIdResolution as advertUrl, unlike the other branches,
				// which use A_Href or nothing.
				intent.putExtra("advertUrl", "" + info.getA_FileIdResolution());
				if (DEBUG) Log.d(Tag, "advertSkipTo判断三");
			} else if (advertType.equalsIgnoreCase("Group")) {
				intent.setClass(BaseActivity.this, PictureBrowseActivity.class);
				intent.putExtra("groupId", "" + info.getKeyValue());
				if (DEBUG) Log.d(Tag, "advertSkipTo判断四");
			} else if (advertType.equalsIgnoreCase("Live")) {
				intent.setClass(BaseActivity.this, TelevChannealActivity.class);
				intent.putExtra("channelId", "" + info.getKeyValue());
				intent.putExtra("televM3u8", "" + info.getA_Href());
				intent.putExtra("televName", "" + info.getA_Title());
				if (DEBUG) Log.d(Tag, "advertSkipTo判断五");
			} else if (advertType.equalsIgnoreCase("Subject")) {
				intent.setClass(BaseActivity.this, WebViewMainActivity.class);
				// Subject adverts ignore the advert's own values and always open the web view with
				// the fixed key code 10030 and the newsVote string as title.
				intent.putExtra("keyCode", "10030");
				intent.putExtra("title", getString(R.string.newsVote));
				if (DEBUG) Log.d(Tag, "advertSkipTo判断六");
			} else if (advertType.equalsIgnoreCase("BBS")) {
				intent.setClass(BaseActivity.this, BBSContentActivity.class);
				intent.putExtra("contentUrl", "" + info.getKeyValue());
				if (DEBUG) Log.d(Tag, "advertSkipTo判断七");
			} else if (advertType.equalsIgnoreCase("Movie")) {
				intent.setClass(BaseActivity.this, MoviedomItemActivity.class);
				intent.putExtra("cinemaId", "" + info.getKeyValue());
				if (DEBUG) Log.d(Tag, "advertSkipTo判断八");
			}
			// An unmatched category leaves the Intent with no target, so starting it fails. The
			// empty catch discards that error, as it does the NullPointerException from a null
			// info, so such an advert simply does nothing.
			BaseActivity.this.startActivity(intent);
		} catch (Exception ex) {

		}
	}

}
