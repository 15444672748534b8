/*
 * Robolectric tests that drive the bus screens as a user would: the line search box on the main
 * screen, the real-time page of a line with its stations both ways and the buses heading to a
 * stop, following a stop, the route query tab and the map tab. Each test starts an activity
 * through the Screens helpers and waits for its background loads to fill the adapters. It then
 * taps views and checks both what they show and the intent the tap started, read with next(). That
 * intent is passed to the next start, so the screens chain as they would in the app. The expected
 * names, ids and counts come from the data the test service returns.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrivia.data.database.BusCollectInfo;
import com.ralrivia.data.database.BusConllectDao;
import com.ralrivia.wirelessqd.adapter.BusSearchAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bus screens against the service stand-in (bus.json). */
@RunWith(RobolectricTestRunner.class)
public class BusActivitiesTest {

	private static final List<String> LINE1_UP = Arrays.asList("火车站", "中山路", "市政府", "海洋大学", "五四广场");

	@Test
	public void typingPartOfALineNameSuggestsTheMatchingLines() {
		// The "title" extra set in startMain is what the title bar shows.
		BusMainActivity main = startMain();
		AutoCompleteTextView box = (AutoCompleteTextView) main.findViewById(R.id.autoTxtBusRealSearch);
		assertEquals("公交", text(main, R.id.txtTitleContent));
		// Typing "1" should match both lines. Choosing suggestion 1 picks the second line, and its
		// three ids travel as extras to the real-time screen.
		Intent next = pick(box, "1", Arrays.asList("1路", "11路"), 1);
		assertEquals(BusRealInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11路", next.getStringExtra("busLineName"));
		assertEquals("11", next.getStringExtra("busLineId"));
		assertEquals("111", next.getStringExtra("busOnewayId"));
	}

	@Test
	public void aLineShowsItsStationsBothWaysAndTheBusesComingToAStop() {
		// The same three extras that pick delivers for a chosen line.
		BusRealInfoActivity info = startRealInfo(new Intent().putExtra("busLineName", "1路")
				.putExtra("busLineId", "1").putExtra("busOnewayId", "101"));
		ListView stations = (ListView) info.findViewById(R.id.myListView);
		assertEquals(LINE1_UP, texts(stations, R.id.txtStopName));
		// The down radio lists the same stations in reverse order.
		info.findViewById(R.id.radoDownLine).performClick();
		List<String> down = new ArrayList<String>(LINE1_UP);
		Collections.reverse(down);
		assertEquals(down, texts(stations, R.id.txtStopName));

		// The wait on isEnabled assumes the tap disables the list until its bus look-up ends.
		stations.performItemClick(null, 0, 0);    // 五四广场: no bus before it on the down line
		waitFor(() -> stations.isEnabled());
		assertEquals(info.getString(R.string.bus_realNoStation), ShadowToast.getTextOfLatestToast());
		// Reversed, the down line reads 五四广场, 海洋大学, 市政府…, so position 2 is the stop. The one bus
		// is at 海洋大学, index 1, so 2 − 1 gives "还有1站".
		stations.performItemClick(null, 2, 2);    // 市政府 on the down line
		final View pop = info.findViewById(R.id.layBusInfoPop);
		waitFor(() -> pop.getVisibility() == View.VISIBLE);
		assertEquals("市政府", text(info, R.id.txtLineStopName));
		ListView buses = (ListView) info.findViewById(R.id.lvRealBus);
		assertEquals(1, buses.getAdapter().getCount());
		View row = row(buses, 0);
		assertEquals("A10233", text(row, R.id.txtBusName));
		assertEquals("还有1站", text(row, R.id.txtStationSize));
		// Only the prefix is checked, because more text follows the comma.
		assertTrue(text(row, R.id.txtReachStation).startsWith("当前站：海洋大学,"));

		// After following, the follow button is disabled so the same stop cannot be followed
		// twice.
		assertEquals("关注成功", tapForToast(info, R.id.ivBusConllect));
		assertFalse(info.findViewById(R.id.ivBusConllect).isEnabled());
	}

	/**
	 * A stop saved with type "down" must show as the down line in the list. Reopening it must
	 * select the down radio, so the first listed station is the last up station.
	 */
	@Test
	public void aFollowedStopIsListedOnTheNextStartAndReopensInItsDirection() {
		BusCollectInfo stop = new BusCollectInfo();
		stop.setBusLineId("1");
		stop.setBusLineName("1路");
		stop.setBusLineType("down");
		stop.setBusOnewayId("101");
		stop.setBusStopsNumber("8");
		stop.setBusStopName("市政府");
		// Stored through the DAO before the main screen starts, so the followed list reads it when
		// it loads.
		BusConllectDao.getInstance(RuntimeEnvironment.getApplication()).addBusConllect(stop);

		BusMainActivity main = startMain();
		ListView followed = (ListView) main.findViewById(R.id.lvBusCollect);
		assertEquals(1, followed.getAdapter().getCount());
		View row = row(followed, 0);
		assertEquals("下行", text(row, R.id.txtLineType));
		followed.performItemClick(row, 0, 0);

		// The popup opens by itself for the saved stop, and the follow button starts disabled
		// because the stop is already followed.
		BusRealInfoActivity info = startRealInfo(next());
		assertEquals(R.id.radoDownLine, ((RadioGroup) info.findViewById(R.id.radoGroup)).getCheckedRadioButtonId());
		assertEquals("五四广场", texts(info.findViewById(R.id.myListView), R.id.txtStopName).get(0));
		final View pop = info.findViewById(R.id.layBusInfoPop);
		waitFor(() -> pop.getVisibility() == View.VISIBLE);
		assertFalse(info.findViewById(R.id.ivBusConllect).isEnabled());

		// row is the view captured before the tap. Its delete icon removes the entry from the same
		// adapter.
		row.findViewById(R.id.txtDeleteIcon).performClick();
		assertEquals(0, followed.getAdapter().getCount());
	}

	@Test
	public void aRouteBetweenTwoStopsGivesItsPlans() {
		BusMainActivity main = startMain();
		// The middle tab shows the route query panel and hides the real-time panel.
		main.findViewById(R.id.radioMiddle).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlayBusQuery).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rlayRealbus).getVisibility());
		AutoCompleteTextView box = (AutoCompleteTextView) main.findViewById(R.id.autoTxtLineSearch);
		// The first suggestion carries busRouteId "1", which the route search screen loads.
		Intent next = pick(box, "石老人", Arrays.asList("市政府—石老人", "火车站—石老人"), 0);
		assertEquals("1", next.getStringExtra("busRouteId"));

		Activity search = start(BusLineSearchActivity.class, next);
		final TextView name = (TextView) search.findViewById(R.id.txtLineName);
		// The route name is filled only after the plans arrive, so the wait keys on it.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("市政府—石老人", name.getText().toString());
		// Direct plans and one-transfer plans go to separate views. Each plan lists line(from→to)
		// legs, and plans are split by "；".
		assertEquals("直达(1):11路(市政府→石老人)", text(search, R.id.txtLineDowm));
		assertEquals("一次换乘(2):1路(市政府→海洋大学)，11路(海洋大学→石老人)；11路(市政府→台东)，2路(台东→石老人)",
				text(search, R.id.txtLineUp));
	}

	@Test
	public void theMapTabLoadsTheMapPage() {
		BusMainActivity main = startMain();
		// The right tab swaps in the map panel and loads its page into the WebView. The shadow
		// records the last URL that was loaded.
		main.findViewById(R.id.radioRight).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlayBusTakeIn).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rlayRealbus).getVisibility());
		WebView web = (WebView) main.findViewById(R.id.webView);
		assertEquals("http://bus-map.example/Mobile/Map/Index", shadowOf(web).getLastLoadedUrl());
	}

	private static BusMainActivity startMain() {
		return start(BusMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusMainActivity.class).putExtra("title", "公交"));
	}

	/**
	 * Waits until the station list has rows, so callers never see an empty list from a load still
	 * in progress.
	 */
	private static BusRealInfoActivity startRealInfo(Intent intent) {
		BusRealInfoActivity info = start(BusRealInfoActivity.class, intent);
		final ListView stations = (ListView) info.findViewById(R.id.myListView);
		waitFor(() -> stations.getAdapter().getCount() > 0);
		return info;
	}

	/** Types text once the box is enabled, checks the suggestions and picks one; the started intent. */
	private static Intent pick(final AutoCompleteTextView box, String typed, List<String> expected, int choice) {
		// The box is checked only after it is enabled and has its adapter, since typing earlier
		// would match nothing.
		waitFor(() -> box.isEnabled() && box.getAdapter() != null);
		box.setText(typed);
		final BusSearchAdapter adapter = (BusSearchAdapter) box.getAdapter();
		// Suggestions arrive after filtering, so the wait is on the adapter's count rather than on
		// setText returning.
		waitFor(() -> adapter.getCount() == expected.size());
		box.showDropDown();    // as the box does in a shown window (Robolectric keeps the window GONE)
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are built straight from the adapter with no convertView or parent, so the
			// dropdown window is never needed.
			shown.add(text(adapter.getView(i, null, null), R.id.txtBusLineName));
		}
		assertEquals(expected, shown);
		// Runs the main-thread work posted by the dropdown before the choice is committed.
		shadowOf(Looper.getMainLooper()).idle();
		// Commits the suggestion at position choice, as picking it from the list does. The intent
		// that starts is then read with next().
		box.onCommitCompletion(new CompletionInfo(choice, choice, expected.get(choice)));
		return next();
	}
}
