/*
 * Runs the search screen and its result screen. The controller from Screens.setup is kept so that
 * the search screen can later be paused and resumed. The first test carries a typed key through
 * the started intent into SearchResultActivity and opens a hit, then checks after the resume that
 * the key shows in the history grid. The second test starts AAAAAActivity and waits for its
 * dataTask field, read by reflection, to finish.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.next;
import static net.ralrivia.kzs.activity.Screens.setup;
import static net.ralrivia.kzs.activity.Screens.start;
import static net.ralrivia.kzs.activity.Screens.type;
import static net.ralrivia.kzs.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.wirelessqd.entity.SearchKeyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Search: hot keys, a typed key kept in history, two hits, a hit opens its video. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void typedKeyFindsTwoVideosAndStaysInHistory() {
		ActivityController<SearchActivity> controller = setup(SearchActivity.class, null);
		SearchActivity search = controller.get();
		GridView hot = search.findViewById(R.id.gridHot);
		// Five hot keys are expected from the service, the first of them being the key typed
		// below.
		waitFor(() -> hot.getAdapter().getCount() == 5);
		assertEquals("海岛", ((SearchKeyInfo) hot.getAdapter().getItem(0)).getTitle());

		type(search, R.id.etxtSearchKey, "海岛");
		search.findViewById(R.id.ivSearch).performClick();
		Intent shown = next();
		assertEquals("海岛", shown.getStringExtra("searchKey"));

		SearchResultActivity result = start(SearchResultActivity.class, shown);
		ListView list = result.findViewById(R.id.myListView);
		// The result list's adapter is a HeaderViewListAdapter, so the hit count is read from the
		// wrapped adapter, where 2 are expected. Clicking list position 1 must open the video with
		// request id 2004.
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		Intent opened = next();
		assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2004", opened.getStringExtra("requestId"));

		// The history grid is checked only after a pause and a resume of the search screen, and by
		// then the typed key must be visible at position 0.
		controller.pause().resume();
		GridView history = search.findViewById(R.id.gridHistory);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals("海岛", ((SearchKeyInfo) history.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void otherSearchScreenLoadsTheHotKeys() {
		AAAAAActivity screen = start(AAAAAActivity.class, null);
		// dataTask is a private field, so it is read by reflection. Its FINISHED status marks the
		// end of the load, after which the load-failure layout must be gone.
		waitFor(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(screen, "dataTask").getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(View.GONE, screen.findViewById(R.id.rlayLoadFail).getVisibility());
	}
}
