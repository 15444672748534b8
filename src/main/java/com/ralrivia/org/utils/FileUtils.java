package com.ralrivia.org.utils;

import android.content.Context;
import android.util.Log;

import com.ralrivia.wirelessqd.app.FilePathUtils;

import java.io.File;

/**
 * Files of the boot image, kept in FilePathUtils.START_IMAGE_DIR.
 */
public class FileUtils {

	private static FileUtils fileUtils = new FileUtils();

	public static FileUtils getInstance(Context context) {
		return fileUtils;
	}

	/**
	 * Creates the folder if needed and an empty file of that name (an old file is replaced).
	 * Returns null when the file can't be created.
	 */
	public File createNewFile(String fileName) {
		try {
			File dir = new File(FilePathUtils.START_IMAGE_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			if (file.exists()) {
				file.delete();
			}
			if (file.createNewFile()) {
				return file;
			}
		} catch (Exception e) {
			Log.v("FileUtils", "createNewFile " + e.toString());
		}
		return null;
	}

	/**
	 * The file of that name in the folder, whether it exists or not.
	 */
	public File findFileByName(String fileName) {
		return new File(FilePathUtils.START_IMAGE_DIR, fileName);
	}

	public boolean deleteFileByName(String fileName) {
		File file = findFileByName(fileName);
		return file.isFile() && file.delete();
	}
}
