/*
 * Tests the gas station screen, which lists the stations near the current location fix and shows
 * them on a map. setUp shares gas and list with every test, and loading finishes before any test
 * body runs. names reads the list back as text for comparison. tapPins opens the map from an
 * intent, taps each station's pin and records the popup each tap shows.
 */
package net.ralrivia.kzs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.ralrivia.wirelessqd.entity.GasStationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;

/** Gas stations near the fix (GetFillingStationList) and their map. */
@RunWith(RobolectricTestRunner.class)
public class GasStationActivityTest {

	private GasStationActivity gas;
	private ListView list;

	@Before
	public void setUp() {
		// The service must be running before the activity starts, because the activity asks it for
		// the list on start.
		ServiceStandIn.start();
		shadowOf(Looper.getMainLooper()).idle(); // the fix that MainApplication asked for
		gas = Screens.start(GasStationActivity.class, new Intent().putExtra("title", "加油站"));
		list = gas.findViewById(R.id.myListView);
		Screens.waitFor(() -> list.getAdapter().getCount() > 0);
	}

	/**
	 * Every name is followed by a comma, so three stations give "a,b,c,".
	 */
	private String names() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((GasStationInfo) list.getAdapter().getItem(i)).getFS_Name()).append(',');
		}
		return sb.toString();
	}

	/** Taps each station of the list on the map that intent starts: the popup names, call buttons shown. */
	private String tapPins(Intent intent, int... stations) {
		GasStationMapAvtivity map = Screens.start(GasStationMapAvtivity.class, intent);
		// The idle lets the map add its overlays before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		MapView view = map.findViewById(R.id.bmapView);
		// Overlay 1 holds one pin per station passed in the intent, so its size must match the
		// stations tapped.
		ItemizedOverlay<?> pins = (ItemizedOverlay<?>) view.getOverlays().get(1);
		assertEquals(stations.length, pins.size());
		StringBuilder shown = new StringBuilder();
		for (int i : stations) {
			GasStationInfo info = (GasStationInfo) list.getAdapter().getItem(i);
			// A GeoPoint takes micro-degrees as int, so 120.5 becomes 120500000. Concatenating
			// with "" lets Double.valueOf accept either a number or text.
			pins.onTap(new GeoPoint((int) (Double.valueOf("" + info.getLatitude()) * 1e6),
					(int) (Double.valueOf("" + info.getLongitude()) * 1e6)), view);
			// Child 0 of the map view is the popup, which a pin tap shows.
			assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
			shown.append(Screens.text(map, R.id.txtDataName))
					.append(map.findViewById(R.id.ivCallPhone).getVisibility() == View.VISIBLE ? "+call," : ",");
		}
		// Tapping (0, 0) hits no pin and hides the popup.
		pins.onTap(new GeoPoint(0, 0), view);
		assertEquals(View.GONE, view.getChildAt(0).getVisibility());
		return shown.toString();
	}

	@Test
	public void listsTheStationsWithin5kmNearestFirst() {
		// With the default 5 km range, three stations show, nearest first, and the count view
		// agrees.
		assertEquals("东海路加油站,香港路加油站,海滨加油站,", names());
		assertEquals("3", Screens.text(gas, R.id.txtGasCount));
	}

	@Test
	public void rangeAndSortSpinnersRedoTheList() {
		((Spinner) gas.findViewById(R.id.spGasRange)).setSelection(4); // 10000米
		((Spinner) gas.findViewById(R.id.spSortRule)).setSelection(2); // farthest first
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("崂山加油站,海滨加油站,香港路加油站,东海路加油站,", names());
	}

	@Test
	public void mapHasAPinPerStationAndATapOpensItsPopup() {
		// The title button maps every listed station, while tapping a row maps only that station.
		gas.findViewById(R.id.txtTitleRight).performClick();
		assertEquals("东海路加油站+call,香港路加油站,海滨加油站,", tapPins(Screens.next(), 0, 1, 2));
		shadowOf(list).performItemClick(1);
		assertEquals("香港路加油站,", tapPins(Screens.next(), 1));
	}
}
