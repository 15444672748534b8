package com.ralrivia.org.base;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test stand-in for the framework's LocalActivityManager, which Robolectric cannot run (it launches
 * through ActivityThread.startActivityNow): the child activity is created, then given the group as its
 * parent (for getParent() too), started and resumed, and its window handed back, as an ActivityGroup's openView expects.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager real;
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> child = Robolectric.buildActivity(cls, intent).create();
			ReflectionHelpers.setField(child.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
			Shadows.shadowOf(child.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
			current = child.start().postCreate(null).resume().get();
			return current.getWindow();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}
}
