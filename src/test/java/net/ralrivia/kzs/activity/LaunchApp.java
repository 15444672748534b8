package net.ralrivia.kzs.activity;

import static net.ralrivia.kzs.activity.Screens.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.widget.LandScrollView;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;
import com.ralrivia.wirelessqd.entity.IndexScrollViewInfo;
import com.ralrivia.wirelessqd.utils.IndexHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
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
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = { app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) };
		Activity screen = null;
		while (!(screen instanceof IndexActivity)) {
			screen = start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
			System.out.println("screen: " + screen.getClass().getSimpleName());
			if (screen instanceof NoviceGuideActivity) {
				ViewPager pages = screen.findViewById(R.id.guideViewPager);
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				pages.findViewWithTag(pages.getAdapter().getCount() - 1 + "").findViewById(R.id.ivEnterApp).performClick();
			}
			if (!(screen instanceof IndexActivity)) {
				waitFor(20, () -> (next[0] = next()) != null);
			}
		}
		LandScrollView tiles = screen.findViewById(R.id.scrollView);
		ViewPager adverts = screen.findViewById(R.id.advertViewPager);
		waitFor(20, () -> tiles.getChildCount() > 0 && adverts.getAdapter().getCount() > 0);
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
		out.append("\nweather: ").append(text(screen, R.id.txtCityName)).append(' ').append(text(screen, R.id.txtTemp));
		System.out.println(out);
	}
}
