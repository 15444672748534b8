/*
 * Starts each news screen the way its starter does and checks lists, tabs, adverts and the intents
 * that taps produce. The news group reads its title and advertiseId from the application bundle,
 * so newsTab() fills that bundle before starting NewsGroupActivity. It then takes the news tab
 * from the group's LocalActivityManager, which the configured ShadowLocalActivityManager makes
 * able to host child activities. Other tests page the list, switch tabs, open and collect an
 * article, and load web pages whose address is built from a keyCode.
 */
package com.ralrivia.kzs.news.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.ralrivia.data.database.CollectRecordInfo;
import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.org.base.ShadowLocalActivityManager;
import com.ralrivia.wirelessqd.app.MainApplication;

import net.ralrivia.kzs.activity.CollectActivity;
import net.ralrivia.kzs.activity.CommentsListActivity;
import net.ralrivia.kzs.activity.R;
import net.ralrivia.kzs.activity.WebViewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news screens, each from its starter, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class NewsScreensTest {

	/**
	 * Builds a Bundle from key, value pairs, so bundle("title", "投票", "keyCode", "10030") holds
	 * two strings. An odd number of arguments would throw on keyValues[i + 1].
	 */
	private static Bundle bundle(String... keyValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) {
			b.putString(keyValues[i], keyValues[i + 1]);
		}
		return b;
	}

	/** The news tile's screen with the first page of its first tab listed. */
	private static NewsActivity newsTab() {
		// The group reads its setup from this bundle rather than the intent, matching what the
		// home tile does.
		MainApplication.getAppInstance().setBundle(bundle("title", "新区新闻", "advertiseId", "95925", "a_fileidresolution", ""));
		NewsGroupActivity group = start(NewsGroupActivity.class, new Intent());
		// getCurrentActivity() returns whichever child the shadow last started, here the tab the
		// group opened first.
		NewsActivity news = (NewsActivity) group.getLocalActivityManager().getCurrentActivity();
		ListView list = news.findViewById(R.id.myListView);
		// The first page holds 18 rows; each caller expects it to be loaded before it begins.
		waitFor(() -> rows(list) == 18);
		return news;
	}

	@Test
	public void newsTabsPageAndSwitchAndOpenAnArticle() {
		NewsActivity news = newsTab();
		ListView list = news.findViewById(R.id.myListView);
		RadioGroup tabs = news.findViewById(R.id.landGroup);
		assertEquals("读新闻", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals(3, tabs.getChildCount());
		assertEquals("新区建设新进展", rowText(list, 1, R.id.txtNewsOneTitle));
		ViewPager adverts = news.findViewById(R.id.advertViewPager);
		waitFor(() -> adverts.getAdapter().getCount() == 2);
		tapAdvert(adverts);
		Intent advert = next();
		assertEquals(NewsContentActivity.class.getName(), advert.getComponent().getClassName());
		assertEquals("1001", advert.getStringExtra("requestId"));

		// One more page adds two rows, taking the count from 18 to 20.
		loadMore(list).performClick();
		waitFor(() -> rows(list) == 20);
		assertEquals("新区图书馆开放", rowText(list, 20, R.id.txtNewsOneTitle));

		tap(list, 1);
		Intent article = next();
		assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1001", article.getStringExtra("NewsId"));

		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		waitFor(() -> rows(list) == 2);
		assertEquals("晚间新闻回看", rowText(list, 1, R.id.txtNewsOneTitle));
	}

	@Test
	public void articleFromTheListShowsItsTitleAndCommentCountAndIsCollectedUnderItsTitle() {
		tap(newsTab().findViewById(R.id.myListView), 1);
		NewsContentActivity page = start(NewsContentActivity.class, next());
		assertEquals("新区建设新进展", text(page, R.id.txtTitleContent));
		TextView count = page.findViewById(R.id.txtTitleRight);
		// The comment count arrives after the page opens, so the test waits for it and checks only
		// its leading 3.
		waitFor(() -> count.getText().toString().startsWith("3"));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("RequestId=1001&newType=new"));

		// Collecting stores the article's id, title and icon address, which are read back from the
		// first entry of CollectActivity's list.
		assertEquals(page.getString(R.string.collectSuccess), tapForToast(page, R.id.checkCellect));
		ListView records = start(CollectActivity.class, null).findViewById(R.id.listView);
		CollectRecordInfo collected = (CollectRecordInfo) records.getAdapter().getItem(0);
		assertEquals("1001 新区建设新进展 http://ws.service.example:8004/img/news1001.png",
				collected.getRecordId() + " " + collected.getRecordName() + " " + collected.getRecordIconUrl());

		// The count button opens the comments for the same article, passing its id under
		// requestId.
		count.performClick();
		Intent comments = next();
		assertEquals(CommentsListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1001", comments.getStringExtra("requestId"));
	}

	@Test
	public void topicsListThenATopicsItems() {
		NewsSubActivity topics = start(NewsSubActivity.class, new Intent());
		ListView list = topics.findViewById(R.id.myListView);
		waitFor(() -> rows(list) == 2);
		tap(list, 0);
		Intent intent = next();
		// The topic id travels as subItemId; NewsSubItemActivity uses it to list that topic's
		// three items and show its title.
		assertEquals("301", intent.getStringExtra("subItemId"));

		NewsSubItemActivity items = start(NewsSubItemActivity.class, intent);
		ListView itemList = items.findViewById(R.id.myListView);
		waitFor(() -> rows(itemList) == 3);
		assertEquals("海岛旅游专题", text(items, R.id.txtTitleContent));
		tap(itemList, 2);
		Intent video = next();
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("2005", video.getStringExtra("requestId"));
	}

	@Test
	public void newsAndVideoListOpensANewsPage() {
		NewsVideoActivity screen = start(NewsVideoActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.myListView);
		waitFor(() -> rows(list) == 3);
		assertEquals("晚间新闻回看", rowText(list, 1, R.id.txtTitle));
		tap(list, 0);
		Intent page = next();
		assertEquals(NewsContentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("1003", page.getStringExtra("requestId"));
	}

	@Test
	public void aWebPageOpenedInTheNewsTabGetsItsKeyCode() {
		NewsActivity news = newsTab();
		news.startActivity(new Intent(news, WebViewMainActivity.class).putExtra("keyCode", "10030"));
		// The web page started from inside the tab becomes the group's current child, so the group
		// hosts it; its address is built from keyCode 10030.
		WebView web = ((NewsGroupActivity) news.getParent()).getLocalActivityManager().getCurrentActivity().findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://ws.service.example:8004/wap/vote.aspx?RequestId=10030", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void votePageLoadsTheAddressOfItsKeyCode() {
		// Here keyCode comes from the application bundle instead of an intent extra, and it yields
		// the same vote address as above.
		MainApplication.getAppInstance().setBundle(bundle("title", "投票", "keyCode", "10030"));
		NewsVoteMainActivity vote = start(NewsVoteMainActivity.class, new Intent());
		WebView web = vote.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://ws.service.example:8004/wap/vote.aspx?RequestId=10030", shadowOf(web).getLastLoadedUrl());
	}
}
