/*
 * ActivityGroup base that hosts child activities inside the FrameLayout a subclass returns from
 * getContainer. openView clears the container, starts the child through the LocalActivityManager,
 * adds the child's window view in its place and focuses it. WBaseActivity routes its own
 * startActivity calls here. onDestroy unregisters the group from the MainApplication instance.
 */
package com.ralrivia.org.base;

import android.app.ActivityGroup;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrivia.wirelessqd.app.MainApplication;

/**
 * ActivityGroup基类，增加自己的管理
 *
 */
public abstract class BaseActivityGroup extends ActivityGroup {
	private static final String Tag = "BaseActivityGroup";
	private boolean DEBUG = false;
	/*
	 * Application 对象
	 */
	protected MainApplication appClication;

	/**
	 * 得到容器，子方法有该方法返回子Activity放置的地方
	 * 
	 * @return { FrameLayout }
	 */
	protected abstract FrameLayout getContainer();

	/**
	 * 展现子Activity，填充getContainer()中的内容
	 * 
	 * @return { void }
	 */
	protected void openView(Class<?> cls) {
		openView(new Intent(this, cls));
	}

	/**
	 * 展现intent指定的子Activity，其extras一并传入
	 */
	protected void openView(Intent intent) {
		getContainer().removeAllViews();
		if (DEBUG) Log.d(Tag, "cls:" + intent.getComponent().getClassName());
		if (DEBUG) Log.d(Tag,
				"intent.getComponent().getShortClassName():" + intent.getComponent().getShortClassName());
		
		// The short class name serves as the child id, so two intents for the same class share one
		// id in the local activity manager.
		View view = getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent)
				.getDecorView();
		if (DEBUG) Log.d(Tag, "getContainer().addView(view);");
		getContainer().addView(view);
		view.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getAppInstance().removeActivity(this);
	}
}
