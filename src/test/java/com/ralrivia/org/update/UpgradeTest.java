package com.ralrivia.org.update;

import static net.ralrivia.kzs.activity.Screens.next;
import static net.ralrivia.kzs.activity.Screens.start;
import static net.ralrivia.kzs.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import com.ralrivia.kzs.more.activity.MoreActivity;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import net.ralrivia.kzs.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The update check against the stand-in, which offers version 2 (the app is version 1). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	private MoreActivity more;

	@Before
	public void setUp() {
		// an update check that an earlier test left running (the home screen's) ends first, so its offer is not counted here
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		more = start(MoreActivity.class, null);
	}

	/** Update dialogs shown so far (the ones holding the release notes). */
	private static long offers() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tvUpdateTitle) != null).count();
	}

	@Test
	public void manualCheckOffersTheNewVersionAndDownloadsItForTheInstaller() {
		more.findViewById(R.id.rlayVersion).performClick();
		waitFor(() -> offers() == 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = next()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "KZS/kzs.apk"), apk);
		assertEquals(40960, apk.length());
	}

	@Test
	public void aSkippedVersionIsOfferedAgainOnlyOnAManualCheck() {
		new Upgrade(more).checkUpate();
		waitFor(() -> offers() == 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) dialog.findViewById(R.id.ckState)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		ShadowDialog.reset();
		new Upgrade(more).checkUpate();
		more.findViewById(R.id.rlayVersion).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// the manual check ends after the automatic one: by then only the manual one has offered it
		waitFor(() -> !progress.isShowing());
		assertEquals(1, offers());
	}
}
