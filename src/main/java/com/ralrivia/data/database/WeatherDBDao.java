/*
 * Stores and reads the weather city list in the weatherCity table of the aiQindDao.db database
 * through DataBaseHelper. Every method opens its own helper on the shared static context and runs
 * one insert, query or delete. It then closes the cursor and helper in a finally block, so no
 * connection outlives a call. getInstance must be called first because it sets that context and
 * always returns the same single instance. Errors never propagate: each method logs them and
 * returns a fallback value instead.
 */
package com.ralrivia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralrivia.wirelessqd.entity.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

public class WeatherDBDao {
	/**
	 * Static and overwritten on each getInstance call, so all methods use whichever context was
	 * passed last; it stays null until getInstance runs.
	 */
	private static Context mContext;
	public static WeatherDBDao dataBaseDao = new WeatherDBDao();

	public static WeatherDBDao getInstance(Context context) {
		mContext = context;
		return dataBaseDao;
	}
	
	/**
	 * 添加城市
	 */
	public void addWeatherCity(WeatherInfo entity) {
		DataBaseHelper dataBaseHelper = null;
		try {
			// The helper is opened with a final argument of 2 here and in both delete methods, and
			// 1 in the two query methods.
			dataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null, 1,
					2);
			 ContentValues values = new ContentValues();
	            // Each value is concatenated with an empty string, so a null getter result is
	            // saved as the text "null" rather than as SQL NULL.
	            values.put("cityCode", entity.getCode()+"");
	            values.put("cityName", entity.getCity() + "");
	            values.put("temp", entity.getTemp()+"");
	            values.put("iconUrl", entity.getWeatherImage() + "");
	            values.put("cityWind", entity.getWeather() + "");
	            // Passes 0 as the last argument, whereas both delete methods pass 1 with null
	            // values; any exception is only logged, so the caller cannot tell whether the row
	            // was written.
	            dataBaseHelper.UpdataData("weatherCity", values, null, 0);
		} catch (Exception e) {
			Log.i("csh","addWeatherCity() >>> add collect info error xxxxx"+e.toString());
		} finally {
			if (dataBaseHelper != null) {
				try {
					dataBaseHelper.close();
				} catch (Exception e2) {
					Log.i("csh","addWeatherCity() >>> close database error xxxxx");
				}

			}

		}
	};

	/**
	 * 查询出所有天气城市
	 */
	public List<WeatherInfo> findAllCity() {
		List<WeatherInfo> list = new ArrayList<WeatherInfo>();
		list.clear();
		Cursor cursor = null;
		DataBaseHelper dataBaseHelper = null;
		try {
			dataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null,
					1, 1);
			// Rows come back ordered by _id descending, so the row with the highest _id is first
			// in the returned list.
			cursor = dataBaseHelper.Query("weatherCity", null, null, "_id desc");
			if (cursor.moveToFirst()) {
				do {
					WeatherInfo weatherinfo = new WeatherInfo();
	                int index = cursor.getColumnIndex("_id");
	                int id = cursor.getInt(index);
	                // The integer _id is kept as a string index, e.g. 7 becomes "7".
	                weatherinfo.setIndex(id+"");
                    int code = cursor.getColumnIndex("cityCode");
                    String citycode = cursor.getString(code);
                    weatherinfo.setCode(citycode);

                    int city = cursor.getColumnIndex("cityName");
                    String cityname = cursor.getString(city);
                    weatherinfo.setCity(cityname);

                    int temp = cursor.getColumnIndex("temp");
                    String citytemp = cursor.getString(temp);
                    weatherinfo.setTemp(citytemp);

                    int icon = cursor.getColumnIndex("iconUrl");
                    String cityicon = cursor.getString(icon);
                    weatherinfo.setWeatherImage(cityicon);

                    int weatherWind = cursor.getColumnIndex("cityWind");
                    String windweather = cursor.getString(weatherWind);
                    weatherinfo.setWind(windweather);
                    list.add(weatherinfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// On failure the list still holds any rows read before the exception, so the caller
			// may get a partial or empty list rather than an error.
			Log.i("csh", "findAllCity() >>> add collect info error xxxxx "+e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && (!cursor.isClosed())) {
					cursor.close();
				}
				if (dataBaseHelper != null) {
					dataBaseHelper.close();
				}
			} catch (Exception e2) {
				Log.i("csh","findAllCity() >>> close database error xxxxx");
			}

		}
		return list;
	}
	
    /**
     * desc：清空所有天气
     */
	public long deleteTable(){
		DataBaseHelper dataBaseHelper = null;
		long result=0;
		try {
			dataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null,
					1, 2);
			// Returns the helper's result, or 0 when an exception was caught.
			result=dataBaseHelper.UpdataData("weatherCity", null, null, 1);
		} catch (Exception e) {
			Log.i("csh", "deleteTable>>> add collect info error xxxxx");
		} finally {
			if (dataBaseHelper != null) {
				try {
					dataBaseHelper.close();
				} catch (Exception e2) {
					Log.i("csh","deleteTable >>> close database error xxxxx");
				}

			}

		}
		return result;
	};
	
    /**
     * desc：根据citycode清空天气
     */
	public long deleteTableByCode(String _cityCode){
		DataBaseHelper dataBaseHelper = null;
		long result=0;
		try {
			dataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null,
					1, 2);
			// 转义单引号，防止SQL注入
			result=dataBaseHelper.UpdataData("weatherCity", null, 
					"cityCode='"+String.valueOf(_cityCode).replace("'", "''")+"'", 1);
		} catch (Exception e) {
			Log.i("csh", "deleteTableByCode>>> add collect info error xxxxx");
		} finally {
			if (dataBaseHelper != null) {
				try {
					dataBaseHelper.close();
				} catch (Exception e2) {
					Log.i("csh","deleteTableByCode >>> close database error xxxxx");
				}

			}

		}
		return result;
	};
	
    /**
     * 根据城市编码，是否数据已加入到收藏(已存在：>0，不存在：<=0)
     * @param code
     * @return
     */
    public int findCityCollection(String code){
    	Cursor cursor=null;
		DataBaseHelper dataBaseHelper = null;
		int num=-1;
    	try{
			dataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null,
					1, 1);
			// 转义单引号，防止SQL注入
    		cursor = dataBaseHelper.Query("weatherCity", null,
					"cityCode='"+String.valueOf(code).replace("'", "''")+"'", null);
    		// The count is the number of matching rows, so 0 means not saved; -1 is kept only when
    		// the query threw.
    		num = cursor.getCount();
    	}catch (Exception e) {
			Log.i("tag","findCityCollection >>> add collect info error xxxxx");
		} finally {
			try{
			if (cursor != null && (!cursor.isClosed())) {
				cursor.close();
			}
			if(dataBaseHelper != null){
				dataBaseHelper.close();
			}
			}catch(Exception e2){
				Log.i("tag", "findCityCollection >>> close database error xxxxx");
			}
			
		}
    	return num;
    };
}
