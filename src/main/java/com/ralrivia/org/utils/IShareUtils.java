/*
 * Names the SharedPreferences file and the keys stored in it, for any class that reads or writes
 * those preferences.
 */
package com.ralrivia.org.utils;

/**
 * 提供SharedPreferences 文件 键常量，程序主要用到的地方。
 * 
 */
public interface IShareUtils {
	/**
	 * share文件 名称
	 */
	public String SHARENAME = "shareInfo";

	/**
	 * Each key is the literal text saved on disk, so changing a value here loses access to data
	 * already stored under the old key.
	 */
	public String FIRSTGUIDE = "firstGuide";

	public String PUSHSTATE = "pushState";

	public String FIRSTINSTALL = "firstInstall";

	public String SCREENWIDTH = "screenWidth";

	public String SCREENHEIGHT = "screenHeight";

	public String WEATHERCITYNAME = "cityName";

	public String WEATHERCITYCODE = "cityCode";

	public String VERSIONCODE = "versionCode";

	public String WELCOMEPICNAME = "welcomeName";

	public String userUID = "userUID";

	public String userNickName = "userNickName";

	public String userPhoneNum = "userPhoneNum";

	public String userEmial = "userEmial";

	public String userIcon = "userIcon";

}
