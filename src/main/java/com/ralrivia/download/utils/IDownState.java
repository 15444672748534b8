package com.ralrivia.download.utils;

/**
 * Names the broadcast action and extra keys used for download progress, and the four download
 * state codes, 0 to 3.
 */
public interface IDownState {

	public final static String ACTION_DOWNFILE_FILTER = "downfile_action";
	public final static String DOWNSTATE = "downState";
	public final static String DOWNPERCENT = "downPercent";
	// 文件信息下载状态
	public final static int DOWNLOAD_PREPARE = 0;
	public final static int DOWNLOAD_SUCCESS = 1;
	public final static int DOWNLOADING = 2;
	public final static int DOWNLOAD_FAIL = 3;
}
