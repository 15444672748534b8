/*
 * Entry point for web-service calls. Each getWebServiceData overload converts the caller's
 * parameter map to string values, sends it as a SOAP call through the shared IWebRequestServer to
 * a fixed namespace and endpoint, and then either returns the raw response or has JsonParse build
 * a list of objects of the given class. getInstance also stores the passed Context in
 * ParamEntity's static field.
 */
package com.ralrivia.wirelessqd.webservice;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebRequestDataUtil {

	private static final String TAG = "webRequestDataUtil";
	static WebRequestDataUtil webDataSubmitUtil = new WebRequestDataUtil();

	private WebRequestDataUtil() {
	}

	/**
	 * The instance is created eagerly in the static field, so only the stored context changes
	 * between calls, and the last caller's context replaces any earlier one.
	 */
	public static WebRequestDataUtil getInstance(Context context) {
		ParamEntity.mContext = context;
		return webDataSubmitUtil == null ? new WebRequestDataUtil()
				: webDataSubmitUtil;
	}

	/**
	 * The raw response is logged at verbose level before parsing, so the server's JSON can be
	 * checked in logcat.
	 */
	public ArrayList<Object> getWebServiceData(HashMap<String, Object> hashmap,
			Class<?> cla, String methodName) {
		IWebRequestServer requestServer = WebRequestServer
				.getIWebRequestServer();
		String result = requestServer.requestWebData(
				"http://tempuri.org/", methodName,
				"http://ws.service.example:8004/", paramsMap(hashmap));
		Log.v(TAG, "Json data ---- methodName = " + methodName + "___" + result);
		return JsonParse.getJsonParse().parseWebDataToList("", result, cla);
	}
	
	/**
	 * Returns the response text unparsed. This is null when WebServiceHelper catches an exception
	 * during the call.
	 */
	public String getWebServiceData(HashMap<String, Object> hashmap, String methodName) {
		IWebRequestServer requestServer = WebRequestServer
				.getIWebRequestServer();
		return requestServer.requestWebData(
				"http://tempuri.org/", methodName,
				"http://ws.service.example:8004/", paramsMap(hashmap));
	}
	
	/**
	 * Follows the same request, log and parse path as the three-argument overload.
	 */
	public ArrayList<Object> getWebServiceData(HashMap<String, Object> hashmap, Class<?> cla, String methodName,String livestatus) {
		
		IWebRequestServer requestServer = WebRequestServer.getIWebRequestServer();
		String result = requestServer.requestWebData("http://tempuri.org/", methodName,
				"http://ws.service.example:8004/", paramsMap(hashmap));
		Log.v(TAG, "Json data ---- methodName = " + methodName + "___" + result);
		return JsonParse.getJsonParse().parseWebDataToList("", result, cla);
	}

	/**
	 * The child class and both key names go unchanged to JsonParse, which handles the nested list
	 * inside each parent object.
	 */
	public ArrayList<Object> getWebServiceData(HashMap<String, Object> hashmap,
			Class<?> cla , Class<?> childcla, String methodName, String childKey, String childlistKey) {
		
		IWebRequestServer requestServer = WebRequestServer.getIWebRequestServer();
		String result = requestServer.requestWebData("http://tempuri.org/",
				methodName, "http://ws.service.example:8004/",
				paramsMap(hashmap));
		
		Log.d(TAG, "result : " + result);
		
		return JsonParse.getJsonParse().parseWebDataToList("", result, cla ,childcla, childKey,childlistKey);
	}

	/**
	* 
	*  转化为 HashMap<String,String>
	*  
	*/
	private HashMap<String, Object> paramsMap(HashMap<String, Object> hashMap) {
		// A null or empty map returns null, which WebRequestServer treats as a call with no
		// parameters. Keys and values are stringified, so an Integer 5 becomes "5" and a null
		// value becomes "".
		HashMap<String, Object> params = null;
		if (hashMap != null && hashMap.size() > 0) {
			params = new HashMap<String, Object>();
			Iterator<?> iter = hashMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				params.put(entry.getKey() + "", entry.getValue() == null ? "" : entry.getValue() + "");
			}
			return params;
		} else {
			return params;
		}
	}

}
