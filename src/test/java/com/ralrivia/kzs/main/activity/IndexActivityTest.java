/*
 * Exercises the home screen after a welcome-screen run has filled its data. setUp runs the welcome
 * screen to completion and drops the intent it left. It then builds the home screen through a
 * controller kept in homeController and waits until the tile grid and the advert pager are filled.
 * The tests tap tiles, adverts and popup entries and check the intent each one produces. The sort
 * tests change the saved tile order, then call pause() and resume() on the controller so the same
 * home screen shows the new order.
 */
package com.ralrivia.kzs.main.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralrivia.data.database.IndexMainDBDao;
import com.ralrivia.kzs.more.activity.MoreActivity;
import com.ralrivia.kzs.news.activity.NewsContentActivity;
import com.ralrivia.kzs.news.activity.NewsGroupActivity;
import com.ralrivia.org.widget.LandScrollView;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.kzs.activity.ExpandaActivity;
import net.ralrivia.kzs.activity.ManageCenterActivity;
import net.ralrivia.kzs.activity.R;
import net.ralrivia.kzs.activity.SortListActivity;
import net.ralrivia.kzs.activity.TelevActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen after the welcome screen loaded its data: tiles, adverts, weather, the "more" popup. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	private IndexActivity home;
	/**
	 * Kept so tests can pause and resume the very home instance they inspect after the tile order
	 * changes.
	 */
	private ActivityController<IndexActivity> homeController;

	@Before
	public void setUp() {
		startUntilFinished(WelcomeActivity.class, null);
		// Consumes the intent the welcome screen left, so later next() calls see only intents
		// fired from the home screen.
		next();
		homeController = setup(IndexActivity.class, null);
		home = homeController.get();
		// Data loads asynchronously and the grid may not exist yet, so it is null-checked before
		// its adapter is read.
		waitFor(() -> grid(home) != null && grid(home).getAdapter() != null && pager(home).getAdapter().getCount() > 0);
	}

	static GridView grid(IndexActivity home) {
		// The tile grid is the scroll view's first child; a second page of tiles is child 1, as
		// the last test uses.
		return (GridView) ((LandScrollView) home.findViewById(R.id.scrollView)).getChildAt(0);
	}

	static List<String> titles(IndexActivity home) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid(home).getAdapter().getCount(); i++) {
			// Appending "" turns a null title into "null" instead of throwing, so a missing title
			// shows up in the compared string.
			titles.add(((IndexMainEntity) grid(home).getAdapter().getItem(i)).getA_Title() + "");
		}
		return titles;
	}

	private static ViewPager pager(IndexActivity home) {
		return (ViewPager) home.findViewById(R.id.advertViewPager);
	}

	/**
	 * next() follows each tap so that the returned intent is the one this tap fired.
	 */
	private Intent tapTile(int position) {
		tap(grid(home), position);
		return next();
	}

	@Test
	public void showsTilesAdvertsAndWeatherAndOpensTheirScreens() {
		assertEquals("[新区新闻, 城市影像, 频道直播, 网事直播, 栏目点播, 精采播客]", titles(home).toString());
		assertEquals(4, pager(home).getAdapter().getCount());
		assertEquals("青岛", text(home, R.id.txtCityName));
		assertEquals("15℃~22℃", text(home, R.id.txtTemp));

		Intent news = tapTile(0);
		assertEquals(NewsGroupActivity.class.getName(), news.getComponent().getClassName());
		// The news tile passes its id through the application bundle rather than the intent;
		// NewsScreensTest fills that bundle itself before starting the news group.
		assertEquals("95925", MainApplication.getAppInstance().getBundle().getString("advertiseId"));
		Intent live = tapTile(2);
		assertEquals(TelevActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("10030", live.getStringExtra("SysCode"));
		assertEquals("212", tapTile(4).getStringExtra("AttrbutionId"));
		assertEquals("95973", tapTile(5).getStringExtra("AttrbutionId"));

		// a tap on the first advert (a news item) opens its article
		pager(home).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		// Down at x=20 and up at x=22, 50 ms later, moves only 2 px, so the pager treats it as a
		// tap rather than a swipe.
		pager(home).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 22, 20, 0));
		Intent article = next();
		assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1001", article.getStringExtra("requestId"));
	}

	@Test
	public void morePopupOpensPersonalCentreMoreAndTileOrder() {
		Class<?>[] targets = { ManageCenterActivity.class, MoreActivity.class, SortListActivity.class };
		int[] entries = { R.id.indexactivity_more_personal, R.id.indexactivity_more_more, R.id.indexactivity_more_sort };
		// entries[i] pairs with targets[i]. The popup is reopened in each pass because each entry
		// click dismisses it, as the last assertion checks.
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(R.id.txtIndexMore).performClick();
			PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			View entry = popup.getContentView().findViewById(entries[i]);
			entry.performClick();
			assertEquals(targets[i].getName(), next().getComponent().getClassName());
			assertTrue(!popup.isShowing());
		}
	}

	@Test
	public void tileOrderChosenOnTheSortScreenShowsOnTheHomeGrid() {
		SortListActivity sort = start(SortListActivity.class, null);
		ListView rows = sort.findViewById(R.id.draglist);
		assertEquals(6, rows.getCount());
		// drag the first row by its handle down onto the third row
		View handle = rows.getChildAt(0).findViewById(R.id.iv_hand_shank);
		// The touch starts in the middle of the first row's handle; the move adds the third row's
		// top, landing at the same height within that row.
		float x = handle.getLeft() + handle.getWidth() / 2f, y = rows.getChildAt(0).getHeight() / 2f;
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, rows.getChildAt(2).getTop() + y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, rows.getChildAt(2).getTop() + y, 0));
		sort.findViewById(R.id.txtTitleRight).performClick();
		waitFor(sort::isFinishing);

		// Pausing and resuming makes the home grid follow the saved order. Moving row 0 onto row 2
		// shifts 城市影像 and 频道直播 up one place, so 新区新闻 ends up third.
		homeController.pause().resume();
		assertEquals("[城市影像, 频道直播, 新区新闻, 网事直播, 栏目点播, 精采播客]", titles(home).toString());
	}

	@Test
	public void onASecondLaunchAnAdvertAndASecondPageTileAfterANewOrderOpenTheirScreens() {
		// A second welcome run repeats a new launch, on top of the state setUp already saved.
		startUntilFinished(WelcomeActivity.class, null);
		next();
		// a seventh tile, before 精采播客, puts 精采播客 alone on the second page
		IndexMainEntity extra = new IndexMainEntity();
		extra.setAdvertiseId("95931");
		extra.setA_Title("新区图片");
		extra.setShowOrder("7");
		extra.setA_FileIdResolution("http://ws.service.example:8004/img/tile95931.png");
		IndexMainDBDao tiles = IndexMainDBDao.getInstance(home);
		tiles.addIconOrder(extra);
		// The new tile takes order 7 and 95930 moves to 8, putting 95930 last of seven. The second
		// grid's first tile then opens with AttrbutionId 95973, the same id tile 5 sent in the
		// first test.
		tiles.updateOrder(95930, 8);
		ActivityController<IndexActivity> again = setup(IndexActivity.class, null);
		tapAdvert(pager(again.get()));    // the welcome screen's cached adverts
		assertEquals("1001", next().getStringExtra("requestId"));

		SortListActivity sort = start(SortListActivity.class, null);
		// The sort screen is confirmed without a drag before the resume; the test then expects a
		// second grid that holds the last tile.
		sort.findViewById(R.id.txtTitleRight).performClick();
		waitFor(sort::isFinishing);
		again.pause().resume();
		tap((GridView) ((LandScrollView) again.get().findViewById(R.id.scrollView)).getChildAt(1), 0);
		Intent tile = next();
		assertEquals(ExpandaActivity.class.getName(), tile.getComponent().getClassName());
		assertEquals("95973", tile.getStringExtra("AttrbutionId"));
	}
}
