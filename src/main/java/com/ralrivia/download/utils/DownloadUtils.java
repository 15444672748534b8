/*
 * Downloads the entries of DownUtils.allList one at a time, always taking the entry at index 0.
 * startDownLoad or downNextFile posts downRunnable to a Handler after a 2000 ms pause. The
 * runnable streams the entry's URL into FILEDIR and reports progress through getDownInfo, which
 * broadcasts the state and percent. On success the entry is removed and the next one is scheduled.
 * On an exception the entry is marked failed, a broadcast is sent and the partial file is deleted.
 * downFileInfo, tempPer, _mIntent and _mBundle are shared by all of these steps.
 */
package com.ralrivia.download.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.ralrivia.download.entity.DownFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * 后台下载视频使用的工具类
 */
public class DownloadUtils {
	/**
	 * This static context is replaced on every getInstance call. The last context given is the one
	 * used for sendBroadcast.
	 */
	private static Context _mContext;
	private static DownloadUtils downUtils = new DownloadUtils();
	private final String TAG = "down";
	private final String FILEDIR = Environment.getExternalStorageDirectory() + File.separator + "/Android/video/"
			+ File.separator;
	/**
	 * The no-argument Handler is bound to the Looper of the thread that creates the instance, and
	 * downRunnable runs on that thread.
	 */
	private Handler sHandler = new Handler();
	private static final int PAUSETIME = 2000;

	public DownloadUtils() {
	}

	public static DownloadUtils getInstance(Context context) {
		_mContext = context;
		return downUtils;
	}

	/** 任务操作时使用 **** */
	public void startDownLoad() {
		File dir = new File(FILEDIR);
		dir.mkdirs();
		if (DownUtils.allList.size() > 0) {
			downNextFile();
		} else {
			downFileInfo = null;
		}
	}

	// 停止下载时使用
	public void stopDownLoad() {
		// Clears only a post that has not run yet. A downRunnable that is already running is not
		// interrupted.
		tempPer = 0;
		_mBundle.clear();
		sHandler.removeCallbacks(downRunnable);
	}

	/***
	 * 开始下载
	 */
	public void downNextFile() {
		tempPer = 0;
		_mBundle.clear();
		// The action is set here, so every later broadcast from getDownInfo and from the failure
		// path carries it.
		_mIntent.setAction(IDownState.ACTION_DOWNFILE_FILTER);
		// Removing first means that repeated calls leave at most one start pending.
		sHandler.removeCallbacks(downRunnable);
		if (DownUtils.allList.size() > 0) {
			// The head is not taken out of the list here. It leaves only when its download
			// succeeds.
			downFileInfo = DownUtils.allList.get(0);
			sHandler.postDelayed(downRunnable, PAUSETIME);
		} else {
			downFileInfo = null;
		}
	}

	/**
	 * 移除当前下载任务
	 */
	public void removeCurr() {
		sHandler.removeCallbacks(downRunnable);
		// The head is not removed, so the same entry starts again after the pause.
		downNextFile();
	}

	/** 下载线程使用 **** */
	private DownFileInfo downFileInfo;
	private Runnable downRunnable = new Runnable() {
		public void run() {
			try {
				downFileInfo.setDownState(IDownState.DOWNLOAD_PREPARE);
				String downLoadUrl = downFileInfo.getFileUrl();
				Log.v(TAG,"--->" + downLoadUrl);
				URL url = new URL(downLoadUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				if (conn != null) {
					conn.setReadTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Referer", downLoadUrl);
					conn.connect();
					// Any status other than 200 throws, which sends control to the failure path
					// below.
					if (conn.getResponseCode() == 200) {
						InputStream inputStream = (InputStream) conn.getContent();
						if (inputStream != null) {
							boolean complete = false;
							try {
								int fileSize = conn.getContentLength();
								// The local name is the text after the last '/'. For example,
								// ".../v/a.mp4" is saved as FILEDIR + "a.mp4", so URLs with the
								// same last segment overwrite each other.
								String strFileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
								String savePath = FILEDIR + strFileName;
								File fileTemp = new File(savePath);
								if (fileTemp.exists()) {
									fileTemp.delete();
								}
								// If the file cannot be created, complete stays false. Nothing is
								// broadcast, and the entry stays at the head.
								if (fileTemp.createNewFile()) {
									FileOutputStream fileOutputStream = new FileOutputStream(fileTemp);
									try {
										byte[] buffer = new byte[1024];
										int len = 0;
										int downLength = 0;
										while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
											fileOutputStream.write(buffer, 0, len);
											fileOutputStream.flush();
											downLength += len;

											// Percent of Content-Length: 512000 of 1024000 bytes gives 50.
											// A fileSize of 0 throws ArithmeticException and lands in the
											// catch. downLength * 100 is taken as a long, so large files
											// do not overflow.
											int mPercent = (int) (downLength * 100L / fileSize);
											getDownInfo(mPercent);

										}
										// Reached only when read returns -1 without an exception.
										complete = true;
									} finally {
										fileOutputStream.close();
									}
								}
							} finally {
								inputStream.close();
								conn.disconnect();
							}
							if (complete) {
								downFileInfo.setDownState(IDownState.DOWNLOAD_SUCCESS);
								// The entry is removed by reference, and then the next head is
								// scheduled.
								DownUtils.allList.remove(downFileInfo);
								downNextFile();
							}
						}
					} else {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
				}
			} catch (Exception e) {
				downFileInfo.setDownState(IDownState.DOWNLOAD_FAIL);
				_mBundle.putInt(IDownState.DOWNSTATE, IDownState.DOWNLOAD_FAIL);
				_mBundle.putInt(IDownState.DOWNPERCENT, tempPer);
				_mIntent.putExtras(_mBundle);
				_mContext.sendBroadcast(_mIntent);
				// The local file named after the URL's last segment is deleted. The failed entry
				// stays in allList, and nothing new is scheduled.
				deleteOffFile(downFileInfo.getFileUrl());
			}
		}
	};

	private Intent _mIntent = new Intent();
	private Bundle _mBundle = new Bundle();
	int tempPer = 0;

	public DownFileInfo getDownInfo(int percent) {
		// tempPer only rises. Reports of 40 then 35 leave it at 40. A negative percent, as with a
		// Content-Length of -1, leaves it at its last value.
		if (percent >= tempPer) {
			tempPer = percent;
		}
		downFileInfo.setDownState(IDownState.DOWNLOADING);
		downFileInfo.setDownPercent(tempPer);
		Log.v(TAG, ">>>>>>>>>" + tempPer);
		_mBundle.clear();
		// A broadcast goes out after each read of up to 1024 bytes. Its state is success once
		// tempPer reaches 100.
		if (tempPer == 100) {
			_mBundle.putInt(IDownState.DOWNSTATE, IDownState.DOWNLOAD_SUCCESS);
		} else {
			_mBundle.putInt(IDownState.DOWNSTATE, IDownState.DOWNLOADING);
		}
		_mBundle.putInt(IDownState.DOWNPERCENT, tempPer);
		_mIntent.putExtras(_mBundle);
		_mContext.sendBroadcast(_mIntent);
		return downFileInfo;
	}

	/**
	 * 删除本地文件
	 */
	public void deleteOffFile(String _fileUrl) {
		try {
			// A null URL removes every file directly inside FILEDIR.
			if (_fileUrl == null) {
				File deleFile = new File(FILEDIR);
				if (deleFile.isDirectory()) {
					File[] files = deleFile.listFiles();
					for (File file : files) {
						file.delete();
					}
				}
				return;
			}
			String strFileName = _fileUrl.substring(_fileUrl.lastIndexOf("/") + 1);
			File deleFile = new File(FILEDIR + strFileName);
			deleFile.delete();
		} catch (Exception ex) {
			Log.v(TAG, "----deleteOffFile " + ex.toString());
		}
	}

}
