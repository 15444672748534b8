package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, live TV, cinemas and road cameras (data: live.json): channel
 * list, a channel's programme guide for a weekday, play counts, cinemas with their films and show
 * times, the paged camera list; plain HTTP: /live/&lt;stream&gt;.m3u8, a live HLS playlist for
 * each stream on air (table streams), 404 for any other; /movie/&lt;Id&gt;.html, a film's plot page.
 */
public class LiveMethods {

	/** Plays counted per LiveId / channel id. */
	private static final Map<String, Integer> PLAYS = new HashMap<String, Integer>();

	/** Channels of a SysCode, one page. */
	public static String LiveAttributionList(Map<String, String> p) {
		return Data.json(Data.page(Data.where(Data.rows("live", "channels"), "SysCode", p.get("SysCode")), p));
	}

	/**
	 * The programmes of channel requestId that air on weekDay (0 = Sunday), their start and end
	 * times dated in the current week.
	 */
	public static String LiveInfo(Map<String, String> p) {
		String day = p.get("weekDay");
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (day == null || !day.trim().matches("[0-6]")) {
			return "[]";
		}
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(day.trim()) - (cal.get(Calendar.DAY_OF_WEEK) - 1));
		String date = String.format("%1$tY-%1$tm-%1$td", cal);
		for (JsonObject row : Data.where(Data.rows("live", "programmes"), "LiveId", p.get("requestId"))) {
			if (Data.text(row, "weekDays").contains(day.trim())) {
				JsonObject r = row.deepCopy();
				r.remove("weekDays");
				r.addProperty("LP_ShowStartTime", date + " " + Data.text(row, "LP_ShowStartTime"));
				r.addProperty("LP_ShowEndTime", date + " " + Data.text(row, "LP_ShowEndTime"));
				list.add(r);
			}
		}
		return Data.json(list);
	}

	/** Counts one play of requestId; answers the count so far. */
	public static String LiveInfoStatistics(Map<String, String> p) {
		String id = p.get("requestId");
		Integer n = PLAYS.get(id);
		PLAYS.put(id, n == null ? 1 : n + 1);
		return String.valueOf(PLAYS.get(id));
	}

	public static String getCinemaList(Map<String, String> p) {
		return Data.json(Data.rows("live", "cinemas"));
	}

	public static String getCinemaInfo(Map<String, String> p) {
		return Data.json(Data.where(Data.rows("live", "cinemas"), "Id", p.get("CinemaID")));
	}

	/** The films of cinemaId, each with its show times under MovieTime. */
	public static String getMovieList(Map<String, String> p) {
		return Data.json(Data.where(Data.rows("live", "movies"), "CinemaId", p.get("cinemaId")));
	}

	/** Home button data of keyCode 10107 (NewsMethods' HomeButtonDataListControl hands it here): road cameras of TypeId, one page. */
	static String roadCameras(Map<String, String> p) {
		if (!"10107".equals(p.get("keyCode"))) {
			return "[]";
		}
		return Data.json(Data.page(Data.where(Data.rows("live", "cameras"), "TypeId", p.get("TypeId")), p));
	}

	public static void routes(HttpServer s) {
		s.createContext("/movie/", ex -> {
			String id = ex.getRequestURI().getPath().substring("/movie/".length()).replace(".html", "");
			List<JsonObject> film;
			synchronized (ServiceStandIn.LOCK) {
				film = Data.where(Data.rows("live", "movies"), "Id", id);
			}
			if (film.isEmpty()) {
				ServiceStandIn.send(ex, 404, "text/plain", ("no film " + id).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>"
					+ ServiceStandIn.escape(Data.text(film.get(0), "MovieName")) + "</h3><p>"
					+ ServiceStandIn.escape(Data.text(film.get(0), "plot")) + "</p></body></html>";
			ServiceStandIn.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
		s.createContext("/live/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/live/".length());
			boolean onAir = false;
			synchronized (ServiceStandIn.LOCK) {
				for (JsonObject row : Data.rows("live", "streams")) {
					onAir |= name.equals(Data.text(row, "name") + ".m3u8");
				}
			}
			if (!onAir) {
				ServiceStandIn.send(ex, 404, "text/plain", ("no stream " + name).getBytes(StandardCharsets.UTF_8));
				return;
			}
			// A live playlist: a window of three 10 s segments moving with the clock, no end tag.
			long seq = System.currentTimeMillis() / 10000;
			StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
			for (long i = seq; i < seq + 3; i++) {
				b.append("#EXTINF:10.0,\n").append(name.replace(".m3u8", "")).append('_').append(i).append(".ts\n");
			}
			ServiceStandIn.send(ex, 200, "application/vnd.apple.mpegurl", b.toString().getBytes(StandardCharsets.UTF_8));
		});
	}
}
