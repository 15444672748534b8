/*
 * Keeps records in the collectRecord table, where recordState splits rows into two sets:
 * findRecordsByType lists state '1' rows per type, while findAllRecords and findCollectById read
 * state '0' rows. Adding a state '1' record first removes older state '1' rows of the same type,
 * so saving again replaces instead of duplicating. Like the bus DAO, every method opens and closes
 * its own DataBaseHelper, reads the static context set by getInstance, and reports failures only
 * through the log and a 0 or empty result.
 */
package com.ralrivia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CollectRecordDao {
    private final String TAG = "dao";
    private static Context _mContext;
    /**
     * Shared instance; getInstance must run before any other call, and each call swaps the context
     * for all holders.
     */
    static CollectRecordDao watchDao = new CollectRecordDao();

    public static CollectRecordDao getInstance(Context mContext) {
        _mContext = mContext;
        return watchDao;
    }

    // 转义单引号,使值可安全放入 SQL 字符串常量中
    private static String escape(String value) {
        // A null value is written as the text null; quotes are doubled so O'Hara stays one
        // literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 添加记录
     *
     * @param collectInfo
     * @return
     */
    public long addCollectRecord(CollectRecordInfo collectInfo) {
        DataBaseHelper dbHelper = null;
        try {
            // Opened writable for the insert below; deleteRecordByType opens a second helper of
            // its own while this one is still open.
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 2);
            // A null record state throws here, is caught, and makes the method return 0 with
            // nothing inserted.
            if (collectInfo.getRecordState().equals("1")) {
                /*
                 * 收藏时,先删除历史记录
                 */
                deleteRecordByType(collectInfo.getRecordType(), collectInfo.getRecordFileUrl());
            }
            final ContentValues contentValue = new ContentValues();
            contentValue.put("recordId", collectInfo.getRecordId());
            contentValue.put("recordName", collectInfo.getRecordName());
            contentValue.put("iconUrl", collectInfo.getRecordIconUrl());
            contentValue.put("fileUrl", collectInfo.getRecordFileUrl());
            // This fixed-width, largest-unit-first format makes text order equal time order, which
            // the createTime desc sorts below rely on.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            contentValue.put("createTime", sdf.format(new Date()));
            contentValue.put("datatype", collectInfo.getRecordType());
            contentValue.put("recordState", collectInfo.getRecordState());
            // Insert mode: returns the new row id, or -1 when SQLite rejects the row.
            return dbHelper.UpdataData("collectRecord", contentValue, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception ge) {
                Log.i(TAG, "addCollectRecord() >>> close database error xxxxx" + ge.getMessage());
            }
        }
        // Only reached after an exception.
        return 0;
    }

    /**
     * 表里是否有此ID
     *
     * @param collectId
     * @param type
     * @return
     */
    public int findCollectById(String collectId, String type) {
        DataBaseHelper dbHelper = null;
        Cursor cursor = null;
        int isConllect = 0;
        try {
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 1);
            // Only state '0' rows are counted, so state '1' records with the same id and type give
            // 0.
            cursor = dbHelper.Query("collectRecord", null,
                    "recordId='" + escape(collectId) + "' and datatype= '" + escape(type) + "' and recordState = '0'",
                    null);
            int getCount = cursor.getCount();
            // The raw row count is returned, not a flag: two duplicate rows give 2, so callers
            // should test for greater than 0.
            isConllect = getCount;
        } catch (Exception e) {
            Log.i(TAG, "findCollectById >>> add collect info error xxxxx" + e.getMessage());
            isConllect = 0;
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception c) {
                Log.i(TAG, "findCollectById >>> close database error xxxxx" + c.toString());
            }
        }

        return isConllect;

    }

    /**
     * 按收藏类型查找记录
     *
     * @param type 收藏类型
     * @return
     */
    public ArrayList<Object> findRecordsByType(String type) {
        DataBaseHelper dbHelper = null;
        Cursor cursor = null;
        ArrayList<Object> listCollection = new ArrayList<Object>();
        try {
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 1);
            cursor = dbHelper.Query("collectRecord", null, "datatype='" + escape(type) + "' and recordState = '1'",
                    "createTime desc");

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // adds nothing and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CollectRecordInfo aircraft = new CollectRecordInfo();
                // Column 0 is not read; columns 1 to 6 are assumed to hold recordId, recordName,
                // iconUrl, fileUrl, createTime and datatype in that order, and recordState is not
                // copied.
                aircraft.setRecordId(cursor.getString(1));
                aircraft.setRecordName(cursor.getString(2));
                aircraft.setRecordIconUrl(cursor.getString(3));
                aircraft.setRecordFileUrl(cursor.getString(4));
                aircraft.setCreateTime(cursor.getString(5));
                aircraft.setRecordType(cursor.getString(6));
                listCollection.add(aircraft);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.i(TAG, "findMyCollection() >>> add collect info error xxxxx");
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception c) {
                Log.i(TAG, "findMyCollection() >>> close database error xxxxx");
            }
        }
        return listCollection;

    }

    /**
     * 找到所有的收藏
     *
     * @return
     */
    public ArrayList<Object> findAllRecords() {
        DataBaseHelper dbHelper = null;
        Cursor cursor = null;
        ArrayList<Object> listCollection = new ArrayList<Object>();
        try {
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 1);
            // Unlike findRecordsByType, this returns the state '0' rows of every type, newest
            // first.
            cursor = dbHelper.Query("collectRecord", null, "recordState = '0'", "createTime desc");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CollectRecordInfo aircraft = new CollectRecordInfo();
                // Same column mapping as findRecordsByType.
                aircraft.setRecordId(cursor.getString(1));
                aircraft.setRecordName(cursor.getString(2));
                aircraft.setRecordIconUrl(cursor.getString(3));
                aircraft.setRecordFileUrl(cursor.getString(4));
                aircraft.setCreateTime(cursor.getString(5));
                aircraft.setRecordType(cursor.getString(6));
                listCollection.add(aircraft);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.i(TAG, "findMyCollection() >>> add collect info error xxxxx");
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception c) {
                Log.i(TAG, "findMyCollection() >>> close database error xxxxx");
            }
        }
        return listCollection;

    }

    /**
     * 取消收藏
     *
     * @param collectId
     * @param type
     * @return
     */
    public long deleteRecordBy(String collectId, String type) {
        DataBaseHelper dbHelper = null;
        long result = 0;
        try {
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 1);
            // The type argument is matched against recordState, not datatype, so passing '1'
            // removes the saved rows with that recordId and '0' the others.
            result = dbHelper.UpdataData("collectRecord", null, "recordId='" + escape(collectId) + "' and recordState='"
                    + escape(type) + "'", 1);

        } catch (Exception e) {
            Log.i(TAG, "deleteRecordBy >> add collect info error xxxxx" + e.toString());
        } finally {
            try {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception c) {
                Log.i(TAG, "deleteRecordBy >> close database error xxxxx" + c.toString());
            }
        }

        return result;
    }

    /**
     * 根据记录类型来删除所有的记录
     *
     * @param type
     * @return
     */
    public long deleteRecordByType(String type, String fileUrl) {
        DataBaseHelper dbHelper = null;
        long result = 0;
        try {
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 1);
            // A null type ignores fileUrl and deletes every state '0' row of all types.
            if (type == null) {
                result = dbHelper.UpdataData("collectRecord", null, "recordState='0'", 1);
            } else {
                // A null or empty fileUrl widens the delete to all state '1' rows of this type.
                if (fileUrl == null || fileUrl.equals("")) {
                    result = dbHelper.UpdataData("collectRecord", null, "datatype='" + escape(type)
                                    + "' and recordState='1'",
                            1);
                } else {
                    /*
                     * 再收藏视频地址不为空的情况下,删除对应收藏地址
                     */
                    result = dbHelper.UpdataData("collectRecord", null, "datatype='" + escape(type)
                            + "' and recordState='1' and fileUrl = '" + escape(fileUrl) + "'", 1);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "deleteRecordBy >> add collect info error xxxxx" + e.toString());
        } finally {
            try {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception c) {
                Log.i(TAG, "deleteRecordBy >> close database error xxxxx" + c.toString());
            }
        }

        // Number of rows deleted, or 0 when nothing matched or the delete threw.
        return result;
    }
}
