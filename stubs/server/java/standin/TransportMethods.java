package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, flight and train methods (data: transport.json). Flights are one
 * day's board at the home airport: query type cxlx (gnjg/gjjg arrivals, gnlg/gjlg departures),
 * number hbh, airline hkgs, cities sfz (from), jtz (stop), mdz (to), times and state zt. Trains
 * are a number and their stops in order, each [station, arrival, departure].
 */
public class TransportMethods {

	// ================================ flights ================================

	/** The query types (FlightTypeInfo: Title, TValue). */
	public static String getCXLX(Map<String, String> p) {
		return Data.json(Data.rows("transport", "flightTypes"));
	}

	/**
	 * The cities the flights of that type come from or go to (FlightCityInfo.CityTitle), after a
	 * first "no limit" row that the app replaces with its own.
	 */
	public static String getAirCity(Map<String, String> p) {
		List<String> cities = new ArrayList<String>();
		for (JsonObject f : flights(p.get("cxlx"))) {
			for (String key : new String[] { "sfz", "jtz", "mdz" }) {
				String city = Data.text(f, key);
				if (city != null && !city.isEmpty() && !city.equals(home(f)) && !cities.contains(city)) {
					cities.add(city);
				}
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		rows.add(Data.row("CityTitle", "不限"));
		for (String city : cities) {
			rows.add(Data.row("CityTitle", city));
		}
		return Data.json(rows);
	}

	/** The airlines of the flights of that type (FlightCityInfo.HKGSTitle). */
	public static String getHGKS(Map<String, String> p) {
		List<String> names = new ArrayList<String>();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject f : flights(p.get("cxlx"))) {
			String name = Data.text(f, "hkgs");
			if (!names.contains(name)) {
				names.add(name);
				rows.add(Data.row("HKGSTitle", name));
			}
		}
		return Data.json(rows);
	}

	/**
	 * The flights matching every filter sent non-empty: type cxlx, a city among sfz/jtz/mdz,
	 * airline HGKS, number HBH (case ignored). One FlightStateInfo row: status "true" with the
	 * flights under t1, or "false" with none.
	 */
	public static String getAirData(Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (JsonObject f : flights(p.get("cxlx"))) {
			String city = p.get("city");
			if (given(city) && !city.equals(Data.text(f, "sfz")) && !city.equals(Data.text(f, "jtz"))
					&& !city.equals(Data.text(f, "mdz"))) {
				continue;
			}
			if (given(p.get("HGKS")) && !p.get("HGKS").equals(Data.text(f, "hkgs"))) {
				continue;
			}
			if (given(p.get("HBH")) && !p.get("HBH").trim().equalsIgnoreCase(Data.text(f, "hbh"))) {
				continue;
			}
			list.add(f);
		}
		JsonObject state = Data.row("status", list.size() > 0 ? "true" : "false");
		state.add("t1", list);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		rows.add(state);
		return Data.json(rows);
	}

	/**
	 * One page of the flights of type flightType as FlightReachInfo rows, sorted by sortCloumn
	 * (0 = the time at the home airport, 1 = state zt), sortType 1 ascending, 0 descending.
	 */
	public static String getFlightListForPage(Map<String, String> p) {
		List<JsonObject> all = Data.rows("transport", "flights");
		List<JsonObject> flights = new ArrayList<JsonObject>(flights(p.get("flightType")));
		Comparator<JsonObject> order = Comparator.comparing(f -> "1".equals(p.get("sortCloumn")) ? Data.text(f, "zt")
				: Data.text(f, home(f).equals(Data.text(f, "mdz")) ? "jhddsj" : "jhqfsj"));
		flights.sort("0".equals(p.get("sortType")) ? order.reversed() : order);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject f : Data.page(flights, p)) {
			String arrive = Data.text(f, "jhddsj");
			rows.add(Data.row("Id", all.indexOf(f) + 1, "FlightInformation", Data.text(f, "hbh"),
					"FlightNumber", Data.text(f, "hbh"), "AirlineCompany", Data.text(f, "hkgs"),
					"S_E_Station", Data.text(f, "sfz"), "DestinationStation", Data.text(f, "mdz"),
					"Stops", text(f, "jtz"), "Model", Data.text(f, "jx"),
					"EstimatedTimeDeparture", text(f, "jhqfsj"), "ActualTimeDeparture", text(f, "sjqfsj"),
					"EstimatedTimeArrival", arrive == null ? text(f, "yjddsj") : arrive,
					"State", Data.text(f, "zt"), "Terminal", text(f, "hzl"), "Time", ""));
		}
		return Data.json(rows);
	}

	/** The flights of one query type; an empty type (or none sent) means all. */
	private static List<JsonObject> flights(String cxlx) {
		List<JsonObject> all = Data.rows("transport", "flights");
		return given(cxlx) ? Data.where(all, "cxlx", cxlx) : all;
	}

	/** The home airport's city: the destination of an arrival, else the origin. */
	private static String home(JsonObject f) {
		return Data.text(f, "cxlx").endsWith("jg") ? Data.text(f, "mdz") : Data.text(f, "sfz");
	}

	// ================================ trains ================================

	/** The trains whose number holds trainNum (case ignored), from first to last stop. */
	public static String getTrainForTrainNum(Map<String, String> p) {
		String num = p.get("trainNum") == null ? "" : p.get("trainNum").trim().toUpperCase();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject train : Data.rows("transport", "trains")) {
			if (Data.text(train, "TrainNum").toUpperCase().contains(num)) {
				JsonArray stops = train.getAsJsonArray("stops");
				rows.add(trainRow(train, stops.get(0).getAsJsonArray(), stops.get(stops.size() - 1).getAsJsonArray()));
			}
		}
		return Data.json(rows);
	}

	/**
	 * The trains that stop at OriginatingStation and later at EndStation, from the one to the
	 * other.
	 */
	public static String getTrainForO2E(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject train : Data.rows("transport", "trains")) {
			JsonArray from = null;
			for (JsonElement e : train.getAsJsonArray("stops")) {
				String station = e.getAsJsonArray().get(0).getAsString();
				if (from == null && station.equals(trim(p.get("OriginatingStation")))) {
					from = e.getAsJsonArray();
				} else if (from != null && station.equals(trim(p.get("EndStation")))) {
					rows.add(trainRow(train, from, e.getAsJsonArray()));
					break;
				}
			}
		}
		return Data.json(rows);
	}

	/** The stops of the train with that number, in order (TrainDetailsInfo). */
	public static String getTrainStationList(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject train : Data.rows("transport", "trains")) {
			if (Data.text(train, "TrainNum").equalsIgnoreCase(trim(p.get("trainNum")))) {
				JsonArray stops = train.getAsJsonArray("stops");
				for (int i = 0; i < stops.size(); i++) {
					JsonArray s = stops.get(i).getAsJsonArray();
					rows.add(Data.row("TrainNum", Data.text(train, "TrainNum"), "StationName", s.get(0).getAsString(),
							"InTime", s.get(1).getAsString(), "GoTime", s.get(2).getAsString(), "StationNo", i + 1,
							"StationType", i == 0 ? "始发" : i == stops.size() - 1 ? "终到" : "经停"));
				}
			}
		}
		return Data.json(rows);
	}

	/** The travel guide notices (TrainGuideInfo; Address is the notice's page). */
	public static String GetFillingMessageList(Map<String, String> p) {
		return Data.json(Data.rows("transport", "guide"));
	}

	/** A TrainSearchInfo row: the train from one stop (departure) to another (arrival). */
	private static JsonObject trainRow(JsonObject train, JsonArray from, JsonArray to) {
		List<JsonObject> all = Data.rows("transport", "trains");
		return Data.row("Id", all.indexOf(train) + 1, "TrainNum", Data.text(train, "TrainNum"),
				"OriginatingStation", from.get(0).getAsString(), "OriginatingTime", from.get(2).getAsString(),
				"EndStation", to.get(0).getAsString(), "EndTime", to.get(1).getAsString());
	}

	private static boolean given(String value) {
		return value != null && !value.trim().isEmpty();
	}

	private static String trim(String value) {
		return value == null ? "" : value.trim();
	}

	/** A row's text, "" when absent. */
	private static String text(JsonObject row, String key) {
		String value = Data.text(row, key);
		return value == null ? "" : value;
	}
}
