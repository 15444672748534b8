/*
 * Tests live TV. tapChannel opens the channel list with the extras the home tile sends, taps a
 * channel, checks the player intent and starts the player. The player either plays the stream or
 * finishes with an error toast. The programme guide selects today's tab on open, changes its list
 * when another day is picked, and starts the player for its channel.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmedor.livePlayer.LivePlayer;
import com.ralrivia.livesdk.LivePlayerActivity;
import com.ralrivia.wirelessqd.entity.TelevLiveItemInfo;
import com.ralrivia.wirelessqd.entity.TelevProgramInfo;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Live TV: channel list → live player, programme guide of a channel. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
	/**
	 * Stream URLs are this base plus the channel's stream file name.
	 */
	static final String LIVE = "http://ws.service.example:8004/live/";

	/** Opens the channel list as the home tile does and taps a channel; gives the player started. */
	private LivePlayerActivity tapChannel(int position, String name, String stream) {
		Intent home = new Intent().putExtra("title", "频道直播").putExtra("advertiseId", "95927")
				.putExtra("a_fileidresolution", "").putExtra("showorder", "3").putExtra("SysCode", "10030");
		TelevActivity tv = start(TelevActivity.class, home);
		ListView list = tv.findViewById(R.id.myListView);
		waitFor(100, () -> list.getAdapter().getCount() > 0);
		// Three channels load, and the name at position is checked before the tap.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(name, ((TelevLiveItemInfo) list.getAdapter().getItem(position)).getL_LiveName());
		list.performItemClick(null, position, 0);
		Intent play = next();
		assertEquals(LivePlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(LIVE + stream, play.getStringExtra("play_url"));
		assertEquals(name, play.getStringExtra("play_title"));
		return start(LivePlayerActivity.class, play);
	}

	@Test
	public void channelTapPlaysItsStream() {
		LivePlayerActivity player = tapChannel(1, "公共生活频道", "ch12.m3u8");
		LivePlayer live = player.findViewById(R.id.livePlayer);
		// Once the stream plays, the progress bar is hidden.
		waitFor(100, live::isPlaying);
		assertEquals(View.GONE, player.findViewById(R.id.progressBar).getVisibility());
		assertEquals("公共生活频道", text(player, R.id.txtPlayTitle));
	}

	@Test
	public void channelOffAirEndsPlayerWithError() {
		LivePlayerActivity player = tapChannel(2, "海洋文化频道", "ch13.m3u8");
		// This channel's stream does not play, so the player finishes itself and shows the error
		// toast.
		waitFor(100, player::isFinishing);
		assertEquals("播放器异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void programmeGuideListsDayAndPlaysChannel() {
		Intent in = new Intent().putExtra("channelId", "11").putExtra("televM3u8", LIVE + "ch11.m3u8")
				.putExtra("televName", "新闻综合频道");
		TelevChannealActivity guide = start(TelevChannealActivity.class, in);
		ListView list = guide.findViewById(R.id.myListView);
		RadioGroup days = guide.findViewById(R.id.radoTVGroup);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so after subtracting 1, index 0 is Sunday's
		// radio.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertEquals(days.getChildAt(today).getId(), days.getCheckedRadioButtonId());
		// Channel 11 shows two daily programmes and a third that is Sunday's or another day's.
		for (int day : new int[] { today, today == 0 ? 1 : 0 }) {
			days.check(days.getChildAt(day).getId());
			waitFor(100, () -> list.getAdapter().getCount() == 3
					&& ((TelevProgramInfo) list.getAdapter().getItem(2))
							.getLP_ProgName().equals(day == 0 ? "一周新闻回顾" : "电视剧场"));
		}
		// The exact ARGB text color of row 1's time is checked.
		View row = row(list, 1);
		TextView time = row.findViewById(R.id.txtProTime);
		assertEquals("19:00", time.getText().toString());
		assertEquals(0xffe41616, time.getCurrentTextColor());
		// The play button sends the guide's own televM3u8 and televName extras to the player.
		guide.findViewById(R.id.ivPlayTvChannela).performClick();
		Intent play = next();
		assertEquals(LIVE + "ch11.m3u8", play.getStringExtra("play_url"));
		assertEquals("新闻综合频道", play.getStringExtra("play_title"));
	}
}
