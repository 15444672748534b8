/*
 * Holds static lists shared across the process for the home icons, the slideshow and weather, plus
 * two operations. getAdvertHeight maps the screen height to a slideshow height in pixels and uses
 * the width to split two bands. compareData reconciles the icon rows read through IndexMainDBDao
 * with a freshly fetched list by matching advertise ids. Depending on which list is longer, it
 * inserts new web items with show orders after the last stored one, deletes stored rows the web
 * list lacks, or both, and then loads indexList from the database if it is still null.
 */
package com.ralrivia.wirelessqd.utils;

import android.content.Context;
import android.util.Log;

import com.ralrivia.data.database.IndexMainDBDao;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;

import java.util.ArrayList;
import java.util.List;

public class IndexHelper {
	private static final String TAG = "IndexHelper";
	public static ArrayList<IndexMainEntity> indexList;// 首页小图标

	public static ArrayList<Object> advertList;// 首页幻灯片信息

	static IndexHelper _mIndexHelper = new IndexHelper();

	/**
	 * The field is set at class load, so the fresh-instance branch runs only after the field has
	 * been set to null, and that new instance is not stored.
	 */
	public static IndexHelper getInstance() {
		return _mIndexHelper == null ? new IndexHelper() : _mIndexHelper;
	}

	public static List<Object> weathreList;// 临时装载天气信息

	/**
	 * 获取幻灯片高度
	 * 
	 * @param screenHeight
	 * @param screeWidth
	 * @return
	 */
	public static int getAdvertHeight(int screenHeight, int screeWidth) {
		// Heights outside every band below, such as 300 or 2000, keep 220.
		int height = 220;// 默认240*320的高度
		Log.v("csh", " screenHeight -------------" + screenHeight);
		if (screenHeight > 320 && screenHeight <= 480) {// WVGA800*480
			height = 180;
		} else if ((screenHeight > 480 && screenHeight <= 800) || (screenHeight > 800 && screenHeight <= 854)) {// 854*480
			height = 300;
		} else if (screenHeight > 854 && screenHeight <= 960) {// qHD960*540或者qHD960*640
			// Width matters only in this band and the next: 960x540 gives 330, and 960x640 gives
			// 370.
			if (screeWidth >= 540 && screeWidth < 640) {
				height = 330;
			} else {
				height = 370;
			}
		} else if (screenHeight > 960 && screenHeight <= 1280) {// HD1280*720或者1280*800
			// 1280x720 gives 430; 1280x800, or any width outside 720 to 799, gives 470.
			if (screeWidth >= 720 && screeWidth < 800) {
				height = 430;
			} else {
				height = 470;
			}
		} else if (screenHeight > 1280 && screenHeight <= 1920) {// FHD1920*1080
			height = 630;
		}
		return height;
	}

	/**
	 * 存储取出数据库中的左上小图标,与网络数据相匹配
	 * 
	 * @param context
	 * @param webresult
	 *            网络数据
	 */
	public void compareData(Context context, List<Object> webresult) {
		IndexMainDBDao dataBaseDao = IndexMainDBDao.getInstance(context);
		//在数据库中取出指定展示的小图标
		List<IndexMainEntity> databaseresult = dataBaseDao.findShowInfo();
		// The branches below remove entries from both lists in place, so the caller's webresult
		// can come back shorter.
		int resultSize = webresult.size();
		int listSize = databaseresult.size();
		if (listSize == 0) {
			// 如果数据库中没有数据，则把网络数据视为新数据处理
			for (int i = 0; i < resultSize; i++) {
				IndexMainEntity info = (IndexMainEntity) webresult.get(i);
				info.setShowOrder(i + 1);// 显示顺序
				dataBaseDao.addIconOrder(info);
			}
		} else if (resultSize > listSize) {// 网络数据多于本地数据
			for (int i = 0; i < webresult.size(); i++) {
				IndexMainEntity info = (IndexMainEntity) webresult.get(i);
				for (int j = 0; j < listSize; j++) {

					if (info.getAdvertiseId().toString().trim().equals(databaseresult.get(j).getAdvertiseId().toString().trim())) {
						// Drops a web item that is already stored, comparing trimmed ids. Stepping
						// i back keeps the next item from being skipped, and setting j ends the
						// inner search.
						webresult.remove(i);
						i--;
						j = listSize;
					}
				}
			}

			for (int i = 0; i < webresult.size(); i++) {
				IndexMainEntity info = (IndexMainEntity) webresult.get(i);
				// New orders continue after the last stored row: if its order is 5, two new items
				// get 6 and 7.
				info.setShowOrder(Integer.valueOf(databaseresult.get(listSize - 1).getShowOrder().toString()) + i + 1);// 显示顺序
				dataBaseDao.addIconOrder(info);
			}

		} else if (listSize > resultSize) {// 本地数据多于网络数据
			// This branch only deletes. Stored rows that match a web id are dropped from the list,
			// the rest are removed from the table, and no web item is inserted.
			for (int i = 0; i < resultSize; i++) {
				IndexMainEntity info = (IndexMainEntity) webresult.get(i);
				for (int j = 0; j < databaseresult.size(); j++) {
					if (info.getAdvertiseId().toString().trim().equals(databaseresult.get(j).getAdvertiseId().toString().trim())) {
						databaseresult.remove(j);
						j = databaseresult.size();
					}
				}
			}
			Log.v("csh", "***********" + databaseresult.size());
			for (int i = 0; i < databaseresult.size(); i++) {
				IndexMainEntity info = (IndexMainEntity) databaseresult.get(i);
				// The id text must parse as an int, or Integer.valueOf throws
				// NumberFormatException.
				dataBaseDao.deleteTable(Integer.valueOf(info.getAdvertiseId().toString()));
			}

		} else if (listSize == resultSize) {// 本地数据与网络数据数量相同
			// Read before the loop below removes entries, because afterwards index listSize - 1
			// may no longer exist.
			int lastOrder = Integer.valueOf(databaseresult.get(listSize - 1).getShowOrder().toString());
			for (int i = 0; i < databaseresult.size(); i++) {
				IndexMainEntity info = (IndexMainEntity) databaseresult.get(i);
				for (int j = 0; j < webresult.size(); j++) {
					IndexMainEntity temp = (IndexMainEntity) webresult.get(j);
					// Ids here match ignoring case but without trimming, unlike the other
					// branches.
					if (temp.getAdvertiseId().toString().equalsIgnoreCase(info.getAdvertiseId().toString())) {
						webresult.remove(j);
						databaseresult.remove(i);
						i--;
						j = webresult.size();
					}
				}
			}
			for (int i = 0; i < databaseresult.size(); i++) {
				IndexMainEntity info = (IndexMainEntity) databaseresult.get(i);
				dataBaseDao.deleteTable(Integer.valueOf(info.getAdvertiseId().toString()));
			}
			for (int i = 0; i < webresult.size(); i++) {
				IndexMainEntity info = (IndexMainEntity) webresult.get(i);
				info.setShowOrder(lastOrder + i + 1);// 显示顺序
				dataBaseDao.addIconOrder(info);
			}
		}
		// Only the first call fills indexList; later calls leave the loaded list as it is.
		if (indexList == null) {
			indexList = dataBaseDao.findShowInfo();
		}
	}
}
