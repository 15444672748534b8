package net.ralrivia.kzs.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ServiceStandIn;

/** Test steps shared by the screen tests: screens started against the service stand-in, waits, list rows. */
public final class Screens {

	private Screens() {
	}

	/** Starts the stand-in, then the activity as Android does (create, start, resume) with the starter's intent. */
	public static <T extends Activity> ActivityController<T> setup(Class<T> type, Intent intent) {
		ServiceStandIn.start();
		return Robolectric.buildActivity(type, intent).setup();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return setup(type, intent).get();
	}

	/**
	 * Starts the activity, waits until it finishes itself and ends it as Android then does (pause, stop,
	 * destroy), so that no timer of it outlives the test.
	 */
	public static void startUntilFinished(Class<? extends Activity> type, Intent intent) {
		ActivityController<? extends Activity> screen = setup(type, intent);
		waitFor(screen.get()::isFinishing);
		screen.pause().stop().destroy();
	}

	/** Runs the main looper until the condition holds (the app's tasks talk to the stand-in); fails after 15 s. */
	public static void waitFor(BooleanSupplier done) {
		waitFor(0, done);
	}

	/** The same, with the looper's clock moved on by step ms a round (for the app's timers and polls). */
	public static void waitFor(long step, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			LockSupport.parkNanos(20000000);
		}
	}

	/** The next activity the app started. */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The text of the view id in the activity, or in the view (a list row). */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the view and returns the text of the toast that follows. */
	public static String tapForToast(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Rows of the app's adapter (list headers and footers left out). */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row that the list's adapter builds for position (headers counted). */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of the view id in the row at position. */
	public static String rowText(AdapterView<?> list, int position, int id) {
		return text(row(list, position), id);
	}

	/** The text of the view id in each of the app's rows (headers left out). */
	public static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			texts.add(rowText(list, list.getHeaderViewsCount() + i, id));
		}
		return texts;
	}

	/** Taps the row at position, as the list reports it to its listener. */
	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** A tap on the advert pager: down and up at nearly the same place, through its touch listener. */
	public static void tapAdvert(View pager) {
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 6, 5, 0));
	}

	/** The list footer's load-more switcher. */
	public static View loadMore(ListView list) {
		return row(list, list.getCount() - 1).findViewById(R.id.switcherView);
	}
}
