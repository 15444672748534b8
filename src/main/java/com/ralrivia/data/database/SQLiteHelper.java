/*
 * Builds the app's SQLite schema, eight tables including the icon_order table, when a database is
 * first created. On any version increase it drops all eight tables and recreates them, which
 * discards every stored row. The version given to the constructor decides whether the upgrade path
 * runs.
 */
package com.ralrivia.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 *
 */
public class SQLiteHelper extends SQLiteOpenHelper{
	
	/**
	 * Passing a null cursor factory makes SQLiteOpenHelper use its default cursors.
	 */
	public SQLiteHelper(Context context, String databasename,int version) {	
		super(context, databasename, null, version);
	}

	/**
	 * SQLiteOpenHelper runs this only when the database file is first created. SQLite does not
	 * enforce varchar lengths, so values longer than the declared sizes are still stored.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//图标表
		db.execSQL("create table  icon_order(icon_id Integer primary key autoincrement, icon_advertiseid varchar(10) , icon_title varchar(20) , icon_order Integer, " +
				"icon_fileidresolution varchar(20)  )");
		db.execSQL("create table  weatherCity(_id Integer primary key autoincrement, cityCode varchar(20) , cityName varchar(20) , temp varchar(10) , "
				+ "iconUrl varchar(20) , cityWind varchar(20)  )");
		
		db.execSQL("create table  collectRecord(_id Integer primary key autoincrement, recordId varchar(20) , recordName varchar(20) , iconUrl varchar(20) , "
				+ "fileUrl varchar(20) ,createTime varchar(20) ,datatype varchar(20) ,recordState varchar(20)  )");
		
		db.execSQL("create table  downloadFile(_id Integer primary key autoincrement, fileId varchar(20) , fileName varchar(20) , fileIconUrl varchar(20) , "
				+ "fileUrl varchar(20) ,fileTag varchar(20) ,fileSize Integer ,downSize Integer ,downState Integer  )");
		

		db.execSQL("create table  topSetpoon(_id Integer primary key autoincrement, recordId varchar(10) , downState varchar(10)  )");
		
		// history_value is the only data column, so each search entry is one text value with an
		// autoincrement id.
		db.execSQL("create table  search_history(history_id Integer primary key autoincrement, history_value varchar(50))");

		db.execSQL("create table  bus_conllect(_id Integer primary key autoincrement, busLineName varchar(10) , busStopName varchar(10) , busLineId varchar(10) , busOnewayId varchar(10) , busStopsNumber varchar(10) , busLineType varchar(5))");
		db.execSQL("create table  way_conllect(_id Integer primary key autoincrement, wayLineId varchar(5) , wayIconUrl varchar(30) , wayTitle varchar(20) , wayPlayerUrl varchar(50))");
	}

	/**
	 * oldVersion and newVersion are not read, so every upgrade is a full reset. Going from version
	 * 1 to 2, for example, empties icon_order along with the other tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// "if exists" lets the drops succeed even when a table is missing from the older schema.
		db.execSQL("drop table if exists icon_order");	
		db.execSQL("drop table if exists weatherCity");
		db.execSQL("drop table if exists collectRecord");
		db.execSQL("drop table if exists downloadFile");
		db.execSQL("drop table if exists topSetpoon");
		db.execSQL("drop table if exists search_history");
		db.execSQL("drop table if exists bus_conllect");	
		db.execSQL("drop table if exists way_conllect");	
		// Recreates every table through the same statements used for a new database, so the schema
		// cannot diverge between fresh and upgraded installs.
		onCreate(db);
	}



}
