/*
 * Runs MessageService against ServiceStandIn and follows its notifications. pollAndTap() turns
 * push on, starts the service and waits for a notification whose id is the message id. It then
 * stops the service, starts FirstActivity with the notification's saved intent, and returns the
 * intent FirstActivity fires. The test polls twice, first for news 1001 and then for video 2001.
 * Finally it builds a service without a start command and watches one poll that brings nothing
 * new.
 */
package com.ralrivia.org.push;

import static net.ralrivia.kzs.activity.Screens.next;
import static net.ralrivia.kzs.activity.Screens.start;
import static net.ralrivia.kzs.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.kzs.news.activity.NewsContentActivity;
import com.ralrivia.org.utils.ShareUtils;

import net.ralrivia.kzs.activity.FirstActivity;
import net.ralrivia.kzs.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import standin.ServiceStandIn;

/** The push service polls the stand-in; a tap on its notification goes through FirstActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** Starts the service as its starters do (push switched on), waits for the message id and taps it. */
	private Intent pollAndTap(int id) {
		Context app = RuntimeEnvironment.getApplication();
		// pushState is set before the service starts, as the push switch on the more screen does.
		ShareUtils.getInstance(app).setBooleanValues("pushState", true);
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The notification id equals the message id, so 1001 and 2001 can be waited for directly.
		waitFor(() -> notifications.getNotification(id) != null);
		service.destroy();
		Notification n = notifications.getNotification(id);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FirstActivity.class.getName(), tap.getComponent().getClassName());
		start(FirstActivity.class, tap);
		// Starting FirstActivity from the tap removes that notification.
		assertNull(notifications.getNotification(id));
		return next();
	}

	@Test
	public void pollShowsTheNewsThenTheVideoMessageAndTheirTapsOpenThem() {
		ServiceStandIn.start();
		Intent news = pollAndTap(1001);
		assertEquals(NewsContentActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("1001", news.getStringExtra("requestId"));
		assertEquals("http://ws.service.example:8004/wap/news.aspx?RequestId=1001", news.getStringExtra("newAddress"));
		// the article takes the id under the key its starters send: its comments button passes it on
		start(NewsContentActivity.class, news).findViewById(R.id.txtTitleRight).performClick();
		assertEquals("1001", next().getStringExtra("requestId"));

		Intent video = pollAndTap(2001);
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("2001", video.getStringExtra("requestId"));

		// with nothing new the answer says so (hasprog 0) and no notification shows
		ServiceController<MessageService> idle = Robolectric.buildService(MessageService.class).create();
		// The poll handler is reached through the private fields _pushUtils and sHandler, so
		// renaming either one breaks this test.
		Handler poll = ReflectionHelpers.getField(ReflectionHelpers.getField(idle.get(), "_pushUtils"), "sHandler");
		long now = SystemClock.uptimeMillis();
		// A task scheduled later than now means the poll has run and queued the next one. The main
		// looper is then idled so any result is handled before notifications are counted.
		waitFor(() -> shadowOf(poll.getLooper()).getNextScheduledTaskTime().toMillis() > now);
		shadowOf(Looper.getMainLooper()).idle();
		idle.destroy();
		Context app = RuntimeEnvironment.getApplication();
		// The count is zero because the two earlier notifications were removed by their taps and
		// this poll added none.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
