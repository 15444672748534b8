/*
 * Thin wrapper around one SQLiteDatabase opened at construction, exposing integer-coded insert,
 * delete, update and query calls; callers create one per operation and call close() afterwards.
 */
package com.ralrivia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseHelper {
    public SQLiteDatabase database;

    // ReadOrWrite == 1:只读 == 2:可写
    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version, int ReadOrWrite) {
        // The factory argument is not passed on; an open mode other than 1 or 2 leaves database
        // null, which close() tolerates.
        SQLiteHelper helper = new SQLiteHelper(context, name, version);
        switch (ReadOrWrite) {
            case 1:
                database = helper.getReadableDatabase();
                break;
            case 2:
                database = helper.getWritableDatabase();
                break;
        }

    }

    // InsertOrDeleteOrUpdata == 0:插入 == 1:删除 == 2:更新
    public long UpdataData(String table, ContentValues values,
                           String where, int InsertOrDeleteOrUpdata) {
        long result = 0;
        switch (InsertOrDeleteOrUpdata) {
            case 0:
                // Returns the new row id or -1 on failure; delete and update below return affected
                // row counts.
                result = database.insert(table, null, values);
                break;
            case 1:
                result = database.delete(table, where, null);
                break;
            case 2:
                result = database.update(table, values, where, null);
                break;
            default:
                break;
        }
        return result;
    }

    public Cursor Query(String table, String[] columns, String where, String orderBy) {
        // The where text is used as-is with no bound arguments, so callers must escape values
        // themselves.
        return database.query(table, columns, where, null, null, null, orderBy);
    }

    public void close() {
        if (null != database) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }
}
