/*
 * Stand-in for the Baidu map SDK's MKSearch (com.baidu.mapapi), which can't be had: a small place
 * search. poiSearchNearBy answers from the table of places in stubs/data/places.json (system
 * property "stubs.places"): the places whose name or category holds the key and that lie within the
 * radius of the point, nearest first, at most one page of 10. The listener gets the answer on the
 * main thread, a null result (error 100, "not found") when nothing matches. Without the table
 * the search is not sent (-1).
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MKSearch {

	private static final int PAGE_CAPACITY = 10;
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	private static final int TYPE_POI_LIST = 11;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchNearBy(String key, GeoPoint center, int radius) {
		final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		final Map<MKPoiInfo, Double> distance = new HashMap<MKPoiInfo, Double>();
		try {
			JSONArray places = new JSONArray(read(new File(System.getProperty("stubs.places",
					"stubs/data/places.json"))));
			for (int i = 0; i < places.length(); i++) {
				JSONObject place = places.getJSONObject(i);
				MKPoiInfo info = new MKPoiInfo();
				info.pt = new GeoPoint((int) Math.round(place.getDouble("lat") * 1E6),
						(int) Math.round(place.getDouble("lon") * 1E6));
				info.name = place.getString("name");
				info.phoneNum = place.optString("phone", "");
				info.address = place.optString("address", "");
				double d = metres(center, info.pt);
				if (key != null && key.length() > 0 && d <= radius
						&& (info.name.contains(key) || place.optString("category", "").contains(key))) {
					found.add(info);
					distance.put(info, d);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		Collections.sort(found, new Comparator<MKPoiInfo>() {
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return Double.compare(distance.get(a), distance.get(b));
			}
		});
		final MKPoiResult result = found.isEmpty() ? null : new MKPoiResult(
				new ArrayList<MKPoiInfo>(found.subList(0, Math.min(PAGE_CAPACITY, found.size()))));
		handler.post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(result, TYPE_POI_LIST, result == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private static String read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Great-circle distance in metres. */
	private static double metres(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6), lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}
}
