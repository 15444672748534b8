/*
 * Records and looks up ids in the topSetpoon table of aiQindDao.db through one shared instance
 * whose static context is replaced on every getInstance call. addTopOrSetpon writes one row
 * holding the id, and findTopRecordBy reports whether any row has that id. Neither method calls
 * the other, so adding the same id twice is not prevented here. Each call opens and closes its own
 * DataBaseHelper.
 */
package com.ralrivia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

public class TopSetponDao {

	static Context _mContext;
	public TopSetponDao() {
		
	}
	static TopSetponDao baseDao = new TopSetponDao();
	
	public static TopSetponDao getInstance(Context mContext){
		// The context is kept for all later calls on the shared instance, whoever made them.
		_mContext = mContext;
		return baseDao;
	}
	private final String TAG = "dao";
	
	/**
	 * 根据 id  添加top数据
	 * @param id
	 */
	public long addTopOrSetpon(String  id){
        long result = 0;
        DataBaseHelper dbHelper = null;
        ContentValues contentValue = null;
        try {
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,2);
            contentValue = new ContentValues();
            contentValue.put("recordId", id);
            // Only recordId is supplied, with mode 0. Returns the helper's result, or 0 if opening
            // or writing throws.
            result = dbHelper.UpdataData("topSetpoon", contentValue, null, 0);
        } catch (Exception ex) {
            Log.i(TAG, "addTopOrSetpon() >>> add collect info error xxxxx");
        }finally {
            try {
                if (dbHelper != null){
                    dbHelper.close();
                }
            } catch (Exception ex) {
                Log.i(TAG, "addTopOrSetpon() >>> close database error xxxxx");
            }
        }
	    return result;
	}

	/**
	 * 请熟悉id 查询是否存在顶的记录状态
	 * @param resuestId
	 * @return
	 */
	public boolean findTopRecordBy(String resuestId){
		boolean isExist = false;
		DataBaseHelper dbHelper = null;
	    Cursor c = null;
		try {
	    	dbHelper= new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,1);
	        // The id is prefixed with an empty string, so a null id is searched as the text null,
	        // then quoted with sqlEscapeString.
	        c = dbHelper.Query("topSetpoon", null, "recordId = " + DatabaseUtils.sqlEscapeString("" + resuestId), null);
	        
	        // Any match count above zero gives true; a failed query leaves false.
	        if(c.getCount() > 0){
	        	isExist = true;
	        }    
	        
		} catch (Exception ex) { 
	        Log.i(TAG, "findTopRecordBy() >>> add collect info error xxxxx " + ex.toString());
	    }finally {
	    	try {
	            if (c != null && !c.isClosed()) {
	                c.close();
	            }

	            if (dbHelper != null) {
	                dbHelper.close();
	            }
	        } catch (Exception ex) {
	            Log.i(TAG, "findTopRecordBy() >>> close database error xxxxx " + ex.toString());
	        }
		}		
		return isExist;
	}
}
