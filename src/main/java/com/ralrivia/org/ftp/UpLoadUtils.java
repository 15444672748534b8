/*
 * Builds storage paths and names for recorded files and classifies video files by extension.
 * createCachePath uses external storage when it is mounted and the app's files directory
 * otherwise, creates that directory and returns a path ending in a random name. getLastCachePath
 * returns the directory chosen by the latest createCachePath call.
 */
package com.ralrivia.org.ftp;

import android.os.Environment;
import android.util.Log;

import com.ralrivia.wirelessqd.app.MainApplication;

import java.io.File;

public class UpLoadUtils {
	static UpLoadUtils _upUtils = new UpLoadUtils();

	public static UpLoadUtils getInstance() {
		if (_upUtils == null) {
			return new UpLoadUtils();
		}
		return _upUtils;
	}

	private String lastCachePath = "?*/";

	/**
	 * 获取最新录制文件存路径
	 * 
	 * @return
	 */
	public String getLastCachePath() {
		return lastCachePath;
	}

	/**
	 * 生成录像文件存储路径
	 * 
	 * @return
	 */
	public String createCachePath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			lastCachePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Android/Ftp/";
		else
			lastCachePath = MainApplication.getAppInstance().getFilesDir() + "/Ftp/";
		Log.v("upload", "*******>lastCachePath= " + lastCachePath);
		File file = new File(lastCachePath);
		// The mkdirs result is not checked, and an existing directory is left as it is.
		file.mkdirs();

		return lastCachePath + randomFileName();
	}

	/**
	 * 生成随机文件名
	 * 
	 * @return
	 */
	public String randomFileName() {
		// A name is the current time in milliseconds followed by six random lowercase letters, so
		// 123 plus "qwerty" gives "123qwerty", with no extension.
		String fileName = "" + System.currentTimeMillis();
		for (int i = 0; i < 6; i++) { // 6位随机字符
			fileName = fileName + ((char) (Math.random() * 26 + 'a'));
		}
		return fileName;
	}

	/**
	 * 判断文件类型
	 * 
	 * @param data
	 * @return
	 */
	public boolean isVideo(String data) {
		// The path is lower-cased before matching, so "CLIP.MP4" counts as video.
		String path = data.toLowerCase();
		return (path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".avi")
				|| path.endsWith(".rmvb") || path.endsWith(".mpeg") || path.endsWith(".mpg")
				|| path.endsWith(".dat") || path.endsWith(".ra") || path.endsWith(".dat")
				|| path.endsWith(".ra") || path.endsWith(".rm") || path.endsWith(".mov")
				|| path.endsWith(".qt") || path.endsWith(".wmv") || path.endsWith(".asf"));
	}
}
