/*
 * Holds process-wide static list settings: a fixed page size of 6, a sort flag and the index of
 * the page last loaded, which every caller shares.
 */
package com.ralrivia.wirelessqd.utils;

public class ViewCfg {
	/**
	 * 每页显示的个数
	 */
	public static final int PAGE_SIZE = 6;

	// 用于是否对列表子项进行排序
	private static boolean isSortTag = false;

	public static boolean isSortTag() {
		return isSortTag;
	}

	/**
	 * 设置是否需要列表子项数据排序
	 */
	public static void setSortTag(boolean isSortTag) {
		ViewCfg.isSortTag = isSortTag;
	}

	// 用于列表分页加载结果数据
	private static int curPage = 0;

	/**
	 * 获取当前列表加载了第几页数据
	 */
	public static int getCurPage() {
		return curPage;
	}

	/**
	 * 设置当前加载页的索引
	 */
	public static void setCurPage(int curPage) {
		ViewCfg.curPage = curPage;
	}
}
