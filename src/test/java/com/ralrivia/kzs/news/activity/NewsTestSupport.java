package com.ralrivia.kzs.news.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.ralrivia.kzs.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support for the news area: starting screens, waiting for their tasks, reading list rows. */
public final class NewsTestSupport {

	private NewsTestSupport() {
	}

	/** Starts the activity as Android does (create, start, resume) with the starter's intent. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		standin.ServiceStandIn.start();
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (the app's tasks talk to the stand-in). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Rows of the app's adapter (list headers and footers left out). */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of the view id in the row the list's adapter builds for position. */
	public static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the row at position, as the list reports it to its listener. */
	public static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A tap on the advert pager: down and up at nearly the same place, through its touch listener. */
	public static void tapAdvert(View pager) {
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 6, 5, 0));
	}

	/** The next activity the app started. */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The list footer's load-more switcher. */
	public static View loadMore(ListView list) {
		return list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.switcherView);
	}
}
