package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data store of the stand-in for the app's server: each stubs/server/data/&lt;area&gt;.json is an
 * object of tables, each an array of row objects. Tables are loaded once and kept in memory, so
 * what the app writes (rows added or changed in the lists) stays for the life of the server.
 */
public class Data {

	private static final Map<String, List<JsonObject>> TABLES = new HashMap<String, List<JsonObject>>();

	/** Folder of the data files: system property standin.data, default stubs/server/data. */
	public static File dir() {
		return new File(System.getProperty("standin.data", "stubs/server/data"));
	}

	/** The rows of a table (mutable; an absent table is an empty list kept from now on). */
	public static synchronized List<JsonObject> rows(String area, String table) {
		if (!TABLES.containsKey(area + "/")) {
			File f = new File(dir(), area + ".json");
			try (InputStreamReader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
					List<JsonObject> rows = new ArrayList<JsonObject>();
					for (JsonElement row : e.getValue().getAsJsonArray()) {
						rows.add(row.getAsJsonObject());
					}
					TABLES.put(area + "/" + e.getKey(), rows);
				}
			} catch (Exception e) {
				throw new IllegalStateException("stand-in data " + f.getAbsolutePath(), e);
			}
			TABLES.put(area + "/", null);
		}
		return TABLES.computeIfAbsent(area + "/" + table, k -> new ArrayList<JsonObject>());
	}

	/** A row's value as text (null when absent or JSON null). */
	public static String text(JsonObject row, String key) {
		JsonElement e = row.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** The rows whose key has the text value. */
	public static List<JsonObject> where(List<JsonObject> rows, String key, String value) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			String v = text(row, key);
			if (v == null ? value == null : v.equals(value)) {
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * One page of rows as the callers ask: pageIndex from 1 and pageSize (either spelled with a
	 * capital P); without them all rows.
	 */
	public static List<JsonObject> page(List<JsonObject> rows, Map<String, String> params) {
		String index = params.containsKey("pageIndex") ? params.get("pageIndex") : params.get("PageIndex");
		String size = params.containsKey("pageSize") ? params.get("pageSize") : params.get("PageSize");
		if (index == null || size == null) {
			return rows;
		}
		int n = Integer.parseInt(size.trim());
		int from = Math.min(rows.size(), Math.max(0, (Integer.parseInt(index.trim()) - 1) * n));
		return rows.subList(from, Math.min(rows.size(), from + n));
	}

	/** The rows as a JSON array text. */
	public static String json(Collection<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		return array.toString();
	}

	/** A row from key, value pairs (values as text). */
	public static JsonObject row(Object... keyValues) {
		JsonObject row = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			row.addProperty(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? null : String.valueOf(keyValues[i + 1]));
		}
		return row;
	}

	/** One more than the largest number under key (1 for no rows). */
	public static int nextId(List<JsonObject> rows, String key) {
		int max = 0;
		for (JsonObject row : rows) {
			try {
				max = Math.max(max, Integer.parseInt(text(row, key)));
			} catch (Exception e) {
			}
		}
		return max + 1;
	}
}
