package com.ralrivia.org.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.kzs.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list screens start their first load with headerRefreshing() and load again when the user
 * pulls the header fully out; a listener that completes at once (no network) must leave the
 * header ready for the next pull.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

	private int loads;

	@Test
	public void headerRefreshingAndAFullPullStartALoad() {
		Application app = RuntimeEnvironment.getApplication();
		final PullToRefreshView view = new PullToRefreshView(app, null);
		view.addView(new ListView(app));
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView v) {
				loads++;
				v.onHeaderRefreshComplete();
			}
		});
		view.headerRefreshing();
		assertEquals(1, loads);
		TextView label = (TextView) view.findViewById(R.id.pull_to_refresh_text);
		assertEquals(app.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());

		pull(view, 10);   // a short pull springs back
		assertEquals(1, loads);
		pull(view, 40);   // pulled far enough to show the whole header
		assertEquals(2, loads);
	}

	private static void pull(PullToRefreshView view, int steps) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
		for (int i = 1; i <= steps; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, i * 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps + 1, MotionEvent.ACTION_UP, 50, steps * 5, 0));
	}
}
