package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, start and home screen methods (data: core.json): home tiles,
 * adverts, weather, boot image, version check; plain HTTP: push poll and update APK.
 */
public class CoreMethods {

	/** Push messages handed out per device (imei). */
	private static final Map<String, Integer> PUSHED = new HashMap<String, Integer>();

	public static String HomeModuleControl(Map<String, String> p) {
		return Data.json(Data.rows("core", "tiles"));
	}

	/** With showId: the AdvertInfo rows of that showId; without: the home pager's rows. */
	public static String GetNewsTopList(Map<String, String> p) {
		if (p.get("showId") == null) {
			return Data.json(Data.rows("core", "scroll"));
		}
		return Data.json(Data.where(Data.rows("core", "adverts"), "showId", p.get("showId")));
	}

	/** The weather rows of the city with that code, or of the first city whose name holds key. */
	public static String SearchCityForWeatherInfo(Map<String, String> p) {
		List<JsonObject> rows = Data.rows("core", "weather");
		String code = p.get("code");
		String key = p.get("key");
		if (code == null && key != null && !key.trim().isEmpty()) {
			for (JsonObject row : rows) {
				if (Data.text(row, "City").contains(key.trim()) || key.trim().equals(Data.text(row, "Code"))) {
					code = Data.text(row, "Code");
					break;
				}
			}
		}
		return code == null ? "[]" : Data.json(Data.where(rows, "Code", code));
	}

	public static String HomeBootImages(Map<String, String> p) {
		return Data.json(Data.rows("core", "boot"));
	}

	/** The newest version offered. */
	public static String PhoneUpdateXml(Map<String, String> p) {
		JsonObject newest = null;
		for (JsonObject row : Data.rows("core", "versions")) {
			if (newest == null || Integer.parseInt(Data.text(row, "ver")) > Integer.parseInt(Data.text(newest, "ver"))) {
				newest = row;
			}
		}
		return newest == null ? "[]" : Data.json(Collections.singletonList(newest));
	}

	public static void routes(HttpServer s) {
		// Push poll: each message once per device while push is on (hasprog 1); nothing new
		// answers hasprog 0.
		s.createContext("/PhonePush.ashx", ex -> {
			Map<String, String> q = ServiceStandIn.query(ex);
			String xml;
			synchronized (ServiceStandIn.LOCK) {
				List<JsonObject> rows = Data.rows("core", "push");
				String device = String.valueOf(q.get("imei"));
				int n = PUSHED.containsKey(device) ? PUSHED.get(device) : 0;
				if (!"off".equals(q.get("push")) && n < rows.size()) {
					PUSHED.put(device, n + 1);
					StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><push><hasprog>1</hasprog>");
					for (Map.Entry<String, com.google.gson.JsonElement> e : rows.get(n).entrySet()) {
						sb.append('<').append(e.getKey()).append('>').append(ServiceStandIn.escape(e.getValue().getAsString()))
								.append("</").append(e.getKey()).append('>');
					}
					xml = sb.append("</push>").toString();
				} else {
					xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><push><hasprog>0</hasprog></push>";
				}
			}
			ServiceStandIn.send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		});
		// Update APK: the offered version whose url is asked for, with its size in bytes.
		s.createContext("/download/", ex -> {
			List<JsonObject> rows;
			synchronized (ServiceStandIn.LOCK) {
				rows = Data.where(Data.rows("core", "versions"), "url",
						ServiceStandIn.BASE + ex.getRequestURI().getPath().substring(1));
			}
			if (rows.isEmpty()) {
				ServiceStandIn.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] apk = new byte[Integer.parseInt(Data.text(rows.get(0), "size"))];
			byte[] head = { 'P', 'K', 3, 4 };
			System.arraycopy(head, 0, apk, 0, head.length);
			ServiceStandIn.send(ex, 200, "application/vnd.android.package-archive", apk);
		});
	}
}
