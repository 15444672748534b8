/*
 * Drives the share and account screens through both microblog flows. ShareWeiboActivity reads the
 * ShareUtils flags to decide whether to post or to start the platform's author activity. The
 * author activity loads a sign-in page in its WebView, and the signIn, redirect and http helpers
 * act as the browser so that the app's WebViewClient sees the final redirect. The posting tests
 * then read each service's timeline over HTTP with the stored token to confirm that the post
 * arrived.
 */
package com.weibo.org.share;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralrivia.download.activity.VideoDetailActivity;
import com.weibo.org.sian.SinaAuthorActivity;
import com.weibo.org.sian.Weibo;
import com.weibo.org.tencent.BaseStringTencent;
import com.weibo.org.tencent.TencentAuthorActivity;
import com.weibo.org.tencent.UtilsWkhb;
import com.weibo.org.utils.ShareUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivia.kzs.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing to the two microblogs against their stand-ins: the chooser, signing in (the sign-in
 * page's form is sent as the WebView would, and the service's redirect handed to the app's
 * WebViewClient), posting, and binding/unbinding accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	/**
	 * The app's stored values: the "sina_bound" and "tencent_bound" flags and the "sina_token" and
	 * "tencent_token" strings decide whether sharing posts or asks to sign in.
	 */
	private ShareUtils prefs;

	@Before
	public void setUp() {
		prefs = ShareUtils.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aVideoIsSharedToSinaAfterSigningIn() throws Exception {
		VideoDetailActivity detail = start(VideoDetailActivity.class, new Intent().putExtra("requestId", "2001"));
		// The share tap waits until the detail screen's progress view is gone, so the video's
		// details have loaded.
		waitFor(300, () -> detail.findViewById(R.id.rlayProgress).getVisibility() == View.GONE);
		detail.findViewById(R.id.ivVideoShare).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ActivityController<ShareWeiboActivity> share = setup(ShareWeiboActivity.class, next());
		// The text is filled in from the video, and the account shows as unbound before signing
		// in.
		assertEquals("晚间新闻回看", text(share.get(), R.id.etxtShareContent));
		assertEquals("未绑定", text(share.get(), R.id.txtWeiboBind));

		share.get().findViewById(R.id.ivShareSend).performClick();
		// With no bound account, the send tap starts SinaAuthorActivity instead of posting.
		SinaAuthorActivity author = start(SinaAuthorActivity.class, next());
		// signIn posts the form and returns the redirect's Location. redirect hands that URL to
		// the WebViewClient, which finishes the activity and stores the bound flag.
		redirect(author, signIn(author, "submit"));
		assertTrue(author.isFinishing());
		assertTrue(prefs.getBooleanValues("sina_bound"));

		// Pause and resume make the share screen read the bound flag again.
		share.pause().resume();
		assertEquals("已绑定", text(share.get(), R.id.txtWeiboBind));
		share.get().findViewById(R.id.ivShareSend).performClick();
		waitFor(300, () -> share.get().isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The stored token goes as an OAuth2 Authorization header; the pattern requires the first
		// status to carry the shared text.
		String timeline = http(Weibo.SERVER + "statuses/user_timeline.json", null,
				"OAuth2 " + prefs.getStringValues("sina_token"));
		assertTrue(timeline, timeline.matches("\\{\"statuses\":\\[\\{[^}]*\"uid\":\"1900000001\",\"text\":\"晚间新闻回看\"}.*"));
	}

	@Test
	public void aTencentAccountIsBoundInTheManagerAndPostsFromTheShareScreen() throws Exception {
		ActivityController<WeiboManagerActivity> manager = setup(WeiboManagerActivity.class, null);
		ListView rows = manager.get().findViewById(R.id.lvWeiboManage);
		assertEquals("腾讯微博", ((WeiboInfo) rows.getAdapter().getItem(1)).getWeiboName());
		// Row 1 is unbound here, so tapping its bound icon starts sign-in.
		tapBound(rows, 1);
		TencentAuthorActivity author = start(TencentAuthorActivity.class, next());
		WebView web = author.findViewById(R.id.webAuthor);
		// The authorize page loads only after an asynchronous step, so the test waits for the
		// WebView's first URL, which must carry a 32-character token.
		waitFor(300, () -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://open.t.qq.com/cgi-bin/authorize\\?oauth_token=\\w{32}"));
		redirect(author, signIn(author, "submit"));
		waitFor(300, author::isFinishing);
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		manager.pause().resume();
		assertTrue(((WeiboInfo) rows.getAdapter().getItem(1)).isWeiboBound());

		// The spaces and "&" check that the text survives the post's encoding and comes back
		// unchanged in the timeline.
		ShareWeiboActivity share = share("tencent", "周末 去看海 & 吃海鲜");
		share.findViewById(R.id.ivShareSend).performClick();
		waitFor(300, share::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		String timeline = http("http://open.t.qq.com/api/statuses/broadcast_timeline?format=json&oauth_token="
				+ prefs.getStringValues("tencent_token"), null, null);
		assertTrue(timeline, timeline.matches(".*\"info\":\\[\\{[^}]*\"uid\":\"qq_reader\",\"text\":\"周末 去看海 & 吃海鲜\"}.*"));
	}

	@Test
	public void unbindingInTheManagerMakesSharingSignInAgain() {
		// Both accounts start bound with tokens, so each tapBound unbinds instead of signing in.
		prefs.setBooleanValues("sina_bound", true);
		prefs.setStringValues("sina_token", "2.00old");
		prefs.setBooleanValues("tencent_bound", true);
		prefs.setStringValues("tencent_token", "old");
		WeiboManagerActivity manager = start(WeiboManagerActivity.class, null);
		ListView rows = manager.findViewById(R.id.lvWeiboManage);
		tapBound(rows, 0);
		tapBound(rows, 1);
		assertFalse(((WeiboInfo) rows.getAdapter().getItem(0)).isWeiboBound());
		assertFalse(((WeiboInfo) rows.getAdapter().getItem(1)).isWeiboBound());
		assertEquals("", prefs.getStringValues("sina_token") + prefs.getStringValues("tencent_token"));
		assertNull(next());

		// Once unbound, a send on either platform starts that platform's author activity again.
		for (String platform : new String[] { "sina", "tencent" }) {
			ShareWeiboActivity share = share(platform, "再分享一次");
			share.findViewById(R.id.ivShareSend).performClick();
			Intent signIn = next();
			assertEquals(platform.equals("sina") ? SinaAuthorActivity.class.getName()
					: TencentAuthorActivity.class.getName(), signIn.getComponent().getClassName());
		}
	}

	@Test
	public void anEmptyTextIsRefused() {
		ShareWeiboActivity share = share("sina", "");
		assertEquals("分享内容不能为空", tapForToast(share, R.id.ivShareSend));
		assertNull(next());
	}

	@Test
	public void aRefusedSinaSignInLeavesTheAccountUnbound() throws Exception {
		ShareWeiboActivity share = share("sina", "不授权");
		share.findViewById(R.id.ivShareSend).performClick();
		SinaAuthorActivity author = start(SinaAuthorActivity.class, next());
		// Pressing cancel yields a redirect on which the activity finishes without setting the
		// bound flag.
		redirect(author, signIn(author, "cancel"));
		assertTrue(author.isFinishing());
		assertFalse(prefs.getBooleanValues("sina_bound"));
	}

	@Test
	public void aTencentPostWithoutAnAnswerEndsTheProgressDialog() {
		// Bound with a token for which the post gets no success answer.
		prefs.setBooleanValues("tencent_bound", true);
		prefs.setStringValues("tencent_token", "revoked");
		ShareWeiboActivity share = share("tencent", "发不出去");
		share.findViewById(R.id.ivShareSend).performClick();
		// The progress dialog shows right after the tap and must close on failure, leaving the
		// share screen open.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(300, () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}

	@Test
	public void tencentCallsAreSignedAsOAuthSpecifies() {
		// the example of RFC 5849 / the OAuth 1.0 guide
		BaseStringTencent base = new BaseStringTencent();
		// The base string is the method, the encoded URL and the parameters sorted by name, joined
		// and percent-encoded as one field; the expected value therefore lists file, then the
		// oauth_ keys, then size.
		base.setHttpMethod("GET");
		base.setURL("http://photos.example.net/photos");
		String[] params = { "size", "original", "oauth_version", "1.0", "oauth_token", "nnpp935s01sl7vtp",
				"oauth_consumer_key", "dpf43f3p2l4k3l03", "oauth_timestamp", "1191242096",
				"oauth_nonce", "kllo9940pd9333jh", "oauth_signature_method", "HMAC-SHA1", "file", "vacation.jpg" };
		for (int i = 0; i < params.length; i += 2) {
			base.addParams(params[i], params[i + 1]);
		}
		assertEquals("GET&http%3A%2F%2Fphotos.example.net%2Fphotos&file%3Dvacation.jpg%26oauth_consumer_key%3D"
				+ "dpf43f3p2l4k3l03%26oauth_nonce%3Dkllo9940pd9333jh%26oauth_signature_method%3DHMAC-SHA1%26"
				+ "oauth_timestamp%3D1191242096%26oauth_token%3Dnnpp935s01sl7vtp%26oauth_version%3D1.0%26size%3Doriginal",
				base.getBaseString());
		// The signing key is the consumer secret and the token secret joined by "&".
		assertEquals("tR3+Ty81lMeYAr/Fid0kMTYa/WM=", UtilsWkhb.getSignature(base.getBaseString(),
				"kd94hf93k423kf44&pfkkdhi9sl3r4s00"));
		assertTrue(UtilsWkhb.getRandomString(32).matches("[A-Za-z0-9]{32}"));
	}

	private static ShareWeiboActivity share(String platform, String content) {
		return start(ShareWeiboActivity.class, new Intent().putExtra("share_platform", platform).putExtra("share_content", content));
	}

	private static void tapBound(ListView rows, int row) {
		row(rows, row).findViewById(R.id.ivBound).performClick();
	}

	/**
	 * Does on the sign-in page loaded in the activity's WebView what a user would: fills in the
	 * stand-in's account and presses the button (submit or cancel). Returns where the service
	 * redirects.
	 */
	private static String signIn(Activity author, String button) throws Exception {
		// The page the WebView last loaded is fetched directly, since Robolectric's WebView
		// renders nothing.
		String page = shadowOf((WebView) author.findViewById(R.id.webAuthor)).getLastLoadedUrl();
		String html = http(page, null, null);
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
		assertTrue(html, action.find());
		// The account is picked by whether the page URL contains "qq"; the button value chooses
		// submit or cancel.
		StringBuilder form = new StringBuilder("passwd=reader123&action=" + button + "&userId="
				+ (page.contains("qq") ? "qq_reader" : "kzs_reader"));
		// Each hidden field is copied with its &amp; turned back into & before URL-encoding, as a
		// browser would send it.
		Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
		while (hidden.find()) {
			form.append('&').append(hidden.group(1)).append('=')
					.append(URLEncoder.encode(hidden.group(2).replace("&amp;", "&"), "UTF-8"));
		}
		// The form action may be relative, so it is resolved against the page URL.
		return http(new URL(new URL(page), action.group(1)).toString(), form.toString(), null);
	}

	/** Hands the URL that the WebView starts to load to the app's WebViewClient. */
	private static void redirect(Activity author, String url) {
		WebView web = author.findViewById(R.id.webAuthor);
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
	}

	/** GET (or POST form) the URL: the body, or for a redirect its Location. */
	private static String http(String url, String form, String authorization) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the Location header itself can be returned.
		con.setInstanceFollowRedirects(false);
		if (authorization != null) {
			con.setRequestProperty("Authorization", authorization);
		}
		if (form != null) {
			con.setDoOutput(true);
			con.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// A 302 gives its Location; any code other than 200 fails the test.
		if (con.getResponseCode() == 302) {
			return con.getHeaderField("Location");
		}
		assertEquals(200, con.getResponseCode());
		InputStream in = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}
}
