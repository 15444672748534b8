package com.ralrivia.download.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.ralrivia.data.database.DownloadDao;
import com.ralrivia.download.entity.DownFileInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * UI中下载视频使用的工具类
 */
public class DownTaskUtils {
	/**
	 * The context is static and shared by the one instance. Each getInstance call replaces it, and
	 * saveFileInfo uses whichever context was passed last.
	 */
	private static Context _mContext;
	private static DownTaskUtils _downUtils = new DownTaskUtils();
	private final String TAG = "down";
	/**
	 * This is the same folder DownloadUtils uses, so both classes write into and delete from one
	 * directory.
	 */
	private final String FILEDIR = Environment.getExternalStorageDirectory()
			+ File.separator + "/Android/video/" + File.separator;

	private static DownloadDao _baseDao;
	/**
	 * True from the start of a DownFileTask (onPreExecute) until its onPostExecute or onCancelled,
	 * so downNextFile starts no second task for the head while one is still running.
	 */
	public static boolean isDownloading = false;
	private DownFileTask _downTask;

	public DownTaskUtils() {
	}

	public static DownTaskUtils getInstance(Context context) {
		_mContext = context;
		return _downUtils;
	}

	/** 任务操作时使用 **** */
	public void startDownLoad(String downLoadUrl) {
		File dir = new File(FILEDIR);
		dir.mkdirs();
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(downLoadUrl);
			conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				conn.setReadTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Referer", downLoadUrl);
				conn.connect();
				if (conn.getResponseCode() == 200) {
					inputStream = (InputStream) conn.getContent();
					if (inputStream != null) {
						int fileSize = conn.getContentLength();
						String strFileName = downLoadUrl
								.substring(downLoadUrl.lastIndexOf("/") + 1);
						String savePath = FILEDIR + strFileName;
						File fileTemp = new File(savePath);
						// An old file of the same name is removed first, so the write starts from
						// zero bytes instead of adding to old data.
						if (fileTemp.exists()) {
							fileTemp.delete();
						}
						if (fileTemp.createNewFile()) {
							fileOutputStream = new FileOutputStream(
									fileTemp);
							byte[] buffer = new byte[1024];
							int len = 0;
							int downLength = 0;
							while (!Thread.currentThread().isInterrupted()
									&& (len = inputStream.read(buffer, 0,
									buffer.length)) != -1) {
								fileOutputStream.write(buffer, 0, len);
								fileOutputStream.flush();
								downLength += len;
								// Called once per read of up to 1024 bytes, on the background
								// thread.
								updateProgress(downLoadUrl, downLength,
										fileSize, savePath);
							}
							// Without Content-Length the end of the stream marks a complete file.
							if (fileSize < 0 && !Thread.currentThread().isInterrupted()) {
								updateProgress(downLoadUrl, downLength,
										downLength, savePath);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.v(TAG, "----startDownLoad " + e.toString());
			// The download screen starts a head in the prepare state again. The queue may have been
			// emptied meanwhile.
			if (!Thread.currentThread().isInterrupted()
					&& DownUtils.downIndex < DownUtils.allList.size()) {
				DownUtils.allList.get(DownUtils.downIndex).setDownState(IDownState.DOWNLOAD_PREPARE);
			}
		} finally {
			closeQuietly(fileOutputStream);
			closeQuietly(inputStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	// 下载进度
	public void updateProgress(String downLoadUrl, int downLength,
			int fileSize, String savePath) {
		// The entry to update is chosen by DownUtils.downIndex. The URL argument is not used to
		// find it.
		DownFileInfo downFileInfo = DownUtils.allList
				.get(DownUtils.downIndex);
		if (downFileInfo != null) {
			if (downLength > 0) {
				downFileInfo.setDownloadSize(downLength);
				downFileInfo.setFileSize(fileSize);
				downFileInfo.setDownState(IDownState.DOWNLOADING);
			} else {
				downFileInfo.setDownState(IDownState.DOWNLOAD_FAIL);
			}
			// Success is recorded only when the byte count equals Content-Length. When the length
			// is unknown (-1), startDownLoad passes the final byte count as the size at stream end.
			if (downLength == fileSize) {
				downFileInfo.setDownState(IDownState.DOWNLOAD_SUCCESS);
				downFileInfo.setFileUrl(savePath);
				downFileInfo.setFileSize(fileSize);
				downFileInfo.setFileUrl(savePath);
				saveFileInfo(downFileInfo);
			}
			isDownloading = downFileInfo.getDownState() != IDownState.DOWNLOAD_FAIL ? true
					: false;
		}
	}

	/***
	 * 保存下载文件
	 * 
	 * @param downFileInfo
	 */
	private void saveFileInfo(DownFileInfo downFileInfo) {
		_baseDao = DownloadDao.getInstance(_mContext);
		_baseDao.addDownLoadInfo(downFileInfo);
	}

	/**
	 * 取消下载文件
	 * 
	 * @param index
	 */
	public void cancelDownload(int index) {
		// -1 is the not-found result of DownUtils.isExist, so it returns without doing anything.
		if (index == -1 || DownUtils.allList.size() <= 0) {
			return;
		}
		DownFileInfo downFileInfo = DownUtils.allList
				.get(index);
		if (index == 0 && isDownloading && _downTask != null) {
			_downTask.cancel(true);
			DownUtils.allList.remove(0);
		}
		if (downFileInfo != null) {
			// The local copy is deleted. An entry that is not running stays in allList, and
			// downNextFile starts again from index 0.
			deleteOffFile(downFileInfo.getFileUrl());
		}
		downNextFile();
	}

	/***
	 * 开始下载
	 */
	public void downNextFile() {
		if (DownUtils.allList.size() > 0 && !isDownloading) {
			DownFileTask downTask = new DownFileTask();
			_downTask = downTask;
			// Always downloads the head of allList, whatever downIndex holds.
			downTask.execute(DownUtils.allList.get(0).getFileUrl());
		}
	}

	/**
	 * 移除当前下载任务
	 */
	public void removeCurrent() {
		// Throws IndexOutOfBoundsException when allList is empty. A running download of the head
		// is stopped, and its onCancelled starts the next one.
		if (isDownloading && _downTask != null) {
			_downTask.cancel(true);
		}
		DownUtils.allList.remove(0);
		downNextFile();
	}

	/**
	 * 删除本地文件
	 */
	public void deleteOffFile(String _fileUrl) {
		try {
			// A null URL empties the whole download folder. If listFiles returns null, the loop
			// throws, and the exception is caught and logged.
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

	private class DownFileTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isDownloading = true;
		}

		@Override
		protected String doInBackground(String... _params) {
			startDownLoad(_params[0]);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread after startDownLoad returns, whether it finished or failed.
			isDownloading = false;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isDownloading = false;
			downNextFile();
		}
	}

}
