/*
 * Stores favourite travel lines in the way_conllect table of aiQindDao.db and answers whether a
 * line is saved. getInstance returns one shared instance and swaps in the caller's context, which
 * every method then uses to open its own DataBaseHelper, closed in finally. addWayConllect writes
 * four text fields from a WayCaseInfo, and findAllWayLines reads them back by column position into
 * new WayCaseInfo objects. deleteWayLine targets a row by its _id, and isWayLineConllect checks by
 * line id.
 */
package com.ralrivia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.ralrivia.wirelessqd.entity.WayCaseInfo;

import java.util.ArrayList;

public class WayConllectDao {

	private static Context _mContext;
	
	static WayConllectDao watchDao = new WayConllectDao();
	public static WayConllectDao getInstance(Context mContext){
		_mContext = mContext;
		return watchDao;
	}
	/**
	 * 添加一条行车记录
	 * @param caseInfo
	 * @return
	 */
	public long addWayConllect(WayCaseInfo caseInfo){
		long result = 0;
		DataBaseHelper dbHelper = null;
		ContentValues contentValue = null;
		try {
			 dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,2);
	         contentValue = new ContentValues();
	         
			 // Each value is prefixed with an empty string, so a null getter result is stored as
			 // the text null rather than left empty.
			 contentValue.put("wayLineId", "" + caseInfo.getLiveId());
	         contentValue.put("wayIconUrl", "" + caseInfo.getLiveImgUrl());
	         contentValue.put("wayTitle", "" + caseInfo.getLiveName());
	         contentValue.put("wayPlayerUrl", "" + caseInfo.getLiveInfo());
	         result = dbHelper.UpdataData("way_conllect", contentValue, null, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(dbHelper != null){
				try {
					dbHelper.close();
				} catch (Exception e2) {}
			}
		}
		return result;
	}
	
	/**
	 * 删除 旅行线路
	 * @param _id
	 * @return
	 */
	public long deleteWayLine(String _id){
		long result = 0;
		DataBaseHelper dbHelper = null;
		
		try {
			 dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,1);
	         // The _id is matched as a quoted string. Returns the helper's result, or 0 on
	         // failure.
	         result = dbHelper.UpdataData("way_conllect", null,"_id=" + DatabaseUtils.sqlEscapeString("" + _id),1);
		} catch (Exception e) {
			// failures leave result at 0
		} finally{
			if(dbHelper != null){
				try {
					dbHelper.close();
				} catch (Exception e2) {}
			}
		}
		
		return result;
	}
	
	/**
	 * 查询 所有的 旅行收藏的线路
	 * @return
	 */
	public ArrayList<Object> findAllWayLines(){
		ArrayList<Object> list = new ArrayList<Object>();
		DataBaseHelper dbHelper = null;
	    Cursor c = null;
		try {
	    	dbHelper= new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,1);
	        c = dbHelper.Query("way_conllect", null, null, "_id desc");
	        
	        // Rows come newest first by _id. Column 0 becomes the index id and columns 1 to 4 feed
	        // the four fields addWayConllect wrote, so the table's column order must match this
	        // mapping.
	        c.moveToFirst();
	        while (!c.isAfterLast()) {
	        	WayCaseInfo info = new WayCaseInfo();
	        	// The integer is turned into a decimal string, so 7 becomes "7", the form
	        	// deleteWayLine takes as its _id argument.
	        	info.setIndexId("" + c.getInt(0));
	        	info.setLiveId(c.getString(1));
	        	info.setLiveImgUrl(c.getString(2));
	        	info.setLiveName(c.getString(3));
	        	info.setLiveInfo(c.getString(4));
	        	
	        	list.add(info);
	        	c.moveToNext();
	        }
	        
		} catch (Exception ex) { 
	        // Rows read before a failure are still returned.
	        Log.v("==============>", "++++++" + ex.toString());
	    }finally {
			try {
	            if (c != null && !c.isClosed()) {
	                c.close();
	            }

	            if (dbHelper != null) {
	                dbHelper.close();
	            }
	        } catch (Exception ex) {}
		}
		
		return list;
	}
	
	/**
	 * 根据线路ID 判断是否被收藏
	 * @param wayLindId
	 * @return
	 */
	public boolean isWayLineConllect(String wayLindId){
		boolean isLindId = false;
		DataBaseHelper dbHelper = null;
	    Cursor c = null;
		try {
	    	dbHelper= new DataBaseHelper(_mContext, "aiQindDao.db", null, 1,1);
	        // wayLineId holds the getLiveId value stored at insert time, so callers pass that id
	        // here, not the row _id.
	        c = dbHelper.Query("way_conllect", null, "wayLineId = " + DatabaseUtils.sqlEscapeString("" + wayLindId), null);
	        
	        // True for one or more matching rows.
	        if(c.getCount() > 0){
	        	isLindId = true;
	        }    
	        
		} catch (Exception ex) { 
	        // failures report the line as not collected
	    }finally {
	    	try {
	            if (c != null && !c.isClosed()) {
	                c.close();
	            }

	            if (dbHelper != null) {
	                dbHelper.close();
	            }
	        } catch (Exception ex) {}
		}		
		return isLindId;
	}
}
