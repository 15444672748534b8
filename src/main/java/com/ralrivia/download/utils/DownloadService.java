/*
 * Background service that gets the shared DownloadUtils instance when it is created and asks it to
 * start on the download queue. It does not support binding.
 */
package com.ralrivia.download.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 视频下载时的后台服务
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private DownloadUtils _mDownloadUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		_mDownloadUtils = DownloadUtils.getInstance(this);
		_mDownloadUtils.startDownLoad();
	}

	@Override
	public void onDestroy() {
		_mDownloadUtils.startDownLoad();
		super.onDestroy();
	}
}
