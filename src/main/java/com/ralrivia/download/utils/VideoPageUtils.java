/*
 * Splits a count of episodes into pages of pageSize items and gives each page a start index, an
 * exclusive end index and a one-based title such as "11-20". itemVideos is a static list shared
 * through its getter and setter, and it is separate from the paging.
 */
package com.ralrivia.download.utils;

import com.ralrivia.download.entity.VideoPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分集分页工具类
 */
public class VideoPageUtils {
	//分页列表大小
	private int pageSize=0;
	public static List<Object> itemVideos;//分集视频个数实体
	
	public VideoPageUtils(int _pageSize){
		this.pageSize =_pageSize;
	}
	
	/**
	 * 对象列表实体按分页大小分页
	 * @param allList 视频分集的个数列表
	 */
	public ArrayList<VideoPageInfo> pageList(List<Object> allList){
		// Example with 25 items and pageSize 10: three pages, 0–10 "1-10", 10–20 "11-20" and 20–25
		// "21-25". With 0 items the page count is 0, so the list comes back empty.
		int allSize = allList.size();
		int pageCount = getPageCount(allSize);
		ArrayList<VideoPageInfo> arrList = new ArrayList<VideoPageInfo>();
		// A single page covers everything, for example "1-5" for five items with pageSize 10.
		if(pageCount == 1){
			VideoPageInfo pager = new VideoPageInfo();
			pager.setStartSize(0);
			pager.setEndSize(allSize);
			pager.setPageTitle("1-" + allSize);
			arrList.add(pager);
		}else{
			for(int index = 0; index < pageCount; index++){
				VideoPageInfo pager = new VideoPageInfo();
				pager.setStartSize(pageSize*index);
				if((index+1)*pageSize > (allSize)){
					pager.setEndSize(allSize);
					pager.setPageTitle((pageSize*index+1) + "-" + (allSize));
				}else{
					pager.setEndSize((index+1)*pageSize);
					pager.setPageTitle((pageSize*index+1) + "-" + ((index+1)*pageSize));
				}
				arrList.add(pager);
			}
		}
		return arrList;
	}
	
	/**
	 * 获取要分页的个数的去余是否大于0，用来实现总页面数
	 */
	private int getPageCount(int allSize){
		// Rounds up: 25 / 10 with remainder 5 gives 3. pageSize must be positive, because a
		// pageSize of 0 throws ArithmeticException at the modulo.
		int pageNumber = 0;
		if(allSize % pageSize>0){
			pageNumber = allSize / pageSize + 1;
		}else{
			pageNumber = allSize / pageSize;
		}
		return pageNumber;
	}

	public static List<Object> getItemVideos() {
		return itemVideos;
	}

	public static void setItemVideos(List<Object> _itemVideos) {
		itemVideos = _itemVideos;
	}
}
