/*
 * Keeps a search-history list in the search_history table of aiQindDao.db through one shared
 * instance. getInstance stores the given context in a static field that every later call uses, so
 * the last context passed wins. addHistoryInfo records a term: findSearchHistory counts matching
 * rows, and if any exist deleteHistory targets them before addHistory writes the term again. Each
 * method opens its own DataBaseHelper and closes it before returning, so no connection is held
 * between calls.
 */
package com.ralrivia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.ralrivia.wirelessqd.entity.SearchKeyInfo;

import java.util.ArrayList;

public class SearchRecordDao {
	
	/**
	 * Shared by all callers; replaced on each getInstance call and read by every method when it
	 * opens the database.
	 */
	static Context _mContext;
	public SearchRecordDao() {
	}
	static SearchRecordDao searchDao = new SearchRecordDao();

	/**
	 * Always returns the same instance; only the stored context changes.
	 */
	public static SearchRecordDao getInstance(Context mContext){
		_mContext = mContext;
		return searchDao;
	}
	private final String TAG = "dao";
	
	/**
	 * 添加一条搜索映像--->搜索结果一行
	 * @param info
	 * @return
	 */
	public long addHistoryInfo(String info){
		long result = 0;
		try{
			int isExist = findSearchHistory(info);
			Log.v(TAG, "addHistoryInfo---->result = " + isExist);
			if(!TextUtils.isEmpty(info)){
				if(isExist == 0){
					result = addHistory(info);
				}else{
					if(deleteHistory(info) == 1){
						result = addHistory(info);
					}
				}
			}else{
				Log.v(TAG, "addHistoryInfo-----> isEmpty ");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 查询历史记录
	 * @return
	 */
	public ArrayList<Object> findAllHistory(){
		ArrayList<Object> list = new ArrayList<Object>();
		DataBaseHelper dbHelper = null;
	    Cursor c = null;
		try {
	    	dbHelper= new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,1);
	        c = dbHelper.Query("search_history", null, null, "history_id desc");
	        
	        // Rows come newest first by history_id. Only column 1 is read, into the title, so each
	        // list entry is a SearchKeyInfo holding just that text.
	        c.moveToFirst();
	        while (!c.isAfterLast()) {
	        	SearchKeyInfo info = new SearchKeyInfo();
	        	info.setTitle(c.getString(1));
	        	list.add(info);
	        	c.moveToNext();
	        }
	        
		} catch (Exception ex) { 
	        // Rows read before a failure are still returned, so the list may be partial or empty.
	        Log.i(TAG, "findAllHistory() >>> add collect info error xxxxx");     
	    }finally {
			try {
	            if (c != null && !c.isClosed()) {
	                c.close();
	            }

	            if (dbHelper != null) {
	                dbHelper.close();
	            }
	        } catch (Exception ex) {
	            Log.i(TAG, "DataBaseDao.findProgramById() >>> Exception" + ex.toString());

	        }
		}
		
		return list;
	}
	
	/**
	 * 删除历史纪录
	 * @return
	 */
	public long deleteAllHistory(){
		long result = 0;
		DataBaseHelper dbHelper = null;
		try {
			dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,2);
			// Same call form as deleteHistory but with a null where clause, so it is not limited
			// to one term. The helper's return value is passed back, or 0 if the call throws.
			result = dbHelper.UpdataData("search_history", null, null,1);
		} catch (Exception ex) {
	        Log.i(TAG, "deleteHistoryAll() >>> delete collect info error xxxxx");
        }finally {
            try {
                if (dbHelper != null)
                dbHelper.close();
            } catch (Exception ex) {
                Log.i(TAG, "deleteHistoryAll() >>> delete database error xxxxx");
            }
        }
		return result;
	}
	/**
	 * * 删除一条搜索历史
	 * @return
	 */
	private long deleteHistory(String serachValue){
		long result = 0;
		DataBaseHelper dbHelper = null;
		
		try {
			dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,2);
			
			// The empty-string prefix turns a null term into the text null before sqlEscapeString
			// quotes it.
			result = dbHelper.UpdataData("search_history", null,"history_value=" + DatabaseUtils.sqlEscapeString("" + serachValue),1);
			Log.v(TAG, "-----deddddd " + result);
		} catch (Exception ex) {
	        Log.i(TAG, "DataBaseDao.deleteCollectAll() >>> delete collect info error xxxxx");

	    } finally {
            dbHelper.close();
        }
		return result;
	}
	
	/**
	 * 根据值，查询是否存在相同的历史记录
	 * @return
	 */
	private int findSearchHistory(String value){
		int result = 0;
		DataBaseHelper dbHelper = null;
	    Cursor c = null;
		try {
	    	dbHelper= new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,1);
	        c = dbHelper.Query("search_history", null, "history_value=" + DatabaseUtils.sqlEscapeString("" + value), null);
	        // Number of rows whose history_value equals the term. A result of 0 also comes back
	        // when the query fails.
	        result = c.getCount();
	        
	        
		} catch (Exception ex) { 
	        Log.i(TAG, "findSearchHistory >>> Exception" + ex.toString());
	    }finally {
	    	try {
	            if (c != null && !c.isClosed()) {
	                c.close();
	            }
	            if (dbHelper != null) {
	                dbHelper.close();
	            }
	        } catch (Exception ex) {
	            Log.i(TAG, "findSearchHistory >>> Exception" + ex.toString());
	        }
		}
		return result;
	}
	
	/**
	 * 添加搜索历史
	 * @return
	 */
	private long addHistory(String searchKey){
		long result = 0;
		DataBaseHelper dbHelper = null;
		ContentValues contentValue = null;
		try {
			dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,2);
			contentValue = new ContentValues();
			
			contentValue.put("history_value", searchKey);
			
			// Only history_value is supplied, with mode 0, the same form the other DAOs use to
			// write new rows. The helper's result is returned unchanged, or 0 if opening or
			// writing throws.
			result = dbHelper.UpdataData("search_history", contentValue, null, 0);
		} catch (Exception ex) {
	        Log.i(TAG, "addHistory() >>> add collect info error xxxxx");
        }finally {
            try {
                if (dbHelper != null)
                dbHelper.close();
            } catch (Exception ex) {
                Log.i(TAG, "addHistory() >>> close database error xxxxx");
            }
        }
		return result;
	}
	
}
