/*
 * Hosts NewsActivity inside the newsFrame container of an ActivityGroup, with getContainer
 * supplying that frame. onCreate sets the layout before openView, because the container is looked
 * up from it. It also registers the group with the application object.
 */
package com.ralrivia.kzs.news.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.ralrivia.org.base.BaseActivityGroup;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.cnzz.mobile.android.sdk.MobileProbe;

import net.ralrivia.kzs.activity.R;

public class NewsGroupActivity extends BaseActivityGroup {
	private boolean DEBUG = false;
	private final static String Tag = "NewsGroupActivity";

	@Override
	protected FrameLayout getContainer() {
		return (FrameLayout) findViewById(R.id.newsFrame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (DEBUG) {
			Log.d(Tag, Tag);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitygroup_news);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		openView(NewsActivity.class);
	}
}
