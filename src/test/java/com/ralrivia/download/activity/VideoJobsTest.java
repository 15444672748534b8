/*
 * Drives the video screens end to end under Robolectric: detail, episode pages, playing, voting,
 * collecting, comments, and the download queue and download screen. Each test starts screens
 * through the statically imported helpers. It follows each click by reading the intent the click
 * started and starting the screen it names. The download queue lives in static DownUtils and
 * DownTaskUtils fields, which setUp resets. Tests that cross threads wait on a condition or idle
 * the main looper before asserting.
 */
package com.ralrivia.download.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrivia.data.database.CollectRecordDao;
import com.ralrivia.data.database.CollectRecordInfo;
import com.ralrivia.data.database.DownloadDao;
import com.ralrivia.download.entity.DownFileInfo;
import com.ralrivia.download.utils.DownTaskUtils;
import com.ralrivia.download.utils.DownUtils;
import com.ralrivia.download.utils.IDownState;
import com.ralrivia.org.player.VideoModule;

import java.io.File;
import java.time.Duration;
import java.util.List;

import net.ralrivia.kzs.activity.CommentsListActivity;
import net.ralrivia.kzs.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Video detail, playing, choosing episodes and the download queue, against the service stand-in
 * (video 2001 has 14 episodes, 2002 has 2, 2003 has 26, 2004 none).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	/**
	 * Expected play URLs are this base plus "vod", the video id, "_" and a two-digit episode
	 * number, e.g. 2001 episode 14 gives vod2001_14.mp4.
	 */
	private static final String EPISODES = "http://ws.service.example:8004/video/";

	/**
	 * The static queue fields outlive a test, so each test starts with no queued or chosen file
	 * and no download running. Storage reads as mounted for code that checks it.
	 */
	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownUtils.allList.clear();
		DownUtils.choiceList.clear();
		DownTaskUtils.isDownloading = false;
	}

	/**
	 * 14 episodes show as a full first page of 12 cells and a second page button labelled "13-14".
	 */
	@Test
	public void detailShowsEpisodesOverTwoPagesAndPlaysTheChosenOne() {
		VideoDetailActivity detail = detail("2001");
		assertEquals("晚间新闻回看", text(detail, R.id.txtVideoName));
		assertEquals("5", text(detail, R.id.btnTopNum));
		RadioGroup pages = detail.findViewById(R.id.landVideoGroup);
		assertEquals(2, pages.getChildCount());
		assertEquals("13-14", ((RadioButton) pages.getChildAt(1)).getText().toString());
		GridView grid = detail.findViewById(R.id.gridVideoItems);
		assertEquals(12, grid.getAdapter().getCount());

		// The second page holds the remaining 14 − 12 = 2 episodes, so position 1 there is episode
		// 14.
		pages.getChildAt(1).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		View cell = row(grid, 1);
		assertEquals("第 14 集", text(cell, R.id.txtVideoItemTitle));
		grid.performItemClick(cell, 1, 1);
		Intent play = next();
		assertEquals(VideoModule.class.getName(), play.getComponent().getClassName());
		assertEquals(EPISODES + "vod2001_14.mp4", play.getStringExtra("url"));
	}

	/**
	 * Video 2004 has no episodes, so the whole episode section is hidden rather than shown empty.
	 */
	@Test
	public void aVideoWithoutEpisodesShowsItsDetailWithoutTheEpisodeSection() {
		VideoDetailActivity detail = detail("2004");
		assertEquals("预告片", text(detail, R.id.txtVideoName));
		assertEquals(View.GONE, detail.findViewById(R.id.rlayVideoItem).getVisibility());
	}

	/**
	 * Two episodes fit on one page. Position 1 is episode 2, and its URL pads the number to "02".
	 */
	@Test
	public void aOnePageSeriesShowsItsEpisodesAndPlaysTheSecond() {
		VideoDetailActivity detail = detail("2002");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rlayVideoItem).getVisibility());
		GridView grid = detail.findViewById(R.id.gridVideoItems);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(row(grid, 1), 1, 1);
		assertEquals(EPISODES + "vod2002_02.mp4", next().getStringExtra("url"));
	}

	/**
	 * Video 2003 spans more than one page. Its queued file ids are the video id plus the two-digit
	 * episode, e.g. 2003 and 2 give "200302", and they are queued in episode order.
	 */
	@Test
	public void episodesChosenOnTwoPagesStayChosenAndAreQueued() {
		VideoItemActivity items = items("2003");
		RadioGroup pages = items.findViewById(R.id.landVideoGroup);
		check(items, 1); // 第2集
		pages.getChildAt(1).performClick();
		// Lets work posted by the page switch run before the new page's cells are touched.
		shadowOf(Looper.getMainLooper()).idle();
		check(items, 1); // 第26集
		pages.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = items.findViewById(R.id.gridVideoItems);
		// Back on the first page the episode-2 box is still checked. The choice is kept outside
		// the grid's cell views, which are rebuilt on each page switch.
		assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.checkVideoItem)).isChecked());
		items.findViewById(R.id.txtTitleRight).performClick();
		assertEquals(2, DownUtils.allList.size());
		assertEquals("200302 200326", DownUtils.allList.get(0).getFileId() + " " + DownUtils.allList.get(1).getFileId());
	}

	/**
	 * Playing from the detail records one watch-history row of type "Video" with the video's id
	 * and name. The player starts with episode 1.
	 */
	@Test
	public void anEpisodePlaysAndIsInWatchHistory() {
		VideoDetailActivity detail = detail("2001");
		detail.findViewById(R.id.ivVideoPlayer).performClick();
		Intent play = next();
		List<Object> history = CollectRecordDao.getInstance(detail).findRecordsByType("Video");
		assertEquals(1, history.size());
		assertEquals("2001", ((CollectRecordInfo) history.get(0)).getRecordId());
		assertEquals("晚间新闻回看", ((CollectRecordInfo) history.get(0)).getRecordName());

		ShadowVideoView video = player(play, EPISODES + "vod2001_01.mp4");
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// the progress refresh repeats once a second, not in a busy loop
		long start = SystemClock.uptimeMillis();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(SystemClock.uptimeMillis() - start >= 5000);
	}

	/**
	 * The count changes from 2 to 3 only after the click returns, so the test waits for it. Both
	 * vote buttons are then disabled. A fresh detail for the same video must show the stored vote.
	 */
	@Test
	public void aVoteIsCountedOnce() {
		VideoDetailActivity detail = detail("2002");
		TextView top = detail.findViewById(R.id.btnTopNum);
		assertEquals("2", top.getText().toString());
		top.performClick();
		waitFor(300, () -> "3".equals(top.getText().toString()));
		assertFalse(top.isEnabled());
		assertFalse(detail.findViewById(R.id.btnSteponNum).isEnabled());

		VideoDetailActivity again = detail("2002");
		assertEquals("3", text(again, R.id.btnTopNum));
		assertFalse(again.findViewById(R.id.btnTopNum).isEnabled());
	}

	/**
	 * findCollectById returns a count. The button stops being clickable, so a second click cannot
	 * add a second row.
	 */
	@Test
	public void collectStoresTheVideoOnce() {
		VideoDetailActivity detail = detail("2001");
		detail.findViewById(R.id.ivVideoCollect).performClick();
		assertEquals(1, CollectRecordDao.getInstance(detail).findCollectById("2001", "Video"));
		assertFalse(detail.findViewById(R.id.ivVideoCollect).isClickable());
	}

	@Test
	public void commentsOpenForTheVideo() {
		VideoDetailActivity detail = detail("2001");
		detail.findViewById(R.id.ivVideoComment).performClick();
		Intent comments = next();
		assertEquals(CommentsListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("2001", comments.getStringExtra("requestId"));
	}

	/**
	 * Episodes 1 and 2 of video 2001 are chosen and queued, then the download screen is opened
	 * with the intent the queue button started.
	 */
	@Test
	public void twoEpisodesDownloadAcrossAPauseShowAsFinishedPlayOfflineAndAreDeleted() {
		VideoItemActivity items = items("2001");
		check(items, 0);
		check(items, 1);
		items.findViewById(R.id.txtTitleRight).performClick();
		ActivityController<DownFileActivity> screen = setup(DownFileActivity.class, next());
		DownFileActivity down = screen.get();
		screen.pause().resume(); // the screen left and shown again: the queue goes on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // polls before any byte came
		DownloadDao dao = DownloadDao.getInstance(down);
		// the queue empties on the UI thread; the finished row is written by the download's thread
		waitFor(300, () -> DownUtils.allList.isEmpty() && dao.findAllDownFile().size() == 2);
		// Episode 2's row comes first (46000 bytes), episode 1's second (43000 bytes). The name
		// joins video name and episode with two spaces.
		List<DownFileInfo> done = dao.findAllDownFile();
		assertEquals(2, done.size());
		assertEquals("晚间新闻回看  第2集", done.get(0).getFileName());
		File second = new File(done.get(0).getFileUrl());
		File first = new File(done.get(1).getFileUrl());
		assertEquals(46000, second.length());
		assertEquals(43000, first.length());

		down.findViewById(R.id.radioDownFinish).performClick();
		ListView finished = down.findViewById(R.id.lvDownFinish);
		assertEquals(2, finished.getAdapter().getCount());
		// Playing a finished row passes the local file path as the URL, so no network is needed.
		finished.performItemClick(null, 0, 0);
		player(next(), done.get(0).getFileUrl());

		// The title button switches the list to edit mode. Row 0's edit icon then removes both the
		// episode-2 record and its file.
		down.findViewById(R.id.txtTitleRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		finished.getChildAt(0).findViewById(R.id.ivEditIcon).performClick();
		assertEquals(1, dao.findAllDownFile().size());
		assertFalse(second.exists());
		// In edit mode the same button asks for confirmation. OK removes the remaining record and
		// its file.
		down.findViewById(R.id.txtTitleRight).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dao.findAllDownFile().isEmpty());
		assertFalse(first.exists());
	}

	/**
	 * Episodes 1 and 2 (ids 200101, 200102) are queued directly. Episode 1's box is then clicked
	 * twice, and episode 3's box is checked and unchecked. The queue must still hold 2 entries
	 * with the same running object first, and no choice may remain.
	 */
	@Test
	public void queueKeepsItsRunningHeadWhenTasksAreAddedOrUnchecked() {
		DownFileInfo running = new DownFileInfo();
		running.setFileId("200101");
		DownFileInfo waiting = new DownFileInfo();
		waiting.setFileId("200102");
		DownUtils.addDownInfo(running);
		DownUtils.addDownInfo(waiting);
		assertSame(running, DownUtils.allList.get(0));

		VideoItemActivity items = items("2001");
		check(items, 0); // queued already: not chosen again
		check(items, 0); // unchecked: the queue keeps it
		check(items, 2);
		check(items, 2);
		assertEquals(2, DownUtils.allList.size());
		assertSame(running, DownUtils.allList.get(0));
		assertTrue(DownUtils.choiceList.isEmpty());
	}

	/**
	 * A queue entry gives the screen something to download. With no active network the screen
	 * polls for 2 s, but only one dialog may appear.
	 */
	@Test
	public void withoutNetworkTheDownloadScreenAsksOnce() {
		DownUtils.allList.add(new DownFileInfo());
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		start(DownFileActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * 25,000,000 × 100 exceeds Integer.MAX_VALUE (it does once a size passes 21,474,836 bytes).
	 * The expected 83, from 25,000,000 / 30,000,000 = 83.3 %, therefore depends on how the
	 * percentage is computed.
	 */
	@Test
	public void progressOfAFileOver21MbIsRight() {
		DownFileInfo big = new DownFileInfo();
		big.setDownState(IDownState.DOWNLOADING);
		big.setFileSize(30000000);
		big.setDownloadSize(25000000);
		DownUtils.allList.add(big);
		DownFileActivity down = start(DownFileActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// The progress bar of the first downloading row carries the tag "progress0".
		ProgressBar bar = down.findViewById(R.id.lvDownloing).findViewWithTag("progress0");
		assertEquals(83, bar.getProgress());
	}

	/**
	 * rlayProgress going GONE marks the detail as loaded, so callers can read its views at once.
	 */
	private static VideoDetailActivity detail(String requestId) {
		VideoDetailActivity detail = start(VideoDetailActivity.class, new Intent().putExtra("requestId", requestId));
		waitFor(300, () -> detail.findViewById(R.id.rlayProgress).getVisibility() == View.GONE);
		return detail;
	}

	/** The episode choice, opened from the detail's offline button. */
	private static VideoItemActivity items(String requestId) {
		VideoDetailActivity detail = detail(requestId);
		detail.findViewById(R.id.ivVideoOffline).performClick();
		// Starts the episode-choice screen from the intent the offline button started. Idling lets
		// its setup finish before cells are clicked.
		VideoItemActivity items = start(VideoItemActivity.class, next());
		shadowOf(Looper.getMainLooper()).idle();
		return items;
	}

	/**
	 * getChildAt counts visible cells, so position equals the index on the page only while the
	 * grid is scrolled to the top.
	 */
	private static void check(VideoItemActivity items, int position) {
		GridView grid = items.findViewById(R.id.gridVideoItems);
		grid.getChildAt(position).findViewById(R.id.checkVideoItem).performClick();
	}

	/** Starts the player with the intent and returns its video view, checked to play url. */
	private static ShadowVideoView player(Intent play, String url) {
		VideoModule player = start(VideoModule.class, play);
		FrameLayout frame = player.findViewById(R.id.videoFramelayout);
		// The player puts its VideoView as the first child of the frame.
		ShadowVideoView video = shadowOf((android.widget.VideoView) frame.getChildAt(0));
		assertEquals(url, video.getVideoURIString());
		return video;
	}
}
