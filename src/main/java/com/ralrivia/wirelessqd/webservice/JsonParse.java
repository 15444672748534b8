/*
 * Turns a JSON array string into a list of objects of a given class by reflection: each declared
 * field name is used as a JSON key, and the value goes to the matching setter. The second overload
 * also fills one list-typed field from a nested array by calling the first overload. Both return
 * an empty list, never null, for null or empty input. They log parse errors instead of throwing,
 * and return whatever objects were built before the error.
 */
package com.ralrivia.wirelessqd.webservice;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**  
 * 解析JSON字符串，将其转化为对应的对象
 */
public class JsonParse {
	private final String TAG = "JsonParse";
	static JsonParse jsonParse = new JsonParse();

	public JsonParse(){

	}

	public static JsonParse getJsonParse() {
		// Returns the eager instance; the null branch creates an instance that is not stored.
		if (jsonParse == null)
			return new JsonParse();
		return jsonParse;
	}
	
	/**解析Json 数组成ArrayList<Object> 对象
	 */
	public ArrayList<Object> parseWebDataToList(String parentKey,
			String strArray, Class<?> cla){
		ArrayList<Object> alObjects = new ArrayList<Object>();
		try {
			if (strArray == null || "".equals(strArray)) {
				return alObjects;
			}

			if (strArray != null && !"".equals(strArray)) {
				// Only fields declared on cla itself are mapped, not inherited ones. Each field
				// needs a public setter taking exactly the field's type; otherwise getMethod
				// throws, the outer catch ends the whole parse, and only the objects already added
				// are returned.
				Field[] fields = cla.getDeclaredFields();
				JSONArray array = new JSONArray(strArray); 

				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						Object object = cla.newInstance();
						JSONObject jsonObject = array.getJSONObject(i);

						for (int j = 0; j < fields.length; j++) {
							Field field = fields[j];
							String fieldName = field.getName();
							// Example: field "title" gives "setTitle" and is filled from the JSON
							// key "title".
							String methodName = "set"
									+ Character.toUpperCase(fieldName.charAt(0))
									+ fieldName.substring(1);
							Method method = cla.getMethod(methodName,
									new Class[] { field.getType() });
							Object filedValue = null;
							try {
								// A missing key makes get throw JSONException, and a value whose
								// type differs from the setter parameter makes invoke throw. Both
								// are caught per field, so that field keeps its default and the
								// remaining fields are still filled.
								filedValue = jsonObject.get(fieldName);
								if (filedValue != null) {
									method.invoke(object, filedValue);
								}
							} catch (Exception e) {// 有些字段没有
								Log.v(TAG, "No value for " + filedValue);
							}
						}
						alObjects.add(object);
					}
				}
			}

		} catch (Exception e) {
			Log.v(TAG, " ERROR: JsonParse web data json parse error "
					+ e.getMessage());
		}
		return alObjects;
	}	
	/**解析Json 数组成ArrayList<Object> 对象 扩展 支持一层包含关系
	 * @param childName 子类名称
	 * @param keyChild 子类键
	 * @param keyList 子列表键
	 */
	public ArrayList<Object> parseWebDataToList(String parentKey,
			String strArray, Class<?> cla,Class<?> childName,String keyChild,String keyList) {
		ArrayList<Object> alObjects = new ArrayList<Object>();
		try {
			if (strArray == null || "".equals(strArray)) {
				return alObjects;
			}

			if (strArray != null && !"".equals(strArray)) {
				Field[] fields = cla.getDeclaredFields();
				JSONArray array = new JSONArray(strArray);

				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						Object object = cla.newInstance();
						JSONObject jsonObject = array.getJSONObject(i);
						for (int j = 0; j < fields.length; j++) {
							Field field = fields[j];
							
							//根据指定字段名称查找对应方法
							String fieldName = field.getName();
							String methodName = "set"
									+ Character.toUpperCase(fieldName.charAt(0))
									+ fieldName.substring(1);
							Method method = cla.getMethod(methodName,
									new Class[] { field.getType() });
							
							try {
								
								// Every field except the one named keyList is set directly from
								// its own key, and values equal to "" are skipped.
								if(!keyList.equals(fieldName)){//过滤掉数据列表字段
									Object filedValue = jsonObject.get(fieldName);
									if (filedValue != null && !"".equals(filedValue)) {
										method.invoke(object, filedValue);
									}
								}else{//解析子列表数据
									// The nested array is read from the keyChild key, not keyList,
									// and parsed by the single-level overload, so only one level
									// of nesting is supported.
									ArrayList<Object> objectlist = parseWebDataToList(
											"", jsonObject
														.get(keyChild)
														.toString(), childName);

									// An empty or unparsable child array leaves the list field
									// unset.
									if (objectlist != null && objectlist.size() > 0) {
										method.invoke(object, objectlist);
									} 
								}
							}catch (Exception e) {
								Log.v(TAG,"ERROR: json parse error: key not exists "
												+ e.getMessage());
							}
						}
						alObjects.add(object);
					}
				}
			} 
		} catch (Exception e) {
			Log.v(TAG, " ERROR: JsonParse web data json parse error "
					+ e.getMessage());
		}
		return alObjects;
	}
}
