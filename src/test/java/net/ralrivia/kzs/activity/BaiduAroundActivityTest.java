/*
 * Starts BaiduAroundActivity, picks a category or types a key, and follows the BaiduMapAvtivity it
 * starts. In these tests the map's overlay 1 holds the result pins, and when nothing is found only
 * one overlay is present.
 */
package net.ralrivia.kzs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.ralrivia.kzs.map.activity.BaiduMapAvtivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Nearby places: the categories, then the places of one around the fix on the map. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAroundActivityTest {

	private BaiduAroundActivity around;

	@Before
	public void setUp() {
		around = Screens.start(BaiduAroundActivity.class, new Intent().putExtra("title", "周边"));
	}

	private ActivityController<BaiduMapAvtivity> openMap() {
		ActivityController<BaiduMapAvtivity> map = Screens.setup(BaiduMapAvtivity.class, Screens.next());
		shadowOf(Looper.getMainLooper()).idle(); // the fix, then the search's answer
		return map;
	}

	@Test
	public void categoryShowsItsPlacesAroundTheFixOncePerFix() {
		ListView list = around.findViewById(R.id.myListView);
		// Seven categories; item 0 is the one searched here.
		assertEquals(7, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0); // 银行
		ActivityController<BaiduMapAvtivity> map = openMap();
		MapView view = map.get().findViewById(R.id.bmapView);
		ItemizedOverlay<?> pins = (ItemizedOverlay<?>) view.getOverlays().get(1);
		assertEquals(2, pins.size()); // the third bank lies beyond 2000 m
		// A tap at the given micro-degree point picks that pin and fills the detail panel with its
		// name and address.
		pins.onTap(new GeoPoint(36095000, 120382000), view);
		assertEquals("建设银行香港路支行", Screens.text(map.get(), R.id.txtDataName));
		assertEquals("香港路88号", Screens.text(map.get(), R.id.txtSearchAdress));

		map.pause().resume(); // a new fix searches again
		shadowOf(Looper.getMainLooper()).idle();
		// The second search replaces the pins overlay instead of adding one, so there are still
		// two overlays and two pins.
		assertEquals(2, view.getOverlays().size());
		assertEquals(2, ((ItemizedOverlay<?>) view.getOverlays().get(1)).size());
	}

	@Test
	public void typedKeyWithNothingNearShowsTheEmptyMessage() {
		// An empty key is refused with a toast before any map opens.
		assertEquals(around.getString(R.string.notEmptySearch), Screens.tapForToast(around, R.id.ivAroundSearch));
		// The key is typed with spaces around it; the search still runs, and the map reports that
		// nothing was found.
		Screens.type(around, R.id.etxtSearchKey, " 景点 ");
		around.findViewById(R.id.ivAroundSearch).performClick();
		MapView view = openMap().get().findViewById(R.id.bmapView);
		assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(1, view.getOverlays().size());
	}
}
