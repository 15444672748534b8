/*
 * Calls WebRequestDataUtil.getWebServiceData with a parameter map or null, an entity class and a
 * method name, after ServiceStandIn.start. It checks the entity lists that come back: the home
 * modules, the adverts, a city weather search, and the empty list given for an unknown method.
 */
package com.ralrivia.wirelessqd.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrivia.wirelessqd.entity.AdvertInfo;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;
import com.ralrivia.wirelessqd.entity.WeatherInfo;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServiceStandIn;

/** The app's SOAP path (WebRequestDataUtil, WebServiceHelper, ksoap2) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebRequestDataUtilTest {

	private WebRequestDataUtil util;

	@Before
	public void setUp() {
		ServiceStandIn.start();
		util = WebRequestDataUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homeModulesArriveAsEntities() {
		// A null map is accepted for a method that takes no parameters.
		List<Object> tiles = util.getWebServiceData(null, IndexMainEntity.class, IWebAccess.HomeModuleControl);
		assertEquals(6, tiles.size());
		IndexMainEntity tile = (IndexMainEntity) tiles.get(0);
		assertEquals("95925", tile.getAdvertiseId());
		assertEquals("新区新闻", tile.getA_Title());
		assertEquals("http://ws.service.example:8004/img/tile95925.png", tile.getA_FileIdResolution());
	}

	@Test
	public void parametersReachTheServiceAndFaultsGiveEmptyLists() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(IWebAccess.AdvParamKey, IWebAccess.NewsAdvParamValue);
		// The advert key and value from IWebAccess select which adverts come back: two here.
		List<Object> adverts = util.getWebServiceData(params, AdvertInfo.class, IWebAccess.HomeRollingFigure);
		assertEquals(2, adverts.size());
		assertEquals("今日要闻", ((AdvertInfo) adverts.get(0)).getA_Title());

		// The same map is cleared and reused, so only the city key goes with the weather call.
		params.clear();
		params.put("key", "济南");
		List<Object> weather = util.getWebServiceData(params, WeatherInfo.class, IWebAccess.SearchCityForWeatherInfo);
		assertEquals(2, weather.size());
		assertEquals("101120101", ((WeatherInfo) weather.get(0)).getCode());

		// An unknown method name ends in an empty list, not an exception reaching the test.
		assertTrue(util.getWebServiceData(null, WeatherInfo.class, "NoSuchMethod").isEmpty());
	}
}
