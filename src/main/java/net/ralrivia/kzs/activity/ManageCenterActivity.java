/*
 * A menu screen whose four rows open the self-center, collection, watch-record and
 * offline-download screens, while either title-bar button just closes it. onCreate binds the views
 * and shows an optional "title" extra. onResume relabels the login row from the application's user
 * info, so the label changes after a login or logout made on another screen.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.download.activity.DownFileActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.cnzz.mobile.android.sdk.MobileProbe;

public class ManageCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView txtLoginOrReg;

	private RelativeLayout rlayLogin;
	private RelativeLayout rlayCollect;
	private RelativeLayout rlayDibble;
	private RelativeLayout rlayOffLine;

	private Bundle _mBundle;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing here and then still passing the key to super means Back closes the screen
		// either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(ManageCenterActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(ManageCenterActivity.this);
		// This is checked on every resume, not only at creation. A null user shows the login text
		// and any user object shows the manage text.
		if (appClication.getUserInfo() == null) {
			txtLoginOrReg.setText(R.string.selfLogin);
		} else {
			txtLoginOrReg.setText(R.string.selfManage);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage);

		MobileProbe.onCreate(ManageCenterActivity.this);

		// onResume reads appClication, so it must be assigned here, because onCreate always runs
		// before the first onResume.
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		_mBundle = getIntent().getExtras();

		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		// Without extras the title is empty. With extras but no "title" key, getString gives null.
		txtTitleContent
				.setText(_mBundle == null ? "" : _mBundle.getString("title"));

		rlayLogin = (RelativeLayout) findViewById(R.id.rlayLogin);
		rlayLogin.setOnClickListener(this);

		rlayCollect = (RelativeLayout) findViewById(R.id.rlayCollect);
		rlayCollect.setOnClickListener(this);

		rlayDibble = (RelativeLayout) findViewById(R.id.rlayDibble);
		rlayDibble.setOnClickListener(this);

		rlayOffLine = (RelativeLayout) findViewById(R.id.rlayOffLine);
		rlayOffLine.setOnClickListener(this);

		// txtLoginOrReg is only labelled in onResume, which runs after this binding.
		txtLoginOrReg = (TextView) findViewById(R.id.txtLoginOrReg);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built for every click. The title-button cases never use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.txtTitleLeft:
		case R.id.txtTitleRight:
			finish();
			break;
		case R.id.rlayLogin:
			intent.setClass(this, SelfCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayCollect:
			intent.setClass(this, CollectActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayDibble:
			intent.setClass(this, WatchRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayOffLine:
			intent.setClass(this, DownFileActivity.class);
			startActivity(intent);
			break;
		}
	}

}
