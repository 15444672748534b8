/*
 * Checks the collection and watch-history screens over the local collect-record table, which is
 * written directly through CollectRecordDao before each screen starts. Records with state "0" are
 * expected on CollectActivity and those with state "1" on WatchRecordActivity, so each test mixes
 * both states to check the filter. Screens start with a null intent and are read with no looper
 * wait. openThenDelete opens a row, keeps the started intent, then switches to edit mode through
 * the title's right text and deletes the same row.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ralrivia.data.database.CollectRecordDao;
import com.ralrivia.data.database.CollectRecordInfo;
import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.kzs.news.activity.NewsContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Collections (state "0") and watch history (state "1") of the local collectRecord table. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	/**
	 * Adds one record: id, name, type and state come from the caller, while the icon and file
	 * paths are built from the id, for example id 2001 gives rec2001.png and 2001.mp4.
	 */
	private static void record(String id, String name, String type, String state) {
		CollectRecordInfo info = new CollectRecordInfo();
		info.setRecordId(id);
		info.setRecordName(name);
		info.setRecordIconUrl("http://ws.service.example:8004/img/rec" + id + ".png");
		info.setRecordFileUrl("http://ws.service.example:8004/media/" + id + ".mp4");
		info.setRecordType(type);
		info.setRecordState(state);
		CollectRecordDao.getInstance(RuntimeEnvironment.getApplication()).addCollectRecord(info);
	}

	/** Opens row i, then deletes it with its delete icon in edit mode; returns the opened intent. */
	private static Intent openThenDelete(Activity screen, int i) {
		ListView list = screen.findViewById(R.id.listView);
		// The item click has a null view and uses i for both position and id, so the screen's
		// listener must work from the position alone.
		list.performItemClick(null, i, i);
		Intent opened = Screens.next();
		// The title's right text is tapped first to enable edit mode, so that the rebuilt row's
		// ivEditIcon deletes that record.
		screen.findViewById(R.id.txtTitleRight).performClick();
		Screens.row(list, i).findViewById(R.id.ivEditIcon).performClick();
		return opened;
	}

	@Test
	public void collectedItemsAreListedOpenedAndDeleted() {
		// Two records have state "0" (one News, one Video) and one Video has state "1", so the
		// collection screen must list 2.
		record("1001", "新区建设新进展", "News", "0");
		record("2001", "海岛风光：东极日出", "Video", "0");
		record("2002", "新区大桥通车纪实", "Video", "1");
		CollectActivity screen = start(CollectActivity.class, null);
		ListView list = screen.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// The row order is not assumed: the news row's position comes from item 0's type, for
		// example 1 when item 0 is the video.
		int news = ((CollectRecordInfo) list.getAdapter().getItem(0)).getRecordType().equals("News") ? 0 : 1;
		// A News record opens NewsContentActivity with its id as requestId; after the delete, only
		// video 2001 is left.
		Intent opened = openThenDelete(screen, news);
		assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1001", opened.getStringExtra("requestId"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2001", ((CollectRecordInfo) list.getAdapter().getItem(0)).getRecordId());

		// The clear prompt, once cancelled, comes back on the next tap.
		for (int i = 0; i < 2; i++) {
			screen.findViewById(R.id.txtTitleRight).performClick();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(prompt.isShowing());
			prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// The dialog's dismissal runs through the main looper, so the looper is idled before
			// isShowing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(prompt.isShowing());
		}
		// Cancelling the prompt twice deletes nothing, so the count stays 1.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void watchedVideoIsListedOpenedAndDeleted() {
		// Of these two records, only 2002 has state "1", so the history lists one row.
		record("2001", "海岛风光：东极日出", "Video", "0");
		record("2002", "新区大桥通车纪实", "Video", "1");
		WatchRecordActivity screen = start(WatchRecordActivity.class, null);
		ListView list = screen.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		// A Video record opens VideoDetailActivity with requestId 2002. After the delete the list
		// is empty and the txtNoRecord view is visible.
		Intent opened = openThenDelete(screen, 0);
		assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2002", opened.getStringExtra("requestId"));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoRecord).getVisibility());
	}
}
