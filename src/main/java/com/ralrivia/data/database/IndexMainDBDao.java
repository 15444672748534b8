/*
 * Reads and writes rows of the icon_order table, where each row holds an advertise id, a title, a
 * display order and a file-id-resolution string. Every method builds its own DataBaseHelper on
 * "aiQindDao.db", runs one call on it, and closes it in a finally block, so no connection is kept
 * between calls. All methods read the static context, so getInstance must be called with a usable
 * context first. Failures are caught and logged rather than thrown: the write methods then return
 * 0, and the query returns whatever rows it had read so far.
 */
package com.ralrivia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralrivia.wirelessqd.entity.IndexMainEntity;

import java.util.ArrayList;

/**
 * 图标排序正删改查
 * 
 * 
 */
public class IndexMainDBDao {
	private static final String Tag = "IndexMainDBDao";
	/**
	 * Shared by every caller of the single instance. Each getInstance call replaces it, and it
	 * stays null until the first call.
	 */
	private static Context mContext;
	/**
	 * Created eagerly and public, so it can be reached without getInstance, but then mContext may
	 * still be null.
	 */
	public static IndexMainDBDao dataBaseDao = new IndexMainDBDao();

	public static IndexMainDBDao getInstance(Context context) {
		mContext = context;
		return dataBaseDao;
	}

	//添加
	public void addIconOrder(IndexMainEntity info) {
		DataBaseHelper mDataBaseHelper = null;
		try {
			mDataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null, 1, 2);
			ContentValues contentValue = new ContentValues();
			contentValue.put("icon_advertiseid", info.getAdvertiseId().toString());
			contentValue.put("icon_title", info.getA_Title().toString());
			// The show order goes through its string form. A value of "3" is stored as 3; a
			// non-numeric value throws NumberFormatException, which the catch below logs, and
			// nothing is written.
			contentValue.put("icon_order", Integer.valueOf(info.getShowOrder().toString()));
			contentValue.put("icon_fileidresolution", info.getA_FileIdResolution().toString());
			// The result is only logged. The method returns void, so callers cannot tell whether
			// the row was added.
			long success = mDataBaseHelper.UpdataData("icon_order", contentValue, null, 0);
			Log.v("data", "----" + success);
		} catch (Exception e) {
			Log.i("csh", "CshDBDao.addIconOrder() >>> add collect info error xxxxx" + e.toString());
		} finally {
			if (mDataBaseHelper != null) {
				try {
					mDataBaseHelper.close();
				} catch (Exception e) {
					Log.i("csh", "CshDBDao.addIconOrder() >>> close database error xxxxx");
				}
			}
		}
	}

	// 查询
	public ArrayList<IndexMainEntity> findShowInfo() {

		DataBaseHelper mDataBaseHelper = null;
		Cursor mCursor = null;
		ArrayList<IndexMainEntity> arrayList = new ArrayList<IndexMainEntity>();
		arrayList.clear();
		try {
			mDataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null, 1, 1);
			// Sorting ascending by icon_order returns the icons in display order. Stored orders 2,
			// 0, 1 come back as 0, 1, 2.
			mCursor = mDataBaseHelper.Query("icon_order", null, null, "icon_order asc ");
			IndexMainEntity IndexMainEntity = null;
			// On an empty table moveToFirst is false, so an empty list is returned, never null.
			if (mCursor.moveToFirst()) {
				do {
					IndexMainEntity = new IndexMainEntity();
					String A_id = mCursor.getString(mCursor.getColumnIndex("icon_advertiseid"));
					IndexMainEntity.setAdvertiseId(A_id);
					String title = mCursor.getString(mCursor.getColumnIndex("icon_title"));
					IndexMainEntity.setA_Title(title);

					int order = mCursor.getInt(mCursor.getColumnIndex("icon_order"));
					IndexMainEntity.setShowOrder(order);
					String a_fileidresolution = mCursor.getString(mCursor.getColumnIndex("icon_fileidresolution"));
					IndexMainEntity.setA_FileIdResolution(a_fileidresolution);	
					arrayList.add(IndexMainEntity);
					Log.i("csh", "CshDBDao.findShowInfo() >>> size=" + arrayList.size());
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			Log.i("csh", "CshDBDao.findShowInfo() >>> add collect info error xxxxx");
		} finally {
			try {
				// The cursor is closed before the helper that produced it.
				if (mCursor != null && !mCursor.isClosed())
					mCursor.close();
				if (mDataBaseHelper != null)
					mDataBaseHelper.close();
			} catch (Exception e) {
				Log.i("csh", "CshDBDao.findShowInfo() >>> close database error xxxxx");
			}
		}
		return arrayList;
	}

	// 删除表
	public long deleteTable() {
		DataBaseHelper mDataBaseHelper = null;
		// Stays 0 when construction or the call throws, so 0 also stands for failure.
		long resultState = 0;
		try {
			mDataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null, 1, 2);			
			// Passes no where clause, unlike the overload below, which narrows the call to one
			// advertise id.
			resultState = mDataBaseHelper.UpdataData("icon_order", null, null, 1);
		} catch (Exception e) {
			Log.i("csh", "DataBaseDao.deleteTable>>> add collect info error xxxxx");
		} finally {
			if (mDataBaseHelper != null) {
				try {
					mDataBaseHelper.close();
				} catch (Exception e) {
					Log.i("csh", "DataBaseDao.deleteTable >>> close database error xxxxx");
				}
			}
		}
		return resultState;
	}

	// 删除
	public long deleteTable(int advertiseid) {
		DataBaseHelper mDataBaseHelper = null;
		long resultState = 0;
		try {
			mDataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null, 1, 2);
			// Being an int, it cannot contain a quote.
			resultState = mDataBaseHelper.UpdataData("icon_order", null, "icon_advertiseid='" + advertiseid + "'", 1);
		} catch (Exception e) {
			Log.i("csh", "DataBaseDao.deleteTable>>> add collect info error xxxxx");
		} finally {
			if (mDataBaseHelper != null) {
				try {
					mDataBaseHelper.close();
				} catch (Exception e) {
					Log.i("csh", "DataBaseDao.deleteTable >>> close database error xxxxx");
				}
			}
		}
		return resultState;
	}

	// 更新
	public long updateOrder(int advertiseid, int order) {
		DataBaseHelper mDataBaseHelper = null;
		long resultState = 0;
		try {
			mDataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null, 1, 2);
			ContentValues iCv = new ContentValues();
			// Stored as a string. The Integer affinity of the column lets SQLite convert "5" to
			// the integer 5.
			iCv.put("icon_order", order + "");
			// Only rows whose advertise id matches are touched. For advertiseid 7 the clause is
			// icon_advertiseid='7'.
			resultState = mDataBaseHelper.UpdataData("icon_order", iCv, "icon_advertiseid='" + advertiseid + "'", 2);
			Log.d(Tag,"更新后条件：icon_advertiseid='" + advertiseid + "'");
			Log.d(Tag,"更新后返回："+resultState);
		} catch (Exception e) {
			Log.i("csh", "DataBaseDao.updateOrder >>> ？？？？？？add collect info error xxxxx");
		} finally {
			if (mDataBaseHelper != null) {
				try {
					mDataBaseHelper.close();
				} catch (Exception e) {
					Log.i("csh", "DataBaseDao.updateOrder >>> close database error xxxxx");
				}
			}
		}
		return resultState;
	}

	//更新
	public long updateContent(IndexMainEntity info, String a_fileidresolution) {
		DataBaseHelper mDataBaseHelper = null;
		long resultState = 0;
		try {
			mDataBaseHelper = new DataBaseHelper(mContext, "aiQindDao.db", null, 1, 2);
			ContentValues values = new ContentValues();
			values.put("icon_advertiseid", info.getAdvertiseId().toString());
			values.put("icon_fileidresolution", info.getA_FileIdResolution().toString());
			values.put("icon_title", info.getA_Title().toString());
			values.put("icon_order", info.getShowOrder().toString());

			// quotes are doubled so the id stays inside the SQL string literal
			resultState = mDataBaseHelper.UpdataData("icon_order", values, "icon_advertiseid='" + a_fileidresolution.trim().replace("'", "''") + "'", 2);

		} catch (Exception e) {
			Log.i("csh", "DataBaseDao.updateOrder >>> ？？？？？？add collect info error xxxxx" + e.toString());
			// Unlike the other methods, this one also prints the stack trace.
			e.printStackTrace();
		} finally {
			if (mDataBaseHelper != null) {
				try {
					mDataBaseHelper.close();
				} catch (Exception e) {
					Log.i("csh", "DataBaseDao.updateOrder >>> close database error xxxxx");
				}
			}
		}
		return resultState;
	}
}
