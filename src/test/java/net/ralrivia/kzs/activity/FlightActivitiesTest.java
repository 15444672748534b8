package net.ralrivia.kzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrivia.wirelessqd.entity.FlightCityInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServiceStandIn;

/** Flight board, query by type/city and by number, paged arrivals, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlightActivitiesTest {

	@Before
	public void setUp() {
		ServiceStandIn.start();
	}

	/** Runs the main looper (the screens' tasks fetch on real threads) until done, at most 10 s. */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			LockSupport.parkNanos(20000000);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until the tasks queued so far (run one after another) have delivered their results. */
	static void drain() {
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Rows of a list's own adapter (header and footer left out). */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The flight numbers that FlightSearchActivity lists for the intent its starter sent. */
	static List<String> search(Intent next) {
		assertEquals(FlightSearchActivity.class.getName(), next.getComponent().getClassName());
		ShadowToast.reset();
		ListView list = Robolectric.buildActivity(FlightSearchActivity.class, next).setup().get().findViewById(R.id.myListView);
		waitFor(() -> rows(list).getCount() > 0 || ShadowToast.getLatestToast() != null);
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			numbers.add(text(rows(list).getView(i, null, list), R.id.txtFlightNumber));
		}
		return numbers;
	}

	static FlightMainActivity main() {
		FlightMainActivity main = Robolectric.buildActivity(FlightMainActivity.class,
				new Intent().putExtra("title", "航班")).setup().get();
		Spinner type = main.findViewById(R.id.spFlightType);
		waitFor(() -> type.getAdapter() != null);
		return main;
	}

	@Test
	public void boardListsTheDaysFlightsOfTheChosenDirection() {
		FlightMainActivity main = main();
		main.findViewById(R.id.radiobutton1).performClick();
		main.findViewById(R.id.btnFlightSearch).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("gnjg", next.getStringExtra("cxlx"));
		List<String> numbers = search(next);
		assertEquals(21, numbers.size());
		assertEquals("SC4601", numbers.get(0));
		assertTrue(numbers.contains("FM4741") && !numbers.contains("MU4702"));
	}

	@Test
	public void queryWithTypeAndCityGivesOnlyItsFlights() {
		FlightMainActivity main = main();
		main.findViewById(R.id.radioMiddle).performClick();
		Spinner type = main.findViewById(R.id.spFlightType);
		Spinner city = main.findViewById(R.id.spFlightCity);
		type.setSelection(1); // 国内到港
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drain();
		assertEquals("城市(不限)", ((FlightCityInfo) city.getItemAtPosition(0)).getCityTitle());
		int shanghai = 1;
		while (!"上海".equals(((FlightCityInfo) city.getItemAtPosition(shanghai)).getCityTitle())) {
			shanghai++;
		}
		city.setSelection(shanghai);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		main.findViewById(R.id.txtFlightQuery).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("国内到港", next.getStringExtra("title"));
		assertEquals("上海", next.getStringExtra("city"));
		List<String> numbers = search(next);
		assertEquals(2, numbers.size());
		assertTrue(numbers.contains("MU4608") && numbers.contains("FM4741"));
	}

	@Test
	public void flightNumberFindsItsFlightOrTheEmptyMessage() {
		FlightMainActivity main = main();
		main.findViewById(R.id.radioMiddle).performClick();
		main.findViewById(R.id.txtFlightQueryByNo).performClick();
		assertEquals(main.getString(R.string.flightNumHint), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		((EditText) main.findViewById(R.id.etxtFlightNo)).setText("mu4702");
		main.findViewById(R.id.txtFlightQueryByNo).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("gnlg", next.getStringExtra("cxlx"));
		assertEquals("[MU4702]", search(next).toString());

		assertEquals(0, search(next.putExtra("HBH", "XX9999")).size());
		assertEquals(main.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void arrivalsPageSortAndOpenTheTappedFlight() {
		Activity reach = Robolectric.buildActivity(_FlightReachActivity.class,
				new Intent().putExtra("searchKey", "gnjg")).setup().get();
		ListView list = reach.findViewById(R.id.myListView);
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals(18, rows(list).getCount());
		assertEquals("MU4650", text(rows(list).getView(0, null, list), R.id.txtFlightNumber)); // 07:25, earliest
		View more = reach.findViewById(R.id.switcherView);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> rows(list).getCount() > 18);
		assertEquals(21, rows(list).getCount());
		assertEquals("共21条", text(reach.getWindow().getDecorView(), R.id.txtSearchResult));
		assertEquals(View.GONE, more.getVisibility());

		reach.findViewById(R.id.checkFlightTimeSort).performClick(); // latest first
		waitFor(() -> rows(list).getCount() == 18);
		assertEquals("HU4713", text(rows(list).getView(0, null, list), R.id.txtFlightNumber)); // 21:55

		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(reach).getNextStartedActivity();
		assertEquals("HU4713", next.getStringExtra("HBH"));
		assertEquals("[HU4713]", search(next).toString());
	}
}
