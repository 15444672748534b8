package com.ralrivia.org.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrivia.wirelessqd.app.MainApplication;

/**
 * Activity基类，增加自己的管理
 * 
 */
public class WBaseActivity extends BaseActivity {
	/*
	 * Application 对象
	 */
	protected MainApplication appClication;

	// 标题栏
	protected TextView txtTitleLeft;
	protected TextView txtTitleContent;
	protected TextView txtTitleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appClication = MainApplication.getAppInstance();
	}

	/**
	 * 功能：得到需要跳转的class <br>
	 * 
	 * @param intent
	 * @return { Class<?> }
	 */
	private Class<?> getTargetClass(Intent intent) {
		Class<?> cls = null;
		try {
			if (intent.getComponent() != null) {
				// Returns null for an intent with no explicit component or a class that cannot be
				// loaded, so startActivity falls back to the normal launch.
				cls = Class.forName(intent.getComponent().getClassName());
			}
		} catch (ClassNotFoundException e) {
		}
		return cls;
	}

	@Override
	public void startActivity(Intent intent) {
		Class<?> tagClass = getTargetClass(intent);

		// WBaseActivity targets are shown inside the parent group instead of a new window, with
		// this intent's extras. If the parent is not a BaseActivityGroup, nothing is started.
		if ((tagClass != null) && (WBaseActivity.class.isAssignableFrom(tagClass))) {
			if (getParent() instanceof BaseActivityGroup) {
				((BaseActivityGroup) getParent()).openView(intent);
			}
		} else {
			super.startActivity(intent);
		}
	}
}
