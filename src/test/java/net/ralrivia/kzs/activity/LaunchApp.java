package net.ralrivia.kzs.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.widget.LandScrollView;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;
import com.ralrivia.wirelessqd.entity.IndexScrollViewInfo;
import com.ralrivia.wirelessqd.utils.IndexHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test suite): starts the service stand-in, launches the
 * app from its launcher entry as Android does, lets the start run to the home screen (tapping through
 * the first-run guide as a user would) and prints what the home screen shows.
 * Run: mvn -q -o test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		standin.ServiceStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (!(screen instanceof IndexActivity)) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("screen: " + screen.getClass().getSimpleName());
			if (screen instanceof NoviceGuideActivity) {
				ViewPager pages = screen.findViewById(R.id.guideViewPager);
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				pages.findViewWithTag(pages.getAdapter().getCount() - 1 + "").findViewById(R.id.ivEnterApp).performClick();
			}
			while (!(screen instanceof IndexActivity) && (next = shadowOf(app).getNextStartedActivity()) == null) {
				wait100ms();
			}
		}
		LandScrollView tiles = screen.findViewById(R.id.scrollView);
		while (tiles.getChildCount() == 0 || ((ViewPager) screen.findViewById(R.id.advertViewPager)).getAdapter().getCount() == 0) {
			wait100ms();
		}
		StringBuilder out = new StringBuilder("tiles:");
		for (int page = 0; page < tiles.getChildCount(); page++) {
			GridView grid = (GridView) tiles.getChildAt(page);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				out.append(" [").append(((IndexMainEntity) grid.getAdapter().getItem(i)).getA_Title()).append(']');
			}
		}
		out.append("\nadverts:");
		for (Object advert : IndexHelper.advertList) {
			out.append(" [").append(((IndexScrollViewInfo) advert).getTitle()).append(']');
		}
		out.append("\nweather: ").append(((TextView) screen.findViewById(R.id.txtCityName)).getText())
				.append(' ').append(((TextView) screen.findViewById(R.id.txtTemp)).getText());
		System.out.println(out);
	}

	/** Lets the app's background work run and the screen's clock move on. */
	private static void wait100ms() throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
