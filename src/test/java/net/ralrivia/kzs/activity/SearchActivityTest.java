package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.start;
import static net.ralrivia.kzs.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.wirelessqd.entity.SearchKeyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.ServiceStandIn;

/** Search: hot keys, a typed key kept in history, two hits, a hit opens its video. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		ServiceStandIn.start();
	}

	@Test
	public void typedKeyFindsTwoVideosAndStaysInHistory() {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity search = controller.get();
		GridView hot = search.findViewById(R.id.gridHot);
		until(() -> hot.getAdapter().getCount() == 5);
		assertEquals("海岛", ((SearchKeyInfo) hot.getAdapter().getItem(0)).getTitle());

		Screens.type(search, R.id.etxtSearchKey, "海岛");
		search.findViewById(R.id.ivSearch).performClick();
		Intent shown = shadowOf(search).getNextStartedActivity();
		assertEquals("海岛", shown.getStringExtra("searchKey"));

		SearchResultActivity result = start(SearchResultActivity.class, shown);
		ListView list = result.findViewById(R.id.myListView);
		until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		Intent opened = shadowOf(result).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2004", opened.getStringExtra("requestId"));

		controller.pause().resume();
		GridView history = search.findViewById(R.id.gridHistory);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals("海岛", ((SearchKeyInfo) history.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void otherSearchScreenLoadsTheHotKeys() {
		AAAAAActivity screen = start(AAAAAActivity.class, null);
		until(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(screen, "dataTask").getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(View.GONE, screen.findViewById(R.id.rlayLoadFail).getVisibility());
	}
}
