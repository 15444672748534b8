/*
 * Checks that one NetImageView, given four picture addresses in turn and reset to the loading
 * picture between them, shows each downloaded picture. Each round waits until the drawable's
 * bitmap is 48 pixels wide.
 */
package com.ralrivia.org.widget;

import static net.ralrivia.kzs.activity.Screens.waitFor;

import android.graphics.drawable.BitmapDrawable;

import net.ralrivia.kzs.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServiceStandIn;

/** A picture view given one address after another, as list rows rebind it. */
@RunWith(RobolectricTestRunner.class)
public class NetImageViewTest {

	@Test
	public void showsEveryNewPictureNotOnlyTheFirstThree() {
		ServiceStandIn.start();
		NetImageView view = new NetImageView(RuntimeEnvironment.getApplication());
		view.setDefaultImage(R.drawable.loadingpic);
		for (int i = 1; i <= 4; i++) {
			view.setImageUrl("http://ws.service.example:8004/img/row" + i + ".png");
			waitFor(() -> ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 48);
			// The loading picture is put back before the next address, so the next wait has to see
			// the newly loaded bitmap.
			view.setImageResource(R.drawable.loadingpic);
		}
	}
}
