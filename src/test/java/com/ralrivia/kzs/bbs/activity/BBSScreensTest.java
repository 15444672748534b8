/*
 * Drives the community screen end to end. It waits for the first page of posts and the adverts,
 * then loads one more page. It then checks that tapping a post and tapping an advert each produce
 * an intent to the post page with the right content address, and that the post page loads that
 * address into its web view.
 */
package com.ralrivia.kzs.bbs.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import net.ralrivia.kzs.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community list and a post page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BBSScreensTest {

	@Test
	public void communityListPagesAndOpensPostsAndAdverts() {
		BBSActivity bbs = start(BBSActivity.class, new Intent().putExtra("title", "社区"));
		ListView list = bbs.findViewById(R.id.myListView);
		// The first page arrives asynchronously with 18 rows; the load-more tap adds 2 more,
		// giving 20.
		waitFor(() -> rows(list) == 18);
		ViewPager adverts = bbs.findViewById(R.id.advertViewPager);
		waitFor(() -> adverts.getAdapter().getCount() == 2);
		loadMore(list).performClick();
		waitFor(() -> rows(list) == 20);
		assertEquals("网友帖子 20", rowText(list, 20, R.id.txtTitle));

		tap(list, 2);
		Intent post = next();
		assertEquals("http://ws.service.example:8004/wap/bbs.aspx?RequestId=3002", post.getStringExtra("contentUrl"));
		// The tap's intent is started unchanged, so the post page must take the address from its
		// contentUrl extra.
		BBSContentActivity page = start(BBSContentActivity.class, post);
		assertEquals("http://ws.service.example:8004/wap/bbs.aspx?RequestId=3002",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		tapAdvert(adverts);
		Intent advert = next();
		assertEquals(BBSContentActivity.class.getName(), advert.getComponent().getClassName());
		assertEquals("http://ws.service.example:8004/wap/bbs.aspx?RequestId=3001", advert.getStringExtra("contentUrl"));
	}
}
