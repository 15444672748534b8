/*
 * Opens the weather group from the home weather block and tests its tabs. setUp runs the welcome
 * screen first, taps the weather block on a fresh home screen and starts WeatherGroupActivity with
 * the resulting intent. current() returns whichever child the group's LocalActivityManager last
 * started, and that is how each test reads the visible tab. tab() and search() wrap the steps
 * tests repeat: checking a radio and waiting for its web page, or typing a city and pressing
 * search.
 */
package com.ralrivia.kzs.weather.activity;

import static net.ralrivia.kzs.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.kzs.main.activity.WelcomeActivity;
import com.ralrivia.org.base.ShadowLocalActivityManager;

import net.ralrivia.kzs.activity.R;
import net.ralrivia.kzs.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The weather screens, opened from the home weather block after the welcome screen loaded the weather. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class WeatherScreensTest {

	private WeatherGroupActivity group;

	@Before
	public void setUp() {
		startUntilFinished(WelcomeActivity.class, null);
		next();
		IndexActivity home = start(IndexActivity.class, null);
		home.findViewById(R.id.rlayWeather).performClick();
		Intent weather = next();
		assertEquals(WeatherGroupActivity.class.getName(), weather.getComponent().getClassName());
		group = start(WeatherGroupActivity.class, weather);
	}

	private Activity current() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Reads from the current child, so it follows tab changes. Screens.text is named in full
	 * because this method hides the static import.
	 */
	private String text(int id) {
		return Screens.text(current(), id);
	}

	private String tab(int radio) {
		((RadioButton) group.findViewById(radio)).setChecked(true);
		WebView web = current().findViewById(R.id.webView);
		// The web view's URL stays null until the child loads it, so the wait must come before the
		// URL is read.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return text(R.id.txtTitleContent) + " " + shadowOf(web).getLastLoadedUrl();
	}

	private void search(String name) {
		type(current(), R.id.etxtSearchKey, name);
		current().findViewById(R.id.ivSearch).performClick();
	}

	@Test
	public void homeWeatherBlockShowsTodayAndForecastOfTheSavedCity() {
		assertTrue(current() instanceof WeatherActivity);
		assertEquals("青岛 19℃ 晴 22℃~15℃ 东南风3级 65%", text(R.id.txtWeatherCityName) + " " + text(R.id.txtTemperature) + " "
				+ text(R.id.txtCityWeather) + " " + text(R.id.txtMaxTemp) + " " + text(R.id.txtWindDirection) + " " + text(R.id.txtHumidity));
		GridView forecast = current().findViewById(R.id.gridLandView);
		assertEquals(3, forecast.getAdapter().getCount());
		View friday = row(forecast, 2);
		// Position 2 is the last of the three forecast days.
		assertEquals("星期五 13℃~21℃", Screens.text(friday, R.id.txtItemWeeks) + " " + Screens.text(friday, R.id.txtItemTemp));
		// The saved city has no warning, so the button stays hidden; 烟台 below does show one.
		assertEquals(View.GONE, current().findViewById(R.id.btnWeatherWarn).getVisibility());
	}

	@Test
	public void tidePmAndCloudTabsLoadTheirPages() {
		String base = "http://ws.service.example:8004/weather/";
		assertEquals("潮汐 " + base + "tide.aspx", tab(R.id.radoTide));
		assertEquals("PM2.5 " + base + "pm25.aspx", tab(R.id.radoPM));
		assertEquals("云图 " + base + "cloud.aspx", tab(R.id.radoCloud));
	}

	@Test
	public void addedCitiesAreListedMadeCurrentAndDeleted() {
		((RadioButton) group.findViewById(R.id.radoMore)).setChecked(true);
		ListView cities = current().findViewById(R.id.lvWeatherCity);
		// No city is listed yet, while the list still has a last row to click; that row opens the
		// add-city screen.
		assertEquals(0, rows(cities));
		row(cities, cities.getCount() - 1).performClick();
		GridView names = current().findViewById(R.id.myGridView);
		// The add screen's grid of three city names must load before a search is typed.
		waitFor(() -> names.getAdapter().getCount() == 3);
		search("济南");
		// A matching search returns the group to the city list, shown by WeatherMoreActivity
		// becoming current again.
		waitFor(() -> current() instanceof WeatherMoreActivity);
		ListView list = current().findViewById(R.id.lvWeatherCity);
		row(list, list.getCount() - 1).performClick();
		GridView grid = current().findViewById(R.id.myGridView);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// Tapping a name only fills the search box; the search itself still needs ivSearch.
		tap(grid, 2);
		assertEquals("烟台", text(R.id.etxtSearchKey));
		current().findViewById(R.id.ivSearch).performClick();
		waitFor(() -> current() instanceof WeatherMoreActivity);
		ListView saved = current().findViewById(R.id.lvWeatherCity);
		assertEquals(2, rows(saved));
		// The city added later is listed first: 烟台 at row 0, 济南 at row 1.
		assertEquals("烟台 14℃", rowText(saved, 0, R.id.txtCityName) + " " + rowText(saved, 0, R.id.txtCityTemp));
		assertEquals("济南", rowText(saved, 1, R.id.txtCityName));

		// a saved city tapped becomes the current one: its weather shows, with its warning
		tap(saved, 0);
		waitFor(() -> current() instanceof WeatherActivity && "烟台".equals(text(R.id.txtWeatherCityName)));
		// Choosing a saved city also switches the group back to the weather radio.
		assertTrue(((RadioButton) group.findViewById(R.id.radoWeather)).isChecked());
		assertEquals("14℃", text(R.id.txtTemperature));
		current().findViewById(R.id.btnWeatherWarn).performClick();
		WebView web = current().findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("天气预警 http://ws.service.example:8004/weather/warn.aspx", text(R.id.txtTitleContent) + " " + shadowOf(web).getLastLoadedUrl());

		// delete mode: the city's delete button removes it
		((RadioButton) group.findViewById(R.id.radoMore)).setChecked(true);
		ListView again = current().findViewById(R.id.lvWeatherCity);
		// The title's right button turns on delete mode, which makes each row's delete icon
		// visible.
		current().findViewById(R.id.txtTitleRight).performClick();
		View row = row(again, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivCancleWeatherCity).getVisibility());
		row.findViewById(R.id.ivCancleWeatherCity).performClick();
		// Deleting row 1 removes 济南, leaving 烟台 alone.
		assertEquals(1, rows(again));
		assertEquals("烟台", rowText(again, 0, R.id.txtCityName));
	}

	@Test
	public void aCityNameWithNoMatchShowsTheNotFoundMessage() {
		((RadioButton) group.findViewById(R.id.radoMore)).setChecked(true);
		ListView cities = current().findViewById(R.id.lvWeatherCity);
		row(cities, cities.getCount() - 1).performClick();
		search("北京");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The search finds no match for 北京, so a toast reports it and the add screen stays
		// current.
		assertEquals("没有找到“北京”的天气信息", ShadowToast.getTextOfLatestToast());
		assertTrue(current() instanceof WeatherMoreAddCityActivity);
		// a key other than back leaves the screen where it is
		current().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(current() instanceof WeatherMoreAddCityActivity);
	}
}
