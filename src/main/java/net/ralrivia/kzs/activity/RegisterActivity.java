/*
 * Registration form that checks email, nickname, optional phone and password locally, then sends
 * them to the RegistUserInfo service in RequestDataTask. register trims the four inputs into the
 * reg fields, which the task reads on its background thread, so they are set before execute. On
 * "RegSuccess" the login screen opens and this one finishes; other statuses only show a toast.
 * onPause copies the raw field text into the same fields and onResume writes it back.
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
import com.ralrivia.org.utils.Utils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.RegisterInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivRegClose, ivRegRegister, ivRegCancel;
	private EditText etxtRegEmail, etxtRegNick, etxtRegPhoneNum, etxtRegPwd;
	private RelativeLayout rlayProgress;
	private WebRequestDataUtil dataSubmitUtil;
	private RequestDataTask dataTask;
	/**
	 * Shared by the pause/resume save-and-restore, validation and the background request; register
	 * overwrites them with trimmed values.
	 */
	private String regEmail, regNick, regPhone, regPwd;

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
		regEmail = etxtRegEmail.getText().toString();
		regNick = etxtRegNick.getText().toString();
		regPhone = etxtRegPhoneNum.getText().toString();
		regPwd = etxtRegPwd.getText().toString();
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		// Before the first onPause these fields are null, and TextView treats null text as empty.
		etxtRegEmail.setText(regEmail);
		etxtRegNick.setText(regNick);
		etxtRegPhoneNum.setText(regPhone);
		etxtRegPwd.setText(regPwd);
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
		setContentView(R.layout.activity_register);
		MobileProbe.onCreate(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		init();
	}

	private void init() {
		ivRegClose = (ImageView) findViewById(R.id.ivRegClose);
		ivRegClose.setOnClickListener(this);
		etxtRegEmail = (EditText) findViewById(R.id.etxtRegEmail);
		etxtRegNick = (EditText) findViewById(R.id.etxtRegNick);
		etxtRegPhoneNum = (EditText) findViewById(R.id.etxtRegPhoneNum);
		etxtRegPwd = (EditText) findViewById(R.id.etxtRegPwd);

		ivRegRegister = (ImageView) findViewById(R.id.ivRegRegister);
		ivRegRegister.setOnClickListener(this);
		ivRegCancel = (ImageView) findViewById(R.id.ivRegCancel);
		ivRegCancel.setOnClickListener(this);
		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivRegClose:
			finish();
			break;
		case R.id.ivRegRegister:
			register();
			break;
		case R.id.ivRegCancel:
			finish();
			break;
		}
	}

	private void register() {
		regEmail = etxtRegEmail.getText().toString().trim();
		regNick = etxtRegNick.getText().toString().trim();
		regPhone = etxtRegPhoneNum.getText().toString().trim();
		regPwd = etxtRegPwd.getText().toString().trim();
		// Checks run in order and the first failure shows its toast and stops; an empty nickname
		// is reported before the email format is checked.
		if (regEmail.equals("")) {
			showToast(R.string.register_email_toast);
		} else if (regNick.equals("")) {
			showToast(R.string.register_username_toast);
		} else if (regPwd.equals("")) {
			showToast(R.string.register_password_toast);
		} else if (!regPhone.equals("") && !Utils.checkMobile(regPhone)) {
			showToast(R.string.register_telnum_error);
		} else if (!Utils.checkEmail(regEmail)) {
			showToast(R.string.register_email_error);
		} else if (regNick.length() < 2 || regNick.length() > 12) {
			showToast(R.string.register_uesrname_error);
		} else if (regPwd.length() < 6 || regPwd.length() > 15) {
			showToast(R.string.register_password_error);
		} else if (NetUtils.isNetworkAvailable(RegisterActivity.this)) {
			dataTask = new RequestDataTask();
			dataTask.execute();
		}
	}

	/**
	 * 
	 * @description 注册数据请求数异步线程
	 */
	private class RequestDataTask extends
			AsyncTask<String, String, ArrayList<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("Email", regEmail);
			hashMap.put("NickName", regNick);
			hashMap.put("UserMobile", regPhone);
			hashMap.put("Password", regPwd);
			hashMap.put("UserID", "0");
			return dataSubmitUtil.getWebServiceData(hashMap,
					RegisterInfo.class, "RegistUserInfo");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			if (result != null && result.size() > 0) {
				// Only the first element is read; its status string decides the outcome.
				RegisterInfo info = (RegisterInfo) result.get(0);
				if ("RegSuccess".equals(info.getStatus())) {
					startActivity(new Intent(RegisterActivity.this,
							LoginActivity.class));
					finish();
					showToast("注册成功，请登录！");
				} else if ("RegExistNickName".equals(info.getStatus())) {
					showToast(R.string.loginFail);
				} else {
					showToast("注册失败！");
				}
			}
			// Reached for every result, including null or empty, so the progress overlay is hidden
			// after each reply.
			rlayProgress.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

	}

}
