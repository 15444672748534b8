/*
 * Runs the account screens against the running service. RegisterActivity and LoginActivity are
 * filled in with Screens.type and submitted, and their toasts, the user that MainApplication
 * holds, and the "userUID" and "userIcon" values in ShareUtils show the outcome. The photo test
 * answers SelfCenterActivity's camera request and waits for its upload task. The menu test checks
 * that each ManageCenterActivity row opens its screen.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.next;
import static net.ralrivia.kzs.activity.Screens.setup;
import static net.ralrivia.kzs.activity.Screens.start;
import static net.ralrivia.kzs.activity.Screens.tapForToast;
import static net.ralrivia.kzs.activity.Screens.type;
import static net.ralrivia.kzs.activity.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.TextView;

import com.ralrivia.download.activity.DownFileActivity;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.wirelessqd.app.MainApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Register, log in (a wrong password refused), change the profile photo, the personal menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

	private MainApplication app;

	@Before
	public void setUp() {
		app = MainApplication.getAppInstance();
	}

	/**
	 * Starts a fresh LoginActivity with both fields typed but not submitted; callers tap the login
	 * button.
	 */
	private LoginActivity login(String name, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.etxtLoginName, name);
		type(login, R.id.etxtLoginPwd, password);
		return login;
	}

	@Test
	public void registeredUserLogsInAndAWrongPasswordIsRefused() {
		// A nickname taken from the clock, so repeated runs against the same service register a
		// new user.
		String nick = "u" + System.nanoTime() % 100000000;
		RegisterActivity reg = start(RegisterActivity.class, null);
		// Tapped with every field empty, registering is refused with the e-mail prompt.
		assertEquals(reg.getString(R.string.register_email_toast), tapForToast(reg, R.id.ivRegRegister));
		type(reg, R.id.etxtRegEmail, nick + "@example.com");
		type(reg, R.id.etxtRegNick, nick);
		type(reg, R.id.etxtRegPwd, "secret12");
		assertEquals("注册成功，请登录！", tapForToast(reg, R.id.ivRegRegister));
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

		// A second registration with a new e-mail but the same nickname is refused.
		RegisterActivity again = start(RegisterActivity.class, null);
		type(again, R.id.etxtRegEmail, "other" + nick + "@example.com");
		type(again, R.id.etxtRegNick, nick);
		type(again, R.id.etxtRegPwd, "secret34");
		assertEquals(again.getString(R.string.loginFail), tapForToast(again, R.id.ivRegRegister));

		// Login accepts the nickname here and the e-mail below; with a wrong password no user is
		// set and the stored UID stays empty.
		LoginActivity wrong = login(nick, "secret99");
		assertEquals(wrong.getString(R.string.loginFalse), tapForToast(wrong, R.id.ivUserLogin));
		assertNull(app.getUserInfo());
		assertEquals("", ShareUtils.getInstance(app).getStringValues("userUID"));

		LoginActivity right = login(nick + "@example.com", "secret12");
		assertEquals(right.getString(R.string.loginSucess), tapForToast(right, R.id.ivUserLogin));
		assertEquals(nick, app.getUserInfo().getU_Name());
		assertEquals(app.getUserInfo().getUserId(), ShareUtils.getInstance(app).getStringValues("userUID"));
		// The login screen finishes after a successful login, which may not happen at once.
		waitFor(right::isFinishing);
	}

	@Test
	public void uploadedPhotoIsServedAndComesBackOnTheNextLogin() throws Exception {
		tapForToast(login("海风", "haifeng01"), R.id.ivUserLogin);
		SelfCenterActivity self = start(SelfCenterActivity.class, null);
		assertEquals("haifeng@example.com", Screens.text(self, R.id.txtUserEmail));
		self.findViewById(R.id.ivUserIcon).performClick();
		// Item 0 of the photo dialog asks the camera for a picture; the test answers with an 8x8
		// one-colour bitmap in the "data" extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(self).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadowOf(self).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The activity's private dataTask field is read to wait until the upload has finished.
		waitFor(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(self, "dataTask").getStatus() == AsyncTask.Status.FINISHED);

		// Logging in again brings back the photo URL, which must match the stored "userIcon" and
		// serve data starting with the PNG signature bytes.
		tapForToast(login("海风", "haifeng01"), R.id.ivUserLogin);
		String url = ShareUtils.getInstance(app).getStringValues("userIcon");
		assertEquals(url, app.getUserInfo().getU_PhotoUrl());
		try (InputStream in = new URL(url).openStream()) {
			byte[] png = in.readAllBytes();
			assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
		}
	}

	@Test
	public void personalMenuOpensItsScreens() {
		// With no user, the first row shows the login label.
		app.setUserInfo(null);
		ActivityController<ManageCenterActivity> controller = setup(ManageCenterActivity.class, new Intent().putExtra("title", "个人中心"));
		ManageCenterActivity menu = controller.get();
		TextView label = menu.findViewById(R.id.txtLoginOrReg);
		assertEquals(menu.getString(R.string.selfLogin), label.getText().toString());
		// Each row is paired by index with the screen it opens.
		int[] rows = { R.id.rlayLogin, R.id.rlayCollect, R.id.rlayDibble, R.id.rlayOffLine };
		Class<?>[] screens = { SelfCenterActivity.class, CollectActivity.class, WatchRecordActivity.class, DownFileActivity.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
		tapForToast(login("海风", "haifeng01"), R.id.ivUserLogin);
		// Pause and resume make the menu relabel its first row after the login.
		controller.pause().resume();
		assertEquals(menu.getString(R.string.selfManage), label.getText().toString());
	}
}
