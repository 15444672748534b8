/*
 * Collects, as interface constants, the database name and version, the read/write and operation
 * flags, and the names and CREATE TABLE statements for eight tables. Interface fields are
 * implicitly public static final. DownloadDao builds its queries from the downloadFile names here
 * and reads cursor columns by position, so those positions follow the order in
 * SQL_CREATE_DOWNLOADFILE.
 */
package com.ralrivia.data.database;

public interface IDataCfgImpl {
	
	//可读写的数据库
	int WRITE_DATABASE = 2; 
	//只读的数据库	
	int READ_DATABASE = 1;
	
	//操作类型
	int OP_ADD = 0;
	/**
	 * DownloadDao passes OP_DEL for its deletes, always with null values and a where clause, and
	 * OP_ADD for its insert, with values and no where clause.
	 */
	int OP_DEL = 1;
	int OP_UPDATA = 2;
	int OP_QUERY = 3;

	//数据库
	String DATABASENAME = "aiQindDao.db";
	static final int databaseVersion = 1;
	
	String ID = "_id";
	
	//通收藏表常量
	String TABLE_RECORD = "collectRecord";
	
	String RECORD_ID = "recordId";
	String RECORD_NAME = "recordName";
	String RECORD_ICONURL = "iconUrl";
	String RECORD_FILEURL = "fileUrl";
	String RECORD_CREATETIME = "createTime";
	String RECORD_DATATYPE = "datatype";
	String RECORD_STATE = "recordState";
	
	
	String _KEY = "_id";
	/**
	 * collectRecord gets an autoincrement _id plus seven varchar(20) columns, so recordState is
	 * stored as text, unlike downState in downloadFile.
	 */
	String SQL_CREATE_RECORDS = "create table  " + TABLE_RECORD
			+ "(" + _KEY + " Integer primary key autoincrement, "
				+ RECORD_ID + " varchar(20) , "
					+ RECORD_NAME + " varchar(20) , "
						+ RECORD_ICONURL + " varchar(20) , "
							+ RECORD_FILEURL + " varchar(20) ,"
								+ RECORD_CREATETIME + " varchar(20) ,"
									+ RECORD_DATATYPE + " varchar(20) ,"
										+ RECORD_STATE + " varchar(20)  )";
	
/*****************************************天气***************************************************/
	
	//城市常量
	String TABLE_CITY_NAME = "weatherCity";
	
	String CITY_INDEX_ID = "_id";
	String CITY_CODE = "cityCode";
	String CITY_CITYNAME = "cityName";
	String CITY_TEMP = "temp";
	String CITY_ICONURL = "iconUrl";
	String CITY_WIND = "cityWind";
	
	String SQL_CREATE_WEATHERCITY = "create table  " + TABLE_CITY_NAME
			+ "(" + CITY_INDEX_ID + " Integer primary key autoincrement, "
				+ CITY_CODE + " varchar(20) , "
					+ CITY_CITYNAME + " varchar(20) , "
						+ CITY_TEMP + " varchar(10) , "
							+ CITY_ICONURL + " varchar(20) , "
								+ CITY_WIND + " varchar(20)  )";
	
	
	/*****************************************home_Icon***************************************************/
	
		//首页图标常量
		String TABLE_ICON_NAME = "icon_order";
		
		String INDEX_ID = "icon_id";
		String A_FileIdResolution = "icon_fileidresolution";
		String ICON_ADVERTISEID = "icon_advertiseid";
		String ICON_TITLE = "icon_title";
		String ICON_ORDER = "icon_order";
		
		
		
		/**
		 * Columns are created in the order advertise id, title, order, A_FileIdResolution, which
		 * differs from the order the constants are declared; positional reads must follow this
		 * statement.
		 */
		String SQL_CREATE_INCON_ORDER = "create table  " + TABLE_ICON_NAME
				+ "(" + INDEX_ID + " Integer primary key autoincrement, "
					+ ICON_ADVERTISEID + " varchar(10) , "
						+ ICON_TITLE + " varchar(20) , "
							+ ICON_ORDER + " Integer, "
								+ A_FileIdResolution + " varchar(20) "+" )";
	
	
/*****************************************下载***************************************************/
	
		//下载常量
		String TABLE_DOWNLOADFILE = "downloadFile";
		
		/**
		 * Column position 0; DownloadDao sorts finished downloads by it in descending order.
		 */
		String DOWNLOAD_KEY = "_id";
		String DOWNLOAD_ID = "fileId";
		String DOWNLOAD_NAME = "fileName";
		String DOWNLOAD_ICONURL = "fileIconUrl";
		String DOWNLOAD_FILEURL = "fileUrl";
		
		/**
		 * DownloadDao fills this column from the request id of DownFileInfo.
		 */
		String DOWNLOAD_UUID = "fileTag";
		String DOWNLOAD_FILESISE = "fileSize";
		String DOWNLOAD_DOWNSIZE = "downSize";
		/**
		 * DownloadDao's find queries test = 1 and = 0, while its cleanup deletes test <> 1, so any
		 * other value is removed as unfinished but found by neither lookup.
		 */
		String DOWNLOAD_STATE = "downState";//下载状态[0,正在下载，1,下载完成]
		
		/**
		 * Positions 0 to 8 run _id, fileId, fileName, fileIconUrl, fileUrl, fileTag, fileSize,
		 * downSize, downState; the last three are Integer and the rest of the data columns
		 * varchar(20).
		 */
		String SQL_CREATE_DOWNLOADFILE = "create table  " + TABLE_DOWNLOADFILE
				+ "(" + DOWNLOAD_KEY + " Integer primary key autoincrement, "
					+ DOWNLOAD_ID + " varchar(20) , "
						+ DOWNLOAD_NAME + " varchar(20) , "
							+ DOWNLOAD_ICONURL + " varchar(20) , "
								+ DOWNLOAD_FILEURL + " varchar(20) ,"
									+ DOWNLOAD_UUID + " varchar(20) ,"
										+ DOWNLOAD_FILESISE + " Integer ,"
											+ DOWNLOAD_DOWNSIZE + " Integer ,"
												+ DOWNLOAD_STATE + " Integer "+" )";
		
		
		
	
		
/*****************************************公交收藏***************************************************/
		
		//公交收藏表常量
		String TABLE_BUS_CONLLECT = "bus_conllect";
		
		String BUS_ID = "_id";
		String BUS_LINENAME = "busLineName";
		String BUS_STOPNAME = "busStopName";
		String BUS_LINEID = "busLineId";
		String BUS_ONEWAYID = "busOnewayId";
		String BUS_STOPSNUMBER = "busStopsNumber";
		String BUS_LINETYPE = "busLineType";
		
		/**
		 * Five data columns are varchar(10) and busLineType is varchar(5), so ids and stop counts
		 * are stored as text.
		 */
		String SQL_CREATE_BUS_CONLLECT = "create table  " + TABLE_BUS_CONLLECT
				+ "(" + BUS_ID + " Integer primary key autoincrement, "
					+ BUS_LINENAME + " varchar(10) , "
						+ BUS_STOPNAME + " varchar(10) , "
							+ BUS_LINEID + " varchar(10) , "
								+ BUS_ONEWAYID + " varchar(10) , "
									+ BUS_STOPSNUMBER + " varchar(10) , "
										+ BUS_LINETYPE + " varchar(5)"+")";
		
/*****************************************路段收藏***************************************************/
		
		//路段收藏表常量
		String TABLE_WAY_CONLLECT = "way_conllect";
		
		String WAY_ID = "_id";
		String WAY_LINEID = "wayLineId";
		String WAY_ICONURL = "wayIconUrl";
		String WAY_TITLE = "wayTitle";
		String WAY_PLAYERURL = "wayPlayerUrl";
		
		String SQL_CREATE_WAY_CONLLECT = "create table  " + TABLE_WAY_CONLLECT
				+ "(" + WAY_ID + " Integer primary key autoincrement, "
					+ WAY_LINEID + " varchar(5) , "
						+ WAY_ICONURL + " varchar(30) , "
							+ WAY_TITLE + " varchar(20) , "
								+ WAY_PLAYERURL + " varchar(50)"+")";
		
/*****************************************置顶Setpoon表***************************************************/
		
		//置顶表常量
		String TABLE_TOPORSETPON = "topSetpoon";
		
		String TOPID = "recordId";
		/**
		 * Same column name as DOWNLOAD_STATE, but topSetpoon creates it as varchar(10) rather than
		 * Integer.
		 */
		String TOP_STATE = "downState";//置顶状态
		
		/**
		 * Reuses DOWNLOAD_KEY for its _id key; TOPID carries the same column name as RECORD_ID.
		 */
		String SQL_CREATE_TOP = "create table  " + TABLE_TOPORSETPON
				+ "(" + DOWNLOAD_KEY + " Integer primary key autoincrement, "
					+ TOPID + " varchar(10) , "
						+ TOP_STATE + " varchar(10) "+" )";
		
		
	/*****************************************历史记录表***************************************************/
		
		//搜索历史记录表常量
		String TABLE_SEARCH_HOSTORY = "search_history";
		
		String HISTORY_KEY = "history_id";
		String HISTORY_VALUES = "history_value";
		
		/**
		 * Keys on history_id rather than _id, with a single varchar(50) value column.
		 */
		String SQL_CREATE_SEARCH_HOSTORY = "create table  " + TABLE_SEARCH_HOSTORY
				+ "(" + HISTORY_KEY + " Integer primary key autoincrement, "
					+ HISTORY_VALUES + " varchar(50)"+")";
		
		
}
