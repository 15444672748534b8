package com.weibo.org.tencent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The OAuth 1.0 signature base string of a Tencent call: method, URL and the parameters sorted by
 * name (then value), each part percent-encoded (RFC 3986). Values are joined as given: a caller
 * passes them encoded where they need it.
 */
public class BaseStringTencent {
	private String httpMethod = "GET";
	private String url = "";
	private ArrayList<String[]> params = new ArrayList<String[]>();

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void addParams(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String getBaseString() {
		ArrayList<String[]> sorted = new ArrayList<String[]>(params);
		Collections.sort(sorted, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				int byName = a[0].compareTo(b[0]);
				return byName != 0 ? byName : a[1].compareTo(b[1]);
			}
		});
		StringBuilder joined = new StringBuilder();
		for (String[] param : sorted) {
			joined.append(joined.length() == 0 ? "" : "&").append(param[0]).append('=').append(param[1]);
		}
		return httpMethod.toUpperCase() + "&" + encode(url) + "&" + encode(joined.toString());
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A")
					.replace("%7E", "~");
		} catch (Exception e) {
			return s;
		}
	}
}
