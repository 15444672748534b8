/*
 * Stores download-task records in the downloadFile table and answers lookups on them by file id or
 * file URL, split by downState: 1 marks a finished download and any other value an unfinished one.
 * Each method opens its own DataBaseHelper with the Context last passed to getInstance. It then
 * runs one insert, query or delete and closes the cursor and helper in a finally block. Errors are
 * logged and swallowed, so callers get 0, false or an empty list rather than an exception.
 * getInstance must be called with a Context before any other method.
 */
package com.ralrivia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralrivia.download.entity.DownFileInfo;

import java.util.ArrayList;

public class DownloadDao {

	private final String TAG ="dao";
	
	/**
	 * Shared by all callers; each getInstance call replaces it, so later operations run against
	 * the most recently passed Context.
	 */
	static Context _mContext; 
	/**
	 * Created when the class loads; getInstance hands back this same object every time.
	 */
	static DownloadDao downloadDao = new DownloadDao();
	public static DownloadDao getInstance(Context mContext){
		_mContext = mContext;
		return downloadDao;
	}

	/**
	 * 转义单引号，使值可安全放入SQL字符串字面量
	 */
	private static String escapeSql(String value){
		// Doubling each single quote keeps a value inside the quoted SQL literal that the where
		// clauses build, e.g. it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 在downLoadfile表插入数据
	 * @param initFileInfo
	 * @return
	 */
	public long addDownLoadInfo(final DownFileInfo initFileInfo){
		DataBaseHelper db = null;
		long row = 0;
		
		try {
			db = new DataBaseHelper(_mContext,IDataCfgImpl.DATABASENAME, null,IDataCfgImpl.databaseVersion,IDataCfgImpl.WRITE_DATABASE);
			
			//防止已有当前项的下载任务记录
			deleteFailDownUrl(initFileInfo.getFileUrl());
			
			ContentValues values = new ContentValues();
			values.put(IDataCfgImpl.DOWNLOAD_ID, initFileInfo.getFileId());
			values.put(IDataCfgImpl.DOWNLOAD_NAME, initFileInfo.getFileName());
			values.put(IDataCfgImpl.DOWNLOAD_ICONURL, initFileInfo.getFileIconUrl());
			values.put(IDataCfgImpl.DOWNLOAD_FILEURL, initFileInfo.getFileUrl());
			
			values.put(IDataCfgImpl.DOWNLOAD_UUID, initFileInfo.getRequestId());
			values.put(IDataCfgImpl.DOWNLOAD_FILESISE, initFileInfo.getFileSize());
			values.put(IDataCfgImpl.DOWNLOAD_DOWNSIZE, initFileInfo.getDownloadSize());
			values.put(IDataCfgImpl.DOWNLOAD_STATE, initFileInfo.getDownState());
			
			// Passes OP_ADD with values and no where clause; row stays 0 if opening the helper or
			// the insert throws.
			row = db.UpdataData(IDataCfgImpl.TABLE_DOWNLOADFILE, values, null, IDataCfgImpl.OP_ADD);
		} catch (Exception e) {
			Log.i(TAG, "addDownLoadInfo() >>> add collect info error xxxxx");
		}finally{
			try {
				if(db != null){
					db.close();
				}
			} catch (Exception e) {
				Log.i(TAG, "addDownLoadInfo() >>> close database error xxxxx");
			}
		}
		return row;
	}
	
	/**
	 * 查询是否存在于已下载
	 * @return
	 */
	public boolean findDownAlready(String id){
		Cursor c = null;
		DataBaseHelper db = null;
		try {
			db = new DataBaseHelper(_mContext,IDataCfgImpl.DATABASENAME, null,IDataCfgImpl.databaseVersion,IDataCfgImpl.READ_DATABASE);
			// Matches the escaped id together with state 1, so any matching row, duplicates
			// included, gives true; a row in state 0 does not count.
			c = db.Query(IDataCfgImpl.TABLE_DOWNLOADFILE, null, IDataCfgImpl.DOWNLOAD_ID +" = '" + escapeSql(id) +"' and "+IDataCfgImpl.DOWNLOAD_STATE + " = 1 ", null);
			if(c.getCount()>0)
				return true;
		} catch (Exception e) {
			Log.i(TAG, "findDownFileBy() >>> add collect info error xxxxx "+e.toString());
		}finally{
			try {
				if(c != null && !c.isClosed()){
					c.close();
				}
				if(db != null){
					db.close();
				}
			} catch (Exception e) {
				Log.i(TAG, "findDownFileBy() >>> close database error xxxxx "+e.toString());
			}
		}
		return false;
	}
	
	/**
	 * 查询是否存在于正在下载的任务中
	 * @return
	 */
	public boolean findDownTask(String id){
		Cursor c = null;
		DataBaseHelper db = null;
		try {
			db = new DataBaseHelper(_mContext,IDataCfgImpl.DATABASENAME, null,IDataCfgImpl.databaseVersion,IDataCfgImpl.READ_DATABASE);
			// Same lookup with state 0, so a row whose state is neither 0 nor 1 satisfies neither
			// this nor findDownAlready.
			c = db.Query(IDataCfgImpl.TABLE_DOWNLOADFILE, null, IDataCfgImpl.DOWNLOAD_ID +" = '" + escapeSql(id) +"' and "+IDataCfgImpl.DOWNLOAD_STATE + " = 0 ", null);
			if(c.getCount()>0)
				return true;
		} catch (Exception e) {
			Log.i(TAG, "findDownFileBy() >>> add collect info error xxxxx "+e.toString());
		}finally{
			try {
				if(c != null && !c.isClosed()){
					c.close();
				}
				if(db != null){
					db.close();
				}
			} catch (Exception e) {
				Log.i(TAG, "findDownFileBy() >>> close database error xxxxx "+e.toString());
			}
		}
		return false;
	}

	
	/**
	 * 查询所有已下载完成的下载任务
	 * @return
	 */
	public ArrayList<DownFileInfo> findAllDownFile(){
		ArrayList<DownFileInfo> fileList = new ArrayList<DownFileInfo>();
		Cursor c = null;
		DataBaseHelper db = null;
		
		try {
			db = new DataBaseHelper(_mContext,IDataCfgImpl.DATABASENAME, null,IDataCfgImpl.databaseVersion,IDataCfgImpl.READ_DATABASE);
			// Sorted by _id descending, so the most recently inserted finished downloads come
			// first.
			c = db.Query(IDataCfgImpl.TABLE_DOWNLOADFILE, null, IDataCfgImpl.DOWNLOAD_STATE + " = 1" , IDataCfgImpl.DOWNLOAD_KEY +" desc ");
			 
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			c.moveToFirst();
			while(c.isAfterLast() == false) {
				DownFileInfo  file = new DownFileInfo();
				
				// Indices follow the column order of SQL_CREATE_DOWNLOADFILE, with 0 being _id and
				// 1 through 8 running fileId to downState; changing that statement shifts these.
				file.setFileId(c.getString(1));
				file.setFileName(c.getString(2));
				file.setFileIconUrl(c.getString(3));
				file.setFileUrl(c.getString(4));
				file.setRequestId(c.getString(5));
				file.setFileSize(c.getInt(6));
				file.setDownloadSize(c.getInt(7));
				file.setDownState(c.getInt(8));
				
				fileList.add(file);
				c.moveToNext();
			}
		} catch (Exception e) {
			Log.i(TAG, "findDownLoadFinishProgram() >>> add collect info error xxxxx");
		}finally{
			try {
				if(c != null && !c.isClosed()){
					c.close();
				}
				if(db != null){
					db.close();
				}
			} catch (Exception e) {
				Log.i(TAG, "findDownLoadFinishProgram() >>> close database error xxxxx");
			}
		}
		return fileList;
	}
	
	/**
	 * 查询所有正在下载的下载任务
	 * @return
	 */
	public ArrayList<Object> findAllNoDownFile(){
		// Typed as Object although only DownFileInfo items are added, so callers must cast each
		// element.
		ArrayList<Object> fileList = new ArrayList<Object>();
		
		Cursor c = null;
		DataBaseHelper db = null;
		
		try {
			db = new DataBaseHelper(_mContext,IDataCfgImpl.DATABASENAME, null,IDataCfgImpl.databaseVersion,IDataCfgImpl.READ_DATABASE);
			// Unlike findAllDownFile, no ordering is requested here.
			c = db.Query(IDataCfgImpl.TABLE_DOWNLOADFILE, null, IDataCfgImpl.DOWNLOAD_STATE + " = 0 " ,null);
			
			c.moveToFirst();
			while(c.isAfterLast() == false) {
				DownFileInfo  file = new DownFileInfo();
				
				file.setFileId(c.getString(1));
				file.setFileName(c.getString(2));
				file.setFileIconUrl(c.getString(3));
				file.setFileUrl(c.getString(4));
				file.setRequestId(c.getString(5));
				file.setFileSize(c.getInt(6));
				file.setDownloadSize(c.getInt(7));
				file.setDownState(c.getInt(8));
				
				fileList.add(file);
				c.moveToNext();
			}
		} catch (Exception e) {
			Log.i(TAG, "findDownLoadFinishProgram() >>> add collect info error xxxxx");
		}finally{
			try {
				if(c != null && !c.isClosed()){
					c.close();
				}
				if(db != null){
					db.close();
				}
			} catch (Exception e) {
				Log.i(TAG, "findDownLoadFinishProgram() >>> close database error xxxxx");
			}
		}
		return fileList;
	}
	
	public long deleteDownFileUrl(String periodUrl){
		DataBaseHelper db = null;
		long row = 0;
		try {
			db = new DataBaseHelper(_mContext,IDataCfgImpl.DATABASENAME,null,IDataCfgImpl.databaseVersion,IDataCfgImpl.WRITE_DATABASE);
			// A null URL widens the delete to every finished row; otherwise only finished rows
			// with exactly that URL are removed.
			if(periodUrl ==null){
				row = db.UpdataData(IDataCfgImpl.TABLE_DOWNLOADFILE, null, IDataCfgImpl.DOWNLOAD_STATE + " = 1 ", IDataCfgImpl.OP_DEL);
			}else{
				row = db.UpdataData(IDataCfgImpl.TABLE_DOWNLOADFILE, null, IDataCfgImpl.DOWNLOAD_FILEURL + "='"+escapeSql(periodUrl)+"' and "+IDataCfgImpl.DOWNLOAD_STATE + " = 1", IDataCfgImpl.OP_DEL);
			}
		} catch (Exception e) {
			Log.i(TAG, "deleteDownFileUrl >>> add collect info error xxxxx");
		}finally{
			try {
				if(db !=null)
					db.close();
			} catch (Exception e) {
				Log.i(TAG, "deleteDownFileUrl >>> close database error xxxxx");
			}
		}
		return row;
	}
	
	public long deleteFailDownUrl(String periodUrl){
		DataBaseHelper db = null;
		long row = 0;
		try {
			db = new DataBaseHelper(_mContext,IDataCfgImpl.DATABASENAME,null,IDataCfgImpl.databaseVersion,IDataCfgImpl.WRITE_DATABASE);
			// A null URL removes every row whose state is not 1; with a URL, only that URL's
			// unfinished rows go, which is how addDownLoadInfo clears a stale task.
			if(periodUrl ==null){
				row = db.UpdataData(IDataCfgImpl.TABLE_DOWNLOADFILE, null, IDataCfgImpl.DOWNLOAD_STATE + " <> 1 ", IDataCfgImpl.OP_DEL);
			}else{
				row = db.UpdataData(IDataCfgImpl.TABLE_DOWNLOADFILE, null, IDataCfgImpl.DOWNLOAD_FILEURL + "='"+escapeSql(periodUrl)+"' and "+IDataCfgImpl.DOWNLOAD_STATE + " <> 1", IDataCfgImpl.OP_DEL);
			}
		} catch (Exception e) {
			Log.i(TAG, "deleteFailDownUrl >>> add collect info error xxxxx");
		}finally{
			try {
				if(db !=null)
					db.close();
			} catch (Exception e) {
				Log.i(TAG, "deleteFailDownUrl >>> close database error xxxxx");
			}
		}
		return row;
	}


}
