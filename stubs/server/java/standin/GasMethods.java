package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, gas station and hot-line methods (data: gas.json): the filling
 * stations with their distance from the position sent, and the hot-line groups of a type with
 * their numbers.
 */
public class GasMethods {

	/** Every station, as stored, with Distance (metres) from the longitude/latitude sent. */
	public static String GetFillingStationList(Map<String, String> p) {
		double lon = Double.parseDouble(p.get("longitude").trim());
		double lat = Double.parseDouble(p.get("latitude").trim());
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject station : Data.rows("gas", "stations")) {
			JsonObject row = station.deepCopy();
			row.addProperty("Distance", String.valueOf(Math.round(metres(lat, lon,
					Double.parseDouble(Data.text(station, "Latitude")), Double.parseDouble(Data.text(station, "Longitude"))))));
			rows.add(row);
		}
		return Data.json(rows);
	}

	/** The top groups of TypeId (all types when it is empty), each with its numbers under PhoneList. */
	public static String GetPhoneList(Map<String, String> p) {
		String type = p.get("TypeId");
		List<JsonObject> all = Data.rows("gas", "phones");
		List<JsonObject> groups = new ArrayList<JsonObject>();
		for (JsonObject group : Data.where(all, "ParentId", "0")) {
			if (type == null || type.trim().isEmpty() || type.trim().equals(Data.text(group, "TypeId"))) {
				JsonObject row = group.deepCopy();
				JsonArray children = new JsonArray();
				for (JsonObject child : Data.where(all, "ParentId", Data.text(group, "PhoneID"))) {
					children.add(child);
				}
				row.add("PhoneList", children);
				groups.add(row);
			}
		}
		return Data.json(groups);
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((b - a) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}
}
