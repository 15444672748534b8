/*
 * Acts as a routing screen: it reads the launching intent's extras, picks a target screen, starts
 * it and then finishes itself so it does not remain on the back stack. Push launches (extra "push"
 * true) go to the news or video detail screen according to "categoryType", and the matching
 * notification is cancelled; every other launch goes to WelcomeActivity.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.kzs.main.activity.WelcomeActivity;
import com.ralrivia.kzs.news.activity.NewsContentActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.push.NotificationManagerUnits;
import com.cnzz.mobile.android.sdk.MobileProbe;

public class FirstActivity extends BaseActivity{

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
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent i = new Intent();

		Bundle _mBundle = getIntent().getExtras();
		// A launch without extras counts as a non-push launch, so _mBundle is only read below when
		// it is non-null.
		Boolean pushTag = _mBundle == null ? false : _mBundle.getBoolean("push");
		Log.v("STEVEN", "PushTag:"+pushTag);
		if(pushTag){
			String requestId = _mBundle.getString("requestId");
			// String.valueOf turns a missing category into "null", which matches neither branch
			// and falls through to WelcomeActivity.
			String category = String.valueOf(_mBundle.getString("categoryType"));
			String newsAddress = String.valueOf(_mBundle.getString("newsAddress"));
			String TotalComm = _mBundle.getString("TotalComm");
			if(TextUtils.isEmpty(requestId)){
				// "0" keeps the Integer.valueOf cancel call below from receiving an empty id.
				requestId = "0";
			}
			i.putExtra("push", true);
			if(category.equalsIgnoreCase("new")){
				i.putExtra("requestId", requestId);
				i.putExtra("newAddress", newsAddress);
				i.putExtra("newsTitle", "新闻");
				i.putExtra("newsIcoUrl", "");
				i.putExtra("TotalComm",TotalComm);
				i.setClass(this, NewsContentActivity.class);
			}
			else if(category.equalsIgnoreCase("video")){
				i.putExtra("requestId", requestId);
				i.setClass(this, VideoDetailActivity.class);
			}
			else{
				i.setClass(this, WelcomeActivity.class);
			}
			NotificationManagerUnits.getInstance(this).cancel(Integer.valueOf(requestId));
		}else{
			i.setClass(this, WelcomeActivity.class);
		}
		startActivity(i);

		finish();
	}
}
