/*
 * Tests the flight screens. The main screen, opened through main, builds an intent for
 * FlightSearchActivity from its tabs, spinners and number box, with extras such as cxlx, title,
 * city and HBH. search starts that activity and returns the flight numbers it lists. The arrivals
 * page shows flights in pages of 18, with a time sort, and a tapped row searches its number. Loads
 * run as AsyncTasks, so drain and the looper idles make their results reach the views before the
 * checks.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralrivia.wirelessqd.entity.FlightCityInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Flight board, query by type/city and by number, paged arrivals, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlightActivitiesTest {

	/** Waits until the tasks queued so far (run one after another) have delivered their results. */
	static void drain() {
		// The marker task runs only after every task queued earlier on SERIAL_EXECUTOR, because
		// that executor runs one task at a time. The main-looper idle then delivers their results,
		// and tasks on other executors are not waited for.
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(20, done::get);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The flight numbers that FlightSearchActivity lists for the intent its starter sent. */
	static List<String> search(Intent next) {
		assertEquals(FlightSearchActivity.class.getName(), next.getComponent().getClassName());
		// Resets toasts so one from an earlier step cannot end the wait. An empty result shows a
		// toast and leaves zero rows, so search then returns an empty list.
		ShadowToast.reset();
		ListView list = start(FlightSearchActivity.class, next).findViewById(R.id.myListView);
		waitFor(20, () -> rows(list) > 0 || ShadowToast.getLatestToast() != null);
		return texts(list, R.id.txtFlightNumber);
	}

	static FlightMainActivity main() {
		FlightMainActivity main = start(FlightMainActivity.class, new Intent().putExtra("title", "航班"));
		Spinner type = main.findViewById(R.id.spFlightType);
		// The type spinner gets its adapter once the types load, and the other controls depend on
		// it.
		waitFor(20, () -> type.getAdapter() != null);
		return main;
	}

	@Test
	public void boardListsTheDaysFlightsOfTheChosenDirection() {
		FlightMainActivity main = main();
		main.findViewById(R.id.radiobutton1).performClick();
		main.findViewById(R.id.btnFlightSearch).performClick();
		Intent next = next();
		// The first radio gives the query type "gnjg". The board lists 21 flights, starting with
		// SC4601.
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
		// The selection listener runs on the idle, and the city load it starts is then drained.
		type.setSelection(1); // 国内到港
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drain();
		assertEquals("城市(不限)", ((FlightCityInfo) city.getItemAtPosition(0)).getCityTitle());
		// Position 0 is the "unrestricted city" entry, so the search for the city starts at 1.
		int shanghai = 1;
		while (!"上海".equals(((FlightCityInfo) city.getItemAtPosition(shanghai)).getCityTitle())) {
			shanghai++;
		}
		city.setSelection(shanghai);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		main.findViewById(R.id.txtFlightQuery).performClick();
		Intent next = next();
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
		// An empty box and a blank one both give the hint, so whitespace counts as empty. No
		// intent is started.
		assertEquals(main.getString(R.string.flightNumHint), tapForToast(main, R.id.txtFlightQueryByNo));
		type(main, R.id.etxtFlightNo, "  ");
		assertEquals(main.getString(R.string.flightNumHint), tapForToast(main, R.id.txtFlightQueryByNo));
		assertNull(next());

		// Typed in lower case, the number still finds MU4702, and the number query uses cxlx
		// "gnlg".
		type(main, R.id.etxtFlightNo, "mu4702");
		main.findViewById(R.id.txtFlightQueryByNo).performClick();
		Intent next = next();
		assertEquals("gnlg", next.getStringExtra("cxlx"));
		assertEquals("[MU4702]", search(next).toString());

		// The same intent with HBH set to an unknown number lists nothing and shows the noData
		// toast.
		assertEquals(0, search(next.putExtra("HBH", "XX9999")).size());
		assertEquals(main.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void arrivalsPageSortAndOpenTheTappedFlight() {
		Activity reach = start(_FlightReachActivity.class, new Intent().putExtra("searchKey", "gnjg"));
		ListView list = reach.findViewById(R.id.myListView);
		waitFor(20, () -> rows(list) > 0);
		// The first page shows 18 of the 21 arrivals, earliest first. Loading more shows all 21
		// and hides the button.
		assertEquals(18, rows(list));
		assertEquals("MU4650", rowText(list, 0, R.id.txtFlightNumber)); // 07:25, earliest
		View more = reach.findViewById(R.id.switcherView);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(20, () -> rows(list) > 18);
		assertEquals(21, rows(list));
		assertEquals("共21条", text(reach, R.id.txtSearchResult));
		assertEquals(View.GONE, more.getVisibility());

		// Switching the sort reloads from the first page, so the count drops back to 18 with the
		// latest flight on top.
		reach.findViewById(R.id.checkFlightTimeSort).performClick(); // latest first
		waitFor(20, () -> rows(list) == 18);
		assertEquals("HU4713", rowText(list, 0, R.id.txtFlightNumber)); // 21:55

		list.performItemClick(null, 0, 0);
		Intent next = next();
		// The tapped row passes its flight number as HBH, and a search with it finds only that
		// flight.
		assertEquals("HU4713", next.getStringExtra("HBH"));
		assertEquals("[HU4713]", search(next).toString());
	}
}
