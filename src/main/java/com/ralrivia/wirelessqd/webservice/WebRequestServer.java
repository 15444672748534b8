/*
 * Default IWebRequestServer, created once in a static initializer and shared through
 * getIWebRequestServer. requestWebData copies the map into BasicNameValuePair entries, turning
 * each value into its string form and null into "". It then hands the SOAP call to
 * WebServiceHelper and returns its response string unchanged.
 */
package com.ralrivia.wirelessqd.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class WebRequestServer implements IWebRequestServer {

	private static final String Tag = "WebRequestServer";

	static IWebRequestServer iWebRequestServer = null;

	/**
	* 
	* 获取接口实例
	* 
	*/
	static {
		iWebRequestServer = new WebRequestServer();
	}

	public static IWebRequestServer getIWebRequestServer() {
		return iWebRequestServer;
	}

	/**
	* 
	* @param namespace
	*            命名空间
	* @param strMethodName
	*            调用的接口名
	* @param url
	*            URL路径
	* @param map
	*            接口使用到的参数
	* @return 返回值
	*/
	@Override
	public String requestWebData(String namespace, String strMethodName,
			String url, HashMap<String, Object> map) {
		String result = "";
		// For a null map, params stays null and GetResponse adds no properties. Pair order follows
		// HashMap iteration, so the order of SOAP properties is not fixed.
		List<BasicNameValuePair> params = null;
		if (map != null) {
			params = new ArrayList<BasicNameValuePair>();
			Set<Map.Entry<String, Object>> set = map.entrySet();
			Iterator<Map.Entry<String, Object>> ite = set.iterator();
			while (ite.hasNext()) {
				Map.Entry<String, Object> entry = ite.next();
				if (entry == null) {
					continue;
				}
				params.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue() == null ? "" : entry.getValue() + ""));
			}
		}
		result = WebServiceHelper.getInstance().GetResponse(namespace, strMethodName,
				params, url);
		return result;
	}

}
