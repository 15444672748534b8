package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, bus methods (data: bus.json). A line lists its stops in the up
 * direction; the down direction runs them in reverse. A stop's number counts the up stops from 1
 * and goes on through the down stops, so one number names one stop in one direction. A bus stands
 * at the stop with index "at" of its direction. A route is a pair of stops; its plans (direct, or
 * with one change) are worked out from the lines.
 */
public class BusMethods {

	/** Every line, named by its up direction. */
	public static String getBusLineInfoList(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject line : Data.rows("bus", "lines")) {
			list.add(Data.row("busLineId", Data.text(line, "busLineId"), "busLineName",
					Data.text(line, "busLineName"), "BusOnewayId", Data.text(line, "upOnewayId")));
		}
		return Data.json(list);
	}

	/** The stations of the line: [0] up, [1] down, each with its stations under busLineStationList. */
	public static String getBusStationInfoList(Map<String, String> p) {
		JsonObject line = line(p);
		if (line == null) {
			return "[]";
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String direction : new String[] { "up", "down" }) {
			List<String> stops = stops(line, direction);
			JsonArray children = new JsonArray();
			for (int i = 0; i < stops.size(); i++) {
				children.add(Data.row("busLineId", Data.text(line, "busLineId"), "BusOnewayId",
						Data.text(line, direction + "OnewayId"), "BusStopsType",
						i == 0 ? 1 : i == stops.size() - 1 ? 2 : 0, "BusStopsNumber",
						number(line, direction, i), "BusStopsName", stops.get(i)));
			}
			JsonObject row = Data.row("LineType", direction);
			row.add("busLineStationList", children);
			list.add(row);
		}
		return Data.json(list);
	}

	/** The buses of the line coming to the stop BusStopsNumber (or standing at it), nearest first. */
	public static String getQDBusALStationInfo(Map<String, String> p) {
		JsonObject line = line(p);
		int n = line == null ? 0 : stops(line, "up").size();
		int number;
		try {
			number = Integer.parseInt(p.get("BusStopsNumber").trim());
		} catch (Exception e) {
			return "[]";
		}
		if (number < 1 || number > 2 * n) {
			return "[]";
		}
		String direction = number <= n ? "up" : "down";
		int index = (number - 1) % n;
		List<String> stops = stops(line, direction);
		int minutes = Integer.parseInt(Data.text(line, "minutesPerStop"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject bus : Data.where(Data.rows("bus", "buses"), "busLineId", Data.text(line, "busLineId"))) {
			int at = Integer.parseInt(Data.text(bus, "at"));
			if (direction.equals(Data.text(bus, "direction")) && at <= index) {
				int wait = (index - at) * minutes;
				list.add(Data.row("LastBus", wait, "StationName", stops.get(at), "ActdateTime",
						new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + wait * 60000L)),
						"Stationnum", index - at, "Busselfid", Data.text(bus, "Busselfid")));
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Integer.parseInt(Data.text(a, "Stationnum")) - Integer.parseInt(Data.text(b, "Stationnum"));
			}
		});
		return Data.json(list);
	}

	/** Every route (pair of stops). */
	public static String getBusRouteList(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject route : Data.rows("bus", "routes")) {
			list.add(route(route));
		}
		return Data.json(list);
	}

	/** The plans of route busRouteId, one row per kind (direct, one change) that has any. */
	public static String getBusRouteInfoList(Map<String, String> p) {
		List<JsonObject> routes = Data.where(Data.rows("bus", "routes"), "busRouteId", p.get("busRouteId"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (routes.isEmpty()) {
			return "[]";
		}
		String from = Data.text(routes.get(0), "from"), to = Data.text(routes.get(0), "to");
		for (JsonObject type : Data.rows("bus", "routeTypes")) {
			List<String> plans = new ArrayList<String>();
			for (JsonObject l1 : Data.rows("bus", "lines")) {
				for (String d1 : new String[] { "up", "down" }) {
					List<String> s1 = stops(l1, d1);
					int i = s1.indexOf(from);
					if (i < 0) {
						continue;
					}
					if ("0".equals(Data.text(type, "transfers"))) {
						if (s1.indexOf(to) > i) {
							plans.add(leg(l1, from, to));
						}
						continue;
					}
					for (String change : s1.subList(i + 1, s1.size())) {
						for (JsonObject l2 : Data.rows("bus", "lines")) {
							for (String d2 : new String[] { "up", "down" }) {
								List<String> s2 = stops(l2, d2);
								if (l2 != l1 && !change.equals(to) && s2.indexOf(change) >= 0
										&& s2.indexOf(to) > s2.indexOf(change)) {
									plans.add(leg(l1, from, change) + "，" + leg(l2, change, to));
								}
							}
						}
					}
				}
			}
			if (!plans.isEmpty()) {
				JsonObject row = route(routes.get(0));
				row.remove("busRouteS_E");
				row.addProperty("busRouteType", Data.text(type, "busRouteType"));
				row.addProperty("busRouteCount", String.valueOf(plans.size()));
				row.addProperty("busRouteInfo", String.join("；", plans));
				list.add(row);
			}
		}
		return Data.json(list);
	}

	/** The line of busLineId, if busOnewayId is one of its directions. */
	private static JsonObject line(Map<String, String> p) {
		for (JsonObject line : Data.where(Data.rows("bus", "lines"), "busLineId", p.get("busLineId"))) {
			String oneway = p.get("busOnewayId");
			if (oneway != null && (oneway.equals(Data.text(line, "upOnewayId")) || oneway.equals(Data.text(line, "downOnewayId")))) {
				return line;
			}
		}
		return null;
	}

	private static List<String> stops(JsonObject line, String direction) {
		List<String> stops = new ArrayList<String>();
		for (JsonElement e : line.getAsJsonArray("stops")) {
			stops.add(e.getAsString());
		}
		if ("down".equals(direction)) {
			Collections.reverse(stops);
		}
		return stops;
	}

	private static int number(JsonObject line, String direction, int index) {
		return ("up".equals(direction) ? 0 : stops(line, "up").size()) + index + 1;
	}

	private static JsonObject route(JsonObject route) {
		String from = Data.text(route, "from"), to = Data.text(route, "to");
		return Data.row("busRouteId", Data.text(route, "busRouteId"), "busRouteName", from + "—" + to,
				"busRouteS_E", from + " - " + to);
	}

	private static String leg(JsonObject line, String from, String to) {
		return Data.text(line, "busLineName") + "(" + from + "→" + to + ")";
	}
}
