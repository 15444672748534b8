package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.FlightActivitiesTest.rows;
import static net.ralrivia.kzs.activity.FlightActivitiesTest.text;
import static net.ralrivia.kzs.activity.FlightActivitiesTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServiceStandIn;

/** Train query by number and by stations, stops, guide notices, contacts, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainActivitiesTest {

	@Before
	public void setUp() {
		ServiceStandIn.start();
	}

	static TrainActivity train() {
		return Robolectric.buildActivity(TrainActivity.class, new Intent().putExtra("title", "火车")).setup().get();
	}

	/** The screen its starter opened (the next started intent), started, with its rows' text. */
	static List<String> open(Activity from, Class<? extends Activity> cls, int id, List<Activity> opened) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();
		opened.add(screen);
		ListView list = screen.findViewById(R.id.myListView);
		waitFor(() -> rows(list).getCount() > 0);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			texts.add(text(rows(list).getView(i, null, list), id));
		}
		return texts;
	}

	@Test
	public void trainNumberGivesItsStopsInOrder() {
		TrainActivity train = train();
		((EditText) train.findViewById(R.id.etxtTrainNo)).setText("G202");
		train.findViewById(R.id.txtTrainQueryByNo).performClick();
		List<Activity> opened = new ArrayList<Activity>();
		assertEquals("[G202]", open(train, TrainSearchActivity.class, R.id.txtItemTitle, opened).toString());
		Activity search = opened.get(0);
		assertEquals("共1条", text(search.getWindow().getDecorView(), R.id.txtSearchResult));
		((ListView) search.findViewById(R.id.myListView)).performItemClick(null, 0, 0);
		assertEquals("[青岛, 潍坊, 淄博, 济南, 北京南]",
				open(search, TrainDetailsActivity.class, R.id.txtTrainStop, opened).toString());
	}

	@Test
	public void stationQueryNeedsBothFieldsAndGivesTrainsStoppingAtBothInOrder() {
		TrainActivity train = train();
		train.findViewById(R.id.txtTrainQueryByStop).performClick();
		assertEquals("请输入岀发站点", ShadowToast.getTextOfLatestToast());
		((EditText) train.findViewById(R.id.etxtTStartStop)).setText("青岛");
		train.findViewById(R.id.txtTrainQueryByStop).performClick();
		assertEquals("请输入目的站点", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(train).getNextStartedActivity());

		((EditText) train.findViewById(R.id.etxtTEndStop)).setText("济南");
		train.findViewById(R.id.txtTrainQueryByStop).performClick();
		List<Activity> opened = new ArrayList<Activity>();
		assertEquals("[G202, T26]", open(train, TrainSearchActivity.class, R.id.txtItemTitle, opened).toString());
		ListView list = opened.get(0).findViewById(R.id.myListView);
		assertEquals("青岛-济南", text(rows(list).getView(1, null, list), R.id.txtTrainLine));
		assertEquals("18:20-22:20", text(rows(list).getView(1, null, list), R.id.txtTainTime));
	}

	@Test
	public void guideNoticesOpenTheirPage() {
		TrainActivity train = train();
		train.findViewById(R.id.radioMiddle).performClick();
		ListView list = train.findViewById(R.id.myListView);
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals(3, rows(list).getCount());
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(train).getNextStartedActivity();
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
		assertEquals("火车站问询处", text(list.getAdapter().getView(0, null, list), R.id.txtItemTitle));
		list.performItemClick(null, 0, 0);
		Intent call = shadowOf(train).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://0532-80000001", call.getDataString());
		list.performItemClick(null, 4, 4);
		Intent email = shadowOf(train).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "train@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
