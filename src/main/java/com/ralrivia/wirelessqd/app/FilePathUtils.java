/*
 * Constant paths under a KZS folder on external storage, used for downloads, startup images, crash
 * data, the image cache and text files.
 */
package com.ralrivia.wirelessqd.app;

import android.os.Environment;

import java.io.File;

/**
 * 类名称：FilePathUtils<br>
 * 类描述：SD卡保存文件路径常量接口<br>
 */
public interface FilePathUtils {
	/**
	 * Evaluated once at class initialization; its trailing slash lets the subfolders below be
	 * appended directly.
	 */
	public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "KZS/";// SD卡根目录
	public static final String DOWNLOAD_PIC_CACHE = SDCARD_ROOT_PATH + "download/";// 下载缓存目录
	public static final String START_IMAGE_DIR = SDCARD_ROOT_PATH + "startImage/";// 启动页面保存图片
	public static final String SHARE_IMG_FILENAME = "share_img.jpg";// 分享图片名称
	public static final String CRASHHANDLER_DIR = SDCARD_ROOT_PATH + "rchcrash/";// 异常重启保存数据
	public static final String CACHE_IMG_DIR_NAME = "CacheDir";
	/**
	 * Unlike the other directories this path has no trailing slash, so a file name needs a
	 * separator added.
	 */
	public static final String CACHE_IMG_DIR = SDCARD_ROOT_PATH + CACHE_IMG_DIR_NAME;// 图片缓存目录
	public static final String CRASHHANDLER_TEXTDIR = SDCARD_ROOT_PATH + "textfileDir/";// 文本文件保存目录
}
