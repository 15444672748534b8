/*
 * A settings screen whose rows open search, feedback, an about page shown in WebViewUrlActivity, a
 * manual update check and the novice guide, while the title bar buttons close it. A checkbox turns
 * push messages on or off. Its state is kept in ShareUtils under "pushState", and each change
 * starts or stops MessageService. The stored value is read on every create, so the checkbox and
 * its label match the last saved choice.
 */
package com.ralrivia.kzs.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.push.MessageService;
import com.ralrivia.org.update.Upgrade;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.HashMap;

import net.ralrivia.kzs.activity.FeedbackActivity;
import net.ralrivia.kzs.activity.NoviceGuideActivity;
import net.ralrivia.kzs.activity.R;
import net.ralrivia.kzs.activity.SearchActivity;
import net.ralrivia.kzs.activity.WebViewUrlActivity;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private final static String Tag = "MoreActivity";
	private boolean DEBUG = false;
	private ShareUtils _mShareUtils;
	private Bundle _mBundle;
	private WebRequestDataUtil pushStatus;
	private HashMap<String, Object> parmsMap;
	private Intent serviceIntent;

	private RelativeLayout rlaySearch, rlayGuide,rlayFeedback, rlayVersion,
			rlayAbout;
	private CheckBox checkPushBox;

	/**
	 * Back finishes the activity, and the event still goes on to the superclass because there is
	 * no early return.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			finish();

			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * MobileProbe pause and resume calls are paired across the lifecycle, so each visit is
	 * reported once.
	 */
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
		setContentView(R.layout.activity_more);
		_mShareUtils = ShareUtils.getInstance(this);

		// The extras may be null when the screen is started without any. In that case the title
		// falls back to a fixed text. A bundle that has no "title" key gives null instead.
		_mBundle = this.getIntent().getExtras();

		// The title bar fields are inherited from BaseActivity and are only looked up here.
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText((_mBundle == null) ? "更多" : _mBundle
				.getString("title"));
		
		rlaySearch = (RelativeLayout) findViewById(R.id.rlaySearch);
		rlaySearch.setOnClickListener(this);

		rlayFeedback = (RelativeLayout) findViewById(R.id.rlayFeedback);
		rlayFeedback.setOnClickListener(this);

		rlayVersion = (RelativeLayout) findViewById(R.id.rlayVersion);
		rlayVersion.setOnClickListener(this);

		rlayAbout = (RelativeLayout) findViewById(R.id.rlayAbout);
		rlayAbout.setOnClickListener(this);
		
		rlayGuide = (RelativeLayout) findViewById(R.id.rlayGuide);
		rlayGuide.setOnClickListener(this);

		checkPushBox = (CheckBox) findViewById(R.id.checkPushBox);
		// This reads the same "pushState" key that the checkbox listener writes, so the saved
		// choice survives a restart.
		boolean isOpenPush = _mShareUtils.getBooleanValues("pushState");

		if (isOpenPush) {
			checkPushBox.setText(R.string.closeAutoPush);
		} else {
			checkPushBox.setText(R.string.openAutoPush);
		}
		// The checked state is set before the listener is attached, so restoring the saved state
		// does not start or stop the service.
		checkPushBox.setChecked(isOpenPush);
		// One Intent serves both startService and stopService, so the stop call targets the same
		// service component the start call used.
		serviceIntent = new Intent(this, MessageService.class);
		checkPushBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Log.v("push", ">>>>>>>>>>>>>>>>>>" + isChecked);

						// The choice is saved before the service is touched, so the stored flag
						// follows the checkbox even if the service call has no effect.
						_mShareUtils.setBooleanValues("pushState", isChecked);

						if (isChecked) {
							// 开启推送，调用Services
							checkPushBox.setText(R.string.closeAutoPush);
							MoreActivity.this.startService(serviceIntent);
						} else {
							// 关闭推送，stopserivces
							getApplicationContext().stopService(serviceIntent);
							checkPushBox.setText(R.string.openAutoPush);
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// One blank Intent is shared by every branch. Only the branches that set a class go on to
		// start an activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rlaySearch:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayFeedback:
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			break;

		case R.id.rlayAbout:
			intent.setClass(this, WebViewUrlActivity.class);
			intent.putExtra("title", "关于我们");
			intent.putExtra("addressUrl",
					"http://203.0.113.10:8004/wap/About.aspx?RequestId=90");
			startActivity(intent);
			break;

		// 检查更新
		case R.id.rlayVersion:

			// The update check runs only when a network is available. The Upgrade helper is given
			// its progress and manual-check flags before checkUpate is called.
			if (NetUtils.isNetworkAvailable(this)) {
				Upgrade verUtils = new Upgrade(this);
				verUtils.setShowProgress(true);
				verUtils.setManualCheck(true);
				verUtils.checkUpate();
			} else {
				Toast.makeText(this, R.string.netWorkUnused, Toast.LENGTH_LONG)
						.show();
			}

			break;
		// 新手引导
		case R.id.rlayGuide:
			intent.setClass(this, NoviceGuideActivity.class);
			// The guide receives a "skipTag" extra, which tells it that it was opened from this
			// screen.
			intent.putExtra("skipTag", "skipTag");
			startActivity(intent);
			break;

		// Both title bar buttons just close the screen.
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		default:
			break;
		}
	}

}
