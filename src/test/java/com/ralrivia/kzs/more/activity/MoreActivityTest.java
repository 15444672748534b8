/*
 * Checks the more screen when it is started with no extras. It covers the title and the push check
 * box, which starts or stops MessageService and records pushState in ShareUtils. It also covers
 * the about entry's intent and the guide opened from this screen, which finishes on its last page
 * without starting anything else.
 */
package com.ralrivia.kzs.more.activity;

import static net.ralrivia.kzs.activity.Screens.next;
import static net.ralrivia.kzs.activity.Screens.start;
import static net.ralrivia.kzs.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.ralrivia.org.push.MessageService;
import com.ralrivia.org.utils.ShareUtils;

import net.ralrivia.kzs.activity.NoviceGuideActivity;
import net.ralrivia.kzs.activity.R;
import net.ralrivia.kzs.activity.WebViewUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The "more" screen as the home popup opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void pushSwitchStartsAndStopsThePushServiceAboutAndGuideOpen() {
		MoreActivity more = start(MoreActivity.class, null);
		ShadowApplication app = shadowOf(more.getApplication());
		assertEquals("更多", text(more, R.id.txtTitleContent));
		CheckBox push = more.findViewById(R.id.checkPushBox);
		assertEquals("开启推送", push.getText().toString());

		// Each click flips both the stored pushState and the label. Switching on shows 关闭推送 and
		// starts the service; switching off shows 开启推送 and stops it.
		push.performClick();
		assertTrue(ShareUtils.getInstance(more).getBooleanValues("pushState"));
		assertEquals("关闭推送", push.getText().toString());
		assertEquals(MessageService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		push.performClick();
		assertEquals(false, ShareUtils.getInstance(more).getBooleanValues("pushState"));
		assertEquals(MessageService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

		more.findViewById(R.id.rlayAbout).performClick();
		Intent about = next();
		assertEquals(WebViewUrlActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("关于我们", about.getStringExtra("title"));
		assertTrue(about.getStringExtra("addressUrl").endsWith("/wap/About.aspx?RequestId=90"));

		// the guide opened from here goes back where it came from
		more.findViewById(R.id.rlayGuide).performClick();
		Intent guide = next();
		assertEquals("skipTag", guide.getStringExtra("skipTag"));
		NoviceGuideActivity guideScreen = start(NoviceGuideActivity.class, guide);
		ViewPager pages = guideScreen.findViewById(R.id.guideViewPager);
		// The page is made current first so the pager has built it; pages are found by their index
		// written as a string tag.
		pages.setCurrentItem(3);
		pages.findViewWithTag("3").findViewById(R.id.ivEnterApp).performClick();
		assertTrue(guideScreen.isFinishing());
		// With skipTag set, the enter button only finishes the guide, and no further intent is
		// expected.
		assertNull(next());
	}
}
