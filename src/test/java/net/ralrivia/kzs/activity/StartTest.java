/*
 * Follows the app's start from FirstActivity through WelcomeActivity to the screen that the
 * welcome step routes to, with launch() running each start. The runs share the ShareUtils
 * preferences. The first launch routes to the novice guide, while the welcome load saves a boot
 * image name under "welcomeName". The second launch then routes to OverLodingActivity, and once
 * that key is removed, a third goes straight to IndexActivity. The first launch also checks what
 * the welcome step starts and stores: the message service, six index entries, two adverts and
 * weather data.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.next;
import static net.ralrivia.kzs.activity.Screens.start;
import static net.ralrivia.kzs.activity.Screens.startUntilFinished;
import static net.ralrivia.kzs.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ralrivia.data.database.IndexMainDBDao;
import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.kzs.main.activity.WelcomeActivity;
import com.ralrivia.org.push.MessageService;
import com.ralrivia.org.utils.FileUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.WeatherInfo;
import com.ralrivia.wirelessqd.utils.IndexHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start from the launcher: welcome screen, its data, boot image, guide, boot image screen, home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ShareUtils prefs;

	@Before
	public void setUp() {
		// The preferences are taken from the Robolectric application, so the test can wait on the
		// saved boot image name and remove it.
		prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Launches FirstActivity as the launcher does and lets the welcome screen load and route on. */
	private Intent launch() {
		// FirstActivity must start WelcomeActivity. The welcome screen is then run until it
		// finishes itself, and the next intent it started is returned as the chosen route.
		start(FirstActivity.class, new Intent(Intent.ACTION_MAIN));
		Intent welcome = next();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		startUntilFinished(WelcomeActivity.class, welcome);
		return next();
	}

	@Test
	public void theFirstServiceCallAlreadyCarriesTheDeviceParameters() {
		// No screen is started here: the application's request parameter text must already contain
		// the os value beginning with android.
		String param = MainApplication.getAppInstance().getRequestParam();
		assertTrue(param, param.contains("\"os\":\"android"));
	}

	@Test
	public void firstRunShowsTheGuideLaterRunsTheBootImageThenHome() {
		Intent guide = launch();
		assertEquals(NoviceGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(MessageService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The welcome load fills six entries in the local index table, two adverts in IndexHelper,
		// and a first weather entry whose city comes from the service data.
		assertEquals(6, IndexMainDBDao.getInstance(RuntimeEnvironment.getApplication()).findShowInfo().size());
		assertEquals(2, IndexHelper.advertList.size());
		assertEquals("青岛", ((WeatherInfo) IndexHelper.weathreList.get(0)).getCity());
		// the boot image arrives after the route was chosen
		waitFor(() -> !prefs.getStringValues("welcomeName").isEmpty());
		// The saved name must point to a non-empty file found through FileUtils, which the boot
		// image screen below then shows.
		assertEquals(true, FileUtils.getInstance(null).findFileByName(prefs.getStringValues("welcomeName")).length() > 0);

		NoviceGuideActivity guideScreen = start(NoviceGuideActivity.class, guide);
		ViewPager pages = guideScreen.findViewById(R.id.guideViewPager);
		// The guide has 4 pages. The last one, index 3, is found by its tag "3", and its enter
		// button starts IndexActivity.
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		pages.findViewWithTag("3").findViewById(R.id.ivEnterApp).performClick();
		assertEquals(IndexActivity.class.getName(), next().getComponent().getClassName());

		// Second run: with the boot image name saved, the route is the boot image screen, which
		// shows the bitmap.
		Intent boot = launch();
		assertEquals(OverLodingActivity.class.getName(), boot.getComponent().getClassName());
		OverLodingActivity bootScreen = start(OverLodingActivity.class, boot);
		assertNotNull(((BitmapDrawable) ((ImageView) bootScreen.findViewById(R.id.ivwelcome)).getDrawable()).getBitmap());
		// Moving the looper's clock on by 3000 ms lets the boot screen's timer start
		// IndexActivity.
		shadowOf(bootScreen.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(IndexActivity.class.getName(), next().getComponent().getClassName());

		// without a saved boot image a later run goes straight home
		prefs.removeShareValues("welcomeName");
		assertEquals(IndexActivity.class.getName(), launch().getComponent().getClassName());
	}
}
