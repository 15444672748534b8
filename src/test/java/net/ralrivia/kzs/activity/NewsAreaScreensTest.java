/*
 * Drives four news-area screens under Robolectric, each started through Screens.start, which first
 * starts the local service that the app's requests reach. The screens are the comment list, the
 * column tree with a column's video list, the two web-page screens, and the picture groups with
 * their browser. Each test waits on the main looper with Screens.waitFor until the app's
 * background loads fill a view, then checks row text. A tap is followed by reading the intent it
 * started with Screens.next, and where a second screen is checked, that screen is started with the
 * same intent.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.kzs.news.activity.NewsVideoListActivity;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.NewsCommentInfo;
import com.ralrivia.wirelessqd.entity.UserDetailsInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comments, the column tree, H5 pages and picture groups, each from its starter, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsAreaScreensTest {

	@Test
	public void postedCommentIsListedFirstAndCounted() {
		// The logged-in user is put on the MainApplication singleton before the screen starts,
		// since the posted comment's first row is later expected to show this user name.
		UserDetailsInfo user = new UserDetailsInfo();
		user.setUserId("7");
		user.setU_Name("测试用户");
		MainApplication.getAppInstance().setUserInfo(user);
		CommentsListActivity screen = start(CommentsListActivity.class, new Intent().putExtra("requestId", "1002"));
		ListView list = screen.findViewById(R.id.myListView);
		// The service's two comments for request 1002 fill the list, and the first row's text is
		// fixed by that data.
		waitFor(() -> rows(list) == 2);
		assertEquals("海岛很美", rowText(list, 0, R.id.txtCommContent));

		// Opening the input, typing and tapping the release icon posts the comment. The success
		// toast is the only sign that the post finished, so the test waits for its text before
		// refreshing.
		screen.findViewById(R.id.txtComment).performClick();
		type(screen, R.id.etxtContent, "新评论");
		screen.findViewById(R.id.ivRelsease).performClick();
		waitFor(() -> screen.getString(R.string.commentSuccess).equals(ShadowToast.getTextOfLatestToast()));
		((PullToRefreshView) screen.findViewById(R.id.refreshView)).headerRefreshing();
		// The header refresh reloads the list: 2 loaded rows plus the posted one give 3, with the
		// posted comment expected at position 0.
		waitFor(() -> rows(list) == 3);
		assertEquals("新评论", rowText(list, 0, R.id.txtCommContent));
		assertEquals("测试用户", rowText(list, 0, R.id.txtUserName));

		// Calls the app's request helper directly on the screen's context: first TopandStepOn for
		// request 1002 with Type "0", then RequestScore for the same id in category "comm".
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("RequestId", "1002");
		p.put("Type", "0");
		WebRequestDataUtil.getInstance(screen).getWebServiceData(p, NewsCommentInfo.class, "TopandStepOn");
		p.clear();
		p.put("requestId", "1002");
		p.put("category", "comm");
		NewsCommentInfo score = (NewsCommentInfo) WebRequestDataUtil.getInstance(screen)
				.getWebServiceData(p, NewsCommentInfo.class, "RequestScore").get(0);
		// The comment total of 3 matches the list count above, and the favourite total of 1 is
		// checked after the TopandStepOn call.
		assertEquals("3", "" + score.getTotalComm());
		assertEquals("1", "" + score.getTotalFav());
	}

	@Test
	public void columnTreeThenAColumnsVideos() {
		// Waiting for group 0 to be expanded as well as for two groups means the screen has done
		// its own expansion after loading.
		ExpandaActivity tree = start(ExpandaActivity.class,
				new Intent().putExtra("title", "栏目点播").putExtra("AttrbutionId", ExpandaActivity.AttrbutionId_LMDB));
		ExpandableListView groups = tree.findViewById(R.id.expListView);
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2 && groups.isGroupExpanded(0));
		assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
		// onChildClick is called directly with a null view for group 0, child 0, so only the
		// positions drive it; the started intent must carry ColumnId 501.
		tree.onChildClick(groups, null, 0, 0, 0);
		Intent intent = next();
		assertEquals("501", intent.getStringExtra("ColumnId"));

		// The video list is started with the tree's own intent, so the ColumnId extra reaches it
		// as the tree set it.
		NewsVideoListActivity videos = start(NewsVideoListActivity.class, intent);
		ListView list = videos.findViewById(R.id.myListView);
		waitFor(() -> rows(list) == 2);
		assertEquals("新区一周要闻", rowText(list, 1, R.id.txtVideoTitle));
		// Screens.tap builds row 0 and reports position 0 to the list's listener; the detail
		// intent names VideoDetailActivity with request id 2001.
		tap(list, 0);
		Intent detail = next();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2001", detail.getStringExtra("requestId"));
	}

	@Test
	public void webPagesByKeyCodeAndByUrl() {
		// The expected URL shows the keyCode 10040 as its RequestId. The wait is needed because
		// the page is loaded only after the looper runs.
		WebViewMainActivity main = start(WebViewMainActivity.class, new Intent().putExtra("keyCode", "10040"));
		WebView web = main.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://ws.service.example:8004/wap/subject.aspx?RequestId=10040", shadowOf(web).getLastLoadedUrl());

		// The URL screen loads addressUrl as given, and it is checked without a wait, so the load
		// happens during setup.
		WebViewUrlActivity url = start(WebViewUrlActivity.class,
				new Intent().putExtra("title", "关于").putExtra("addressUrl", "http://ws.service.example:8004/wap/About.aspx?RequestId=90"));
		assertEquals("http://ws.service.example:8004/wap/About.aspx?RequestId=90",
				shadowOf((WebView) url.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void pictureGroupsThenAGroupsPictures() {
		PicGridActivity grid = start(PicGridActivity.class, new Intent());
		ListView list = grid.findViewById(R.id.myListView);
		// Row 0 is built by the adapter through Screens.row; clicking its left layout must start a
		// screen with groupId 401.
		waitFor(() -> rows(list) == 2);
		View row = row(list, 0);
		assertEquals("海岛日出", text(row, R.id.txtLeftTitle));
		row.findViewById(R.id.layLeftLayout).performClick();
		Intent intent = next();
		assertEquals("401", intent.getStringExtra("groupId"));

		PictureBrowseActivity browse = start(PictureBrowseActivity.class, intent);
		ViewPager pager = browse.findViewById(R.id.pictureBrowseViewPager);
		// The pager has no adapter until the group's pictures are loaded. After that it holds 2
		// pages, and the counter reads "1/2" for the first page.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("1/2", text(browse, R.id.tvPageNum));
		assertEquals("海平面", text(browse, R.id.tvPagetitle));
		// The comment icon passes the group id 401 on as requestId.
		browse.findViewById(R.id.ivComment).performClick();
		assertEquals("401", next().getStringExtra("requestId"));
	}
}
