package com.ralrivia.download.utils;

import com.ralrivia.download.entity.DownFileInfo;

import java.util.ArrayList;
import java.util.List;

/***
 * 下载文件队列管理类
 */
public class DownUtils {
	
	/***
	 * 下载列表中出现的视频集列表集合实体对象
	 */
	public static List<DownFileInfo> allList = new ArrayList<DownFileInfo>();
	
	
	public static List<DownFileInfo> choiceList = new ArrayList<DownFileInfo>();
	
	public static int downIndex = 0;//当前的下载index值。
	
	//添加任务到下载任务队列中
	public static void addDownInfo(DownFileInfo downInfo){
		int allSize = allList.size();
		if(allSize > 0){
			// The new task goes after the last entry, so the running head (index 0) stays in place:
			// [A, B] becomes [A, B, new].
			allList.add(downInfo);
		}else{
			allList.add(downInfo);
		}
	}
	
	// 视频是否存在下载列表中
	public static int isExist(String _volumeId) {
		int number = -1;
		for (int i = 0; i < allList.size(); i++) {
			DownFileInfo downFile = allList.get(i);
			// Matches by the string form of getFileId() and returns the first match, or -1. A null
			// _volumeId throws NullPointerException.
			if (_volumeId.equals(downFile.getFileId() + "")) {
				number = i;
				break;
			}
		}
		return number;
	}
}
