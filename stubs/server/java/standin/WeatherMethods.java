package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, weather methods (data: weather.json, cities from core.json
 * "weather"): the cities that have weather, and the tide, warning, PM2.5 and cloud pages (each
 * method answers the address of its page; /weather/&lt;name&gt;.aspx serves the page).
 */
public class WeatherMethods {

	/** Every city of the weather rows once, in their order. */
	public static String getCityList(Map<String, String> p) {
		Map<String, JsonObject> cities = new LinkedHashMap<String, JsonObject>();
		for (JsonObject row : Data.rows("core", "weather")) {
			String code = Data.text(row, "Code");
			if (!cities.containsKey(code)) {
				cities.put(code, Data.row("Code", code, "City", Data.text(row, "City")));
			}
		}
		return Data.json(cities.values());
	}

	public static String WeatherTide(Map<String, String> p) {
		return page("WeatherTide");
	}

	public static String WeatherWarn(Map<String, String> p) {
		return page("WeatherWarn");
	}

	public static String WeatherPM25(Map<String, String> p) {
		return page("WeatherPM25");
	}

	public static String WeatherCloud(Map<String, String> p) {
		return page("WeatherCloud");
	}

	/** The page row of a method (A_Href, or Href when A_Href is empty). */
	private static String page(String method) {
		return Data.json(Data.where(Data.rows("weather", "pages"), "method", method));
	}

	public static void routes(HttpServer s) {
		s.createContext("/weather/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/weather/".length()).replace(".aspx", "");
			String html = null;
			synchronized (ServiceStandIn.LOCK) {
				for (JsonObject row : Data.where(Data.rows("weather", "pages"), "name", name)) {
					html = "<html><head><meta charset=\"utf-8\"><title>" + Data.text(row, "Title") + "</title></head><body><h3>"
							+ Data.text(row, "Title") + "</h3><p>" + Data.text(row, "Body") + "</p></body></html>";
				}
			}
			if (html == null) {
				ServiceStandIn.send(ex, 404, "text/plain", ("no page " + name).getBytes(StandardCharsets.UTF_8));
			} else {
				ServiceStandIn.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		});
	}
}
