/*
 * Signs a user in with an email or nickname and a password, and keeps the returned profile.
 * Tapping the login image checks both fields with emptyAvailde, then RequestDataTask sends them to
 * the UserLogin web service. A status of 1 in the first returned UserDetailsInfo stores the
 * profile through ShareUtils, sets it on the application and closes the screen. The register image
 * swaps this screen for RegisterActivity.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.UserDetailsInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText etxtLoginName,etxtLoginPwd;
	private ImageView ivLoginClose,ivUserLogin,ivUserRegister;
	
	private RelativeLayout rlayProgress;
		
	/**
	 * Filled by emptyAvailde just before each login task, which then reads them on its background
	 * thread.
	 */
	private String userName,userPwd; 
	private WebRequestDataUtil dataSubmitUtil;
	private RequestDataTask dataTask;
	private ShareUtils _mShareUtils;
	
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		MobileProbe.onCreate(this);
		
		appClication=MainApplication.getAppInstance();
		appClication.setActivity(this);
		_mShareUtils=ShareUtils.getInstance(this);
		dataSubmitUtil=WebRequestDataUtil.getInstance(this);
		
		init();
	}
	
	private void init(){
		ivLoginClose=(ImageView) findViewById(R.id.ivLoginClose);
		ivLoginClose.setOnClickListener(this);
		
		etxtLoginName=(EditText) findViewById(R.id.etxtLoginName);
		etxtLoginPwd=(EditText) findViewById(R.id.etxtLoginPwd);
		ivUserLogin=(ImageView) findViewById(R.id.ivUserLogin);
		ivUserLogin.setOnClickListener(this);
		
		ivUserRegister=(ImageView) findViewById(R.id.ivUserRegister);
		ivUserRegister.setOnClickListener(this);
		
		rlayProgress=(RelativeLayout) findViewById(R.id.rlayProgress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLoginClose:
			finish();
			break;
		case R.id.ivUserLogin:
			// With no network or an empty field, no request is sent; only the empty-field case
			// shows a message.
			if (NetUtils.isNetworkAvailable(LoginActivity.this)) {
				if (emptyAvailde()) {
					dataTask=new RequestDataTask();
					dataTask.execute();
				}
			}
			break;
		case R.id.ivUserRegister:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			// The login screen closes once the register screen is opened.
			finish();
			break;
		}
	}
	
	/**
	 * The name is checked first, so when both fields are empty only the name hint appears. Input
	 * is trimmed, so text made only of spaces counts as empty.
	 */
	private boolean emptyAvailde(){
		boolean isAvaile=false;
		userName=etxtLoginName.getText().toString().trim();
		userPwd=etxtLoginPwd.getText().toString().trim();
		if(userName.equals("")){
			showToast(R.string.loninNameHint);
		}
		else if(userPwd.equals("")){
			showToast(R.string.loninPwdHint);
		}
		else{
			isAvaile=true;
		}
		return isAvaile;
	}
	
	private class RequestDataTask extends AsyncTask<String, String, ArrayList<Object>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}
		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMap=new HashMap<String, Object>();
			// The same field carries either an email or a nickname.
			hashMap.put("EmailOrNickName",userName);
			hashMap.put("PassWord", userPwd);
			return dataSubmitUtil.getWebServiceData(hashMap, UserDetailsInfo.class, "UserLogin");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// A null or empty result counts as a failed login; otherwise the status of the first
			// entry decides.
			if (result!=null&&result.size()>0) {
				UserDetailsInfo mInfo=(UserDetailsInfo)result.get(0);
				if (mInfo!=null) {
					// Only status 1 saves the user, sets the app user and closes the screen.
					if (Integer.parseInt(""+mInfo.getStatus())==1) {
						saveUserInfo(mInfo);
						appClication.setUserInfo(mInfo);
						finish();
					}
					// Any status other than 1 shows the failure message and leaves the screen
					// open.
					showToast(Integer.parseInt(""+mInfo.getStatus())==1 ? R.string.loginSucess : R.string.loginFalse);
				}
			}else{
				showToast(R.string.loginFalse);
			}
			// The progress panel is hidden on every path, including the success path that has
			// already called finish.
			rlayProgress.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Each value goes through string concatenation, so a null field is stored as the text "null".
	 */
	private void saveUserInfo(UserDetailsInfo mInfo){
		_mShareUtils.setStringValues("userIcon",""+mInfo.getU_PhotoUrl());
		_mShareUtils.setStringValues("userEmial", ""+mInfo.getU_Email());
		_mShareUtils.setStringValues("userNickName", ""+mInfo.getU_Name());
		_mShareUtils.setStringValues("userPhoneNum", ""+mInfo.getU_Mobile());
		_mShareUtils.setStringValues("userUID", ""+mInfo.getUserId());
	}
	
}
