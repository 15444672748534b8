/*
 * Fills in BrokeActivity as a user with an id, attaches videos through the add cell and the picker
 * result, and presses the title-bar button. That button uploads the files over FTP through
 * UpLoadManager and then sends the tip. Pressed while uploading, it asks to cancel. The tests
 * compare the files under target/ftp/Video and the tips list at ServiceStandIn.BASE with what was
 * picked.
 */
package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.start;
import static net.ralrivia.kzs.activity.Screens.tapForToast;
import static net.ralrivia.kzs.activity.Screens.type;
import static net.ralrivia.kzs.activity.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrivia.org.ftp.UpLoadManager;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.UserDetailsInfo;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ServiceStandIn;

/** A news tip with two videos: both reach the FTP stand-in whole, then the tip names them. */
@RunWith(RobolectricTestRunner.class)
public class BrokeActivityTest {

	private BrokeActivity screen;

	@Before
	public void setUp() {
		UserDetailsInfo user = new UserDetailsInfo();
		user.setUserId("1");
		MainApplication.getAppInstance().setUserInfo(user);
		screen = start(BrokeActivity.class, null);
		type(screen, R.id.etxtBrokeNum, "13800000001");
		// The title carries System.nanoTime, so this tip can be told apart from tips left by
		// earlier runs.
		type(screen, R.id.etxtBrokeTittle, "港口夜景" + System.nanoTime());
	}

	/** Taps the add cell (the last one) and picks the file as the video picker returns it. */
	private void pick(File file) {
		GridView grid = screen.findViewById(R.id.gridUploading);
		// Counting from the adapter keeps the index on the add cell after earlier picks have added
		// cells.
		int last = grid.getAdapter().getCount() - 1;
		Screens.row(grid, last).findViewById(R.id.ivBrokeItemIcon).performClick();
		// Item 0 of the dialog starts the video picker; its result is answered with the file's
		// URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static File video(String name, int size) throws Exception {
		File file = new File("target/broke-test", name).getAbsoluteFile();
		file.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		// Seeded with the size, so each file gets the same random-looking bytes on every run.
		new Random(size).nextBytes(bytes);
		Files.write(file.toPath(), bytes);
		return file;
	}

	@Test
	public void tipWithTwoVideosUploadsBothAndNamesThem() throws Exception {
		File first = video("harbour.mp4", 700000);
		File second = video("boats.3gp", 300000);
		pick(first);
		pick(second);
		type(screen, R.id.etxtBrokeContent, "夜里港口灯火通明");
		screen.findViewById(R.id.txtTitleRight).performClick();
		// The upload runs in the background; the test waits until the dialog shows the finish
		// message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& screen.getString(R.string.brokeFinish).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		String title = Screens.text(screen, R.id.etxtBrokeTittle);
		JsonObject tip = null;
		try (InputStreamReader in = new InputStreamReader(new URL(ServiceStandIn.BASE + "broke/tips").openStream(), StandardCharsets.UTF_8)) {
			for (JsonElement row : JsonParser.parseReader(in).getAsJsonArray()) {
				// The last tip with this title is kept; if none matches, tip stays null and the
				// next line fails.
				if (title.equals(row.getAsJsonObject().get("Title").getAsString())) {
					tip = row.getAsJsonObject();
				}
			}
		}
		assertEquals("夜里港口灯火通明", tip.get("Content").getAsString());
		// ImgVideoContent lists the uploaded names joined by "/", in pick order.
		String[] names = tip.get("ImgVideoContent").getAsString().split("/");
		assertEquals(2, names.length);
		assertTrue(names[0].endsWith(".mp4") && names[1].endsWith(".3gp"));
		// Equal bytes show that each file arrived whole.
		assertArrayEquals(Files.readAllBytes(first.toPath()), uploaded(names[0]));
		assertArrayEquals(Files.readAllBytes(second.toPath()), uploaded(names[1]));
	}

	@Test
	public void aCancelDuringTheFirstFileSendsNoOtherFile() throws Exception {
		pick(video("long.mp4", 1000000)); // a second at the stand-in's rate
		pick(video("quay.3gp", 300000));
		type(screen, R.id.etxtBrokeContent, "取消上传");
		// Files already on the server are remembered, so only this run's additions are compared.
		Set<String> before = sent();
		screen.findViewById(R.id.txtTitleRight).performClick();
		ProgressBar bar = screen.findViewById(R.id.seekBarUploading);
		// Waiting for progress makes sure the first file has started before the cancel.
		waitFor(() -> bar.getProgress() > 0);
		screen.findViewById(R.id.txtTitleRight).performClick(); // uploading: it cancels
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the cancel's main-thread work before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		waitFor(UpLoadManager.getInstance()::getUpdateState);
		Thread.sleep(500); // time for a next file to go up, were one sent
		Set<String> added = sent();
		added.removeAll(before);
		// Only one new file may appear: the one named by getJson.
		assertEquals(Collections.singleton(UpLoadManager.getInstance().getJson()), added);
	}

	/** The names of the files on the FTP stand-in (under Video/<date>/). */
	private static Set<String> sent() {
		Set<String> names = new HashSet<String>();
		// listFiles gives null while the directory does not exist, as before any upload; that
		// counts as no files.
		File[] days = new File("target/ftp/Video").listFiles();
		for (File day : days == null ? new File[0] : days) {
			names.addAll(Arrays.asList(day.list()));
		}
		return names;
	}

	/** The bytes of the file of that name on the FTP stand-in (under Video/<date>/). */
	private static byte[] uploaded(String name) throws Exception {
		// Searches each date directory and returns null when none holds the name.
		for (File day : new File("target/ftp/Video").listFiles()) {
			if (new File(day, name).isFile()) {
				return Files.readAllBytes(new File(day, name).toPath());
			}
		}
		return null;
	}

	@Test
	public void tipWithoutTextIsRefused() {
		// With the content left empty, sending is refused with the brokeContent toast.
		assertEquals(screen.getString(R.string.brokeContent), tapForToast(screen, R.id.txtTitleRight));
	}
}
