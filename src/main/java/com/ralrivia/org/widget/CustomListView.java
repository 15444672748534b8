/*
 * ListView that reports only ACTION_MOVE events as handled and never calls super, so its own
 * scrolling and click handling do not run.
 */
package com.ralrivia.org.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

}
