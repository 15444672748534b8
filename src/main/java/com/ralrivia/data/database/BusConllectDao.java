/*
 * Stores, lists, checks and removes saved bus entries in the bus_conllect table of aiQindDao.db.
 * Each method builds its own DataBaseHelper, does one insert, delete or query, and closes it in
 * finally, so no connection is held between calls. getInstance must be called first because every
 * method reads the shared static context it sets. Failures are swallowed: writes return 0, reads
 * return an empty list or false.
 */
package com.ralrivia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class BusConllectDao {
    private static Context _mContext;
    /**
     * One shared instance; each getInstance call replaces the static context used by every later
     * call, including calls made through earlier references.
     */
    static BusConllectDao watchDao = new BusConllectDao();

    public static BusConllectDao getInstance(Context mContext) {
        _mContext = mContext;
        return watchDao;
    }

    // 转义单引号,使值可安全放入 SQL 字符串常量中
    private static String escape(String value) {
        // String.valueOf turns a null into the text null, so a null argument matches that literal
        // string rather than SQL NULL; O'Hara becomes O''Hara.
        return String.valueOf(value).replace("'", "''");
    }

    public long addBusConllect(BusCollectInfo busCollectInfo) {
        DataBaseHelper dbHelper = null;
        try {
            // Mode 2 opens the database writable; code 0 in UpdataData means insert, so the result
            // is the new row id, or -1 if SQLite rejects the row.
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 2);
            final ContentValues contentValue = new ContentValues();
            contentValue.put("busLineId", busCollectInfo.getBusLineId());
            contentValue.put("busLineName", busCollectInfo.getBusLineName());
            contentValue.put("busLineType", busCollectInfo.getBusLineType());
            contentValue.put("busOnewayId", busCollectInfo.getBusOnewayId());
            contentValue.put("busStopsNumber", busCollectInfo.getBusStopsNumber());
            contentValue.put("busStopName", busCollectInfo.getBusStopName());
            return dbHelper.UpdataData("bus_conllect", contentValue, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception exc) {

            }
        }
        // Reached only after an exception; 0 then marks the failure.
        return 0;
    }

    /**
     * 取消某条公交线路的收藏
     *
     * @param busId
     * @return
     */
    public long deleteBusLine(String busId) {
        DataBaseHelper dbHelper = null;
        long result = 0;
        try {
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 1);
            // Code 1 in UpdataData deletes; the value is the number of rows removed, so 0 means no
            // row had that _id or the call failed.
            result = dbHelper.UpdataData("bus_conllect", null, "_id='" + escape(busId) + "'", 1);
        } catch (Exception e) {
            result = 0;
        } finally {
            try {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception exc) {
            }
        }
        return result;
    }

    /**
     * 获取所有的收藏的公交路线
     *
     * @return
     */
    public ArrayList<Object> findAllBusLines() {
        Cursor cursor = null;
        DataBaseHelper dbHelper = null;
        ArrayList<Object> listBusCollect = new ArrayList<Object>();
        try {
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 1);
            // A null column list returns every column in table order, which the index reads below
            // depend on; _id desc puts the newest rows first.
            cursor = dbHelper.Query("bus_conllect", null, null, "_id desc");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BusCollectInfo busCollectInfo = new BusCollectInfo();
                // Column 0 is read as busId, the value deleteBusLine matches against _id.
                busCollectInfo.setBusId(cursor.getString(0));
                busCollectInfo.setBusLineName(cursor.getString(1));
                busCollectInfo.setBusStopName(cursor.getString(2));
                busCollectInfo.setBusLineId(cursor.getString(3));
                busCollectInfo.setBusOnewayId(cursor.getString(4));
                busCollectInfo.setBusStopsNumber(cursor.getString(5));
                busCollectInfo.setBusLineType(cursor.getString(6));
                listBusCollect.add(busCollectInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception c) {
            }
        }
        return listBusCollect;
    }

    /**
     * 判断某条公交路线是否有收藏
     *
     * @param busId
     * @param stopNumber
     * @param busLineType
     * @return
     */
    public boolean isBusLineConllect(String busId, String stopNumber, String busLineType) {
        DataBaseHelper dbHelper = null;
        Cursor cursor = null;
        boolean isConllect = false;
        try {
            dbHelper = new DataBaseHelper(_mContext, "aiQindDao.db", null, 1, 1);
            // The busId argument is compared with the busLineId column, not _id; all three values
            // must match for an entry to count.
            cursor = dbHelper.Query("bus_conllect", null, "busLineId = '" + escape(busId) + "' and busStopsNumber = '"
                    + escape(stopNumber) + "' and busLineType = '" + escape(busLineType) + "'", null);
            int getCount = cursor.getCount();
            if (getCount > 0) {
                isConllect = true;
            } else {
                isConllect = false;
            }
        } catch (Exception e) {
            isConllect = false;
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            } catch (Exception c) {
            }
        }
        return isConllect;
    }
}
