/*
 * Tests two screens. In the first, a cinema list leads to one cinema's films with their show
 * times, a plot page and a phone call. In the second, a paged list of road cameras can be
 * followed, unfollowed and played. A camera's play count is read through WebRequestDataUtil's
 * LiveInfoStatistics call before and after a play, to check that the play was counted.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrivia.wirelessqd.entity.MovieItemInfo;
import com.ralrivia.wirelessqd.entity.WayCaseInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cinemas and their films; road cameras with following. */
@RunWith(RobolectricTestRunner.class)
public class CityMediaTest {

	@Test
	public void cinemaShowsOnlyItsFilmsWithTimes() {
		MoviedomActivity cinemas = start(MoviedomActivity.class, new Intent().putExtra("title", "影讯"));
		ListView list = cinemas.findViewById(R.id.myListView);
		// Two cinemas load, and the second one carries cinemaId "302".
		waitFor(100, () -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 0);
		Intent open = next();
		assertEquals("302", open.getStringExtra("cinemaId"));

		MoviedomItemActivity cinema = start(MoviedomItemActivity.class, open);
		ListView films = cinema.findViewById(R.id.myListView);
		TextView phone = cinema.findViewById(R.id.txtTheatrePhone);
		// The film list and the cinema's phone fill separately, so the wait covers both. Row 0 of
		// the films is a header.
		waitFor(100, () -> films.getAdapter().getCount() > 1 && phone.getText().length() > 0);
		assertEquals(2, films.getAdapter().getCount()); // header + the one film of cinema 302
		assertEquals("海港电影院", text(cinema, R.id.txtTheatreName));
		MovieItemInfo film = (MovieItemInfo) films.getAdapter().getItem(1);
		assertEquals("岛屿之夏", film.getMovieName());
		View row = row(films, 1);
		GridView times = row.findViewById(R.id.gridMovie);
		assertEquals(2, times.getAdapter().getCount());
		// Each cell of the grid shows a time and a price, separated by two spaces.
		assertEquals("20:10  55元", rowText(times, 1, R.id.txtMoviePrice));

		row.findViewById(R.id.txtMovieDrama).performClick();
		Intent plot = next();
		assertEquals(WebViewUrlActivity.class.getName(), plot.getComponent().getClassName());
		assertEquals("http://ws.service.example:8004/movie/3021.html", plot.getStringExtra("addressUrl"));
		// The call button starts ACTION_CALL with a tel: URI built from the cinema's phone number.
		cinema.findViewById(R.id.ivCallTheatre).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0580-2002002", call.getDataString());
	}

	/**
	 * Asks the service for a camera's play count, which comes back as text. Integer.parseInt
	 * throws on a reply that is not a number.
	 */
	private static int plays(WebRequestDataUtil web, String id) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("requestId", id);
		return Integer.parseInt(web.getWebServiceData(p, "LiveInfoStatistics"));
	}

	@Test
	public void camerasPageFollowPlayAndUnfollow() {
		WayCaseActivity way = start(WayCaseActivity.class, new Intent().putExtra("title", "路况").putExtra("typeId", "1"));
		ListView list = way.findViewById(R.id.myListView);
		View more = way.findViewById(R.id.switcherView);
		// The first page has 18 rows plus the footer, and the footer's more button shows. The next
		// page brings 20 rows, and the button hides once there is nothing left to load.
		waitFor(100, () -> list.getAdapter().getCount() == 18 + 1); // rows + footer
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(100, () -> list.getAdapter().getCount() == 20 + 1);
		assertEquals(View.GONE, more.getVisibility());

		row(list, 0).findViewById(R.id.ivDetail).performClick();
		// The row is fetched again after the tap, so the check reads the follow icon's new state.
		View again = row(list, 0).findViewById(R.id.ivDetail);
		assertEquals(false, again.isEnabled());
		// The right tab shows the followed cameras, held in a separate list.
		way.findViewById(R.id.radioRight).performClick();
		ListView followed = way.findViewById(R.id.lvAppListView);
		assertEquals(1, followed.getAdapter().getCount());
		WayCaseInfo cam = (WayCaseInfo) followed.getAdapter().getItem(0);
		assertEquals("新城大道路口", cam.getLiveName());

		WebRequestDataUtil web = WebRequestDataUtil.getInstance(way);
		int before = plays(web, "501");
		followed.performItemClick(null, 0, 0);
		Intent play = next();
		assertEquals("http://ws.service.example:8004/live/cam01.m3u8", play.getStringExtra("play_url"));
		assertEquals("新城大道路口", play.getStringExtra("play_title"));
		// Each look-up counts too: the tap's count has arrived when a look-up sees one more.
		int n = 0, now;
		// For example, with before = 7, a re-check that already includes the tap's count returns
		// 9, so the loop ends with n = 1. Without the tap it returns 8 and checks again. The loop
		// gives up after 50 tries.
		do {
			now = plays(web, "501");
		} while (now < before + ++n + 1 && n < 50);
		assertEquals(before + n + 1, now);

		// Unfollowing from the followed tab empties that list and re-enables the follow icon in
		// the main list.
		row(followed, 0).findViewById(R.id.ivDetail).performClick();
		assertEquals(0, followed.getAdapter().getCount());
		way.findViewById(R.id.radioLeft).performClick();
		assertEquals(true, row(list, 0).findViewById(R.id.ivDetail).isEnabled());
		// Played from the main list, the same stream carries that row's name as its title, not the
		// followed entry's name.
		list.performItemClick(null, 0, 0);
		play = next();
		assertEquals("http://ws.service.example:8004/live/cam01.m3u8", play.getStringExtra("play_url"));
		assertEquals("新城大道实时路况", play.getStringExtra("play_title"));
	}
}
