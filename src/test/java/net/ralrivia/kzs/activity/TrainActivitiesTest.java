/*
 * Tests the train screens: TrainActivity queries by train number or by start and end stations, and
 * its middle and right tabs show guide notices and contacts. A query opens TrainSearchActivity and
 * then TrainDetailsActivity through open(). open() checks the started intent's class, starts that
 * screen with it, adds it to the caller's list for later steps, and returns its rows' text once
 * the list fills. Lists are awaited with waitFor(20, ...), so the looper's clock moves on 20 ms
 * each round.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Train query by number and by stations, stops, guide notices, contacts, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainActivitiesTest {

	/**
	 * Every test starts TrainActivity with the same title extra.
	 */
	static TrainActivity train() {
		return start(TrainActivity.class, new Intent().putExtra("title", "火车"));
	}

	/** The screen its starter opened (the next started intent), started, with its rows' text. */
	static List<String> open(Class<? extends Activity> cls, int id, List<Activity> opened) {
		Intent next = next();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		Activity screen = start(cls, next);
		opened.add(screen);
		ListView list = screen.findViewById(R.id.myListView);
		// rows counts only the adapter's own rows, so headers and footers alone don't end the
		// wait, and texts reads the id from each of those rows.
		waitFor(20, () -> rows(list) > 0);
		return texts(list, id);
	}

	@Test
	public void trainNumberGivesItsStopsInOrder() {
		TrainActivity train = train();
		// The number query for G202 must find one train, shown as the only title and in the count
		// text. Opening it lists its five stops in route order.
		type(train, R.id.etxtTrainNo, "G202");
		train.findViewById(R.id.txtTrainQueryByNo).performClick();
		List<Activity> opened = new ArrayList<Activity>();
		assertEquals("[G202]", open(TrainSearchActivity.class, R.id.txtItemTitle, opened).toString());
		Activity search = opened.get(0);
		assertEquals("共1条", text(search, R.id.txtSearchResult));
		((ListView) search.findViewById(R.id.myListView)).performItemClick(null, 0, 0);
		assertEquals("[青岛, 潍坊, 淄博, 济南, 北京南]",
				open(TrainDetailsActivity.class, R.id.txtTrainStop, opened).toString());
	}

	@Test
	public void stationQueryNeedsBothFieldsAndGivesTrainsStoppingAtBothInOrder() {
		TrainActivity train = train();
		// tapForToast clears earlier toasts, so each message belongs to its own tap: the
		// start-station message while both fields are empty, then the end-station message once
		// only the start is set.
		assertEquals("请输入岀发站点", tapForToast(train, R.id.txtTrainQueryByStop));
		type(train, R.id.etxtTStartStop, "青岛");
		assertEquals("请输入目的站点", tapForToast(train, R.id.txtTrainQueryByStop));
		// Neither failed query started a screen, so no intent is pending.
		assertNull(next());

		type(train, R.id.etxtTEndStop, "济南");
		train.findViewById(R.id.txtTrainQueryByStop).performClick();
		List<Activity> opened = new ArrayList<Activity>();
		// With both fields set, the search lists G202 and T26, and list position 1 shows the line
		// and times checked below.
		assertEquals("[G202, T26]", open(TrainSearchActivity.class, R.id.txtItemTitle, opened).toString());
		ListView list = opened.get(0).findViewById(R.id.myListView);
		assertEquals("青岛-济南", rowText(list, 1, R.id.txtTrainLine));
		assertEquals("18:20-22:20", rowText(list, 1, R.id.txtTainTime));
	}

	@Test
	public void guideNoticesOpenTheirPage() {
		TrainActivity train = train();
		// The middle tab loads 3 notices from the service. Tapping position 1 opens
		// WebViewUrlActivity with the notice's title and addressUrl extras.
		train.findViewById(R.id.radioMiddle).performClick();
		ListView list = train.findViewById(R.id.myListView);
		waitFor(20, () -> rows(list) > 0);
		assertEquals(3, rows(list));
		list.performItemClick(null, 1, 1);
		Intent next = next();
		assertEquals(WebViewUrlActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("火车站进站安检须知", next.getStringExtra("title"));
		assertEquals("http://ws.service.example:8004/wap/train.aspx?id=2", next.getStringExtra("addressUrl"));
	}

	@Test
	public void contactsDialOrWriteAnEmail() {
		TrainActivity train = train();
		train.findViewById(R.id.radioRight).performClick();
		ListView list = train.findViewById(R.id.listViewContact);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("火车站问询处", rowText(list, 0, R.id.txtItemTitle));
		list.performItemClick(null, 0, 0);
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://0532-80000001", call.getDataString());
		list.performItemClick(null, 4, 4);
		Intent email = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "train@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
