/*
 * Collects device, app and preference data into string properties at construction, for use as
 * request parameters. getInstance and the constructor both overwrite the static context and
 * ShareUtils, which the private helpers read. For that reason shareUtils must be assigned before
 * the constructor calls getPushState, getIsFirstInstall and getScreen. Preference ints stored as
 * -1 are replaced by defaults. Each getInstance call builds a new object, so its values show the
 * state at the moment of creation.
 */
package com.ralrivia.wirelessqd.webservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralrivia.org.utils.MobileUtils;
import com.ralrivia.org.utils.ShareUtils;

/**  
 * 请求服务器 参数封装
 */
public class ParamEntity {

	/**
	 * Static and shared by every instance; the most recently constructed entity's context wins.
	 */
	public static Context mContext;
	private static ShareUtils shareUtils;

	private String sys = "";// 手机型号
	private String os = "";// android+系统版本
	private String uid = "";
	private String imei = "";
	private String imsi = "";
	private String currVer = "";// 当前客户端的版本号

	private String verCode = "";
	private String verName = "";
	private String sid = "";
	private String deviceToken = "";
	private String push = "";// 推送状态，值有on与off

	private String mobile = "";
	private String operators = "";
	private String network = "";
	private String firstinstall = "";
	private String display_width = "";
	private String display_height = "";

	public static ParamEntity getInstance(Context mcontext) {
		shareUtils = ShareUtils.getInstance(mcontext);
		mContext = mcontext;
		return new ParamEntity(mcontext);
	}
	public ParamEntity(Context mcontext) {
		mContext = mcontext;
		// Must come before the helper calls below, which read the static shareUtils.
		shareUtils = ShareUtils.getInstance(mcontext);
		this.os = "android" + Build.VERSION.RELEASE;
		this.sys = android.os.Build.MODEL;
		this.uid = "";
	
		this.imei = MobileUtils.getIMEI(mcontext);
		this.imsi = MobileUtils.getPhoneIMSI(mcontext);
		PackageInfo currVerInfo = getApkVerCode(mcontext);
		// getApkVerCode returns null when the package lookup fails; in that case currVer, verCode,
		// verName, sid and deviceToken stay "".
		if (currVerInfo != null) {
			this.currVer = currVerInfo.versionName;
			// The int version code becomes text, e.g. 12 becomes "12".
			this.verCode = currVerInfo.versionCode + "";
			this.verName = currVerInfo.versionName;
			this.sid = currVerInfo.packageName;
			this.deviceToken = "";
		}

		this.push = getPushState();
		this.mobile = MobileUtils.getPhoneNumber(mcontext);
		this.operators = MobileUtils.getOperator(mcontext);//运营商
		this.network = MobileUtils.getNewworkType(mcontext);//联网类型
		this.firstinstall = getIsFirstInstall() + "";
		// getScreen takes 1 for width and any other value for height.
		this.display_width = getScreen(1) + "";
		this.display_height = getScreen(0) + "";

	}

	/**
	 * 获取包信息（VersionCode和VersionName版本号）
	 * 
	 * @return PackageInfo，获取失败时为null
	 */
	private PackageInfo getApkVerCode(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 获取推送状态
	 * 
	 * @return String on/off
	 */
	private String getPushState() {
		String state = "off";
		// A true "pushState" preference gives "on"; anything else gives "off".
		boolean isPush = shareUtils.getBooleanValues("pushState");
		if (isPush)
			state = "on";
		return state;
	}

	/**
	 * 判断是否是第一次安装
	 */
	private int getIsFirstInstall() {
		int tag = shareUtils.getIntValues("firstInstall");
		// A stored -1 is reported as 1; any other stored value is read again and returned, e.g. 0
		// gives 0.
		return tag == -1 ? 1 : shareUtils.getIntValues("firstInstall");
	}

	/**
	 * 获取手机分辨率 width/height
	 */
	private int getScreen(int type) {
		// 1:width;0:height
		if (type == 1) {
			int width = shareUtils.getIntValues("screenWidth");
			// A stored -1 falls back to 320, and the height branch falls back to 480; a stored 720
			// is returned as 720.
			width = width == -1 ? 320 : shareUtils.getIntValues("screenWidth");
			return width;
		} else {
			int height = shareUtils.getIntValues("screenHeight");
			height = height == -1 ? 480 : shareUtils
					.getIntValues("screenHeight");
			return height;
		}
	}

	public String getSys() {
		return sys;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getCurrVer() {
		return currVer;
	}

	public void setCurrVer(String currVer) {
		this.currVer = currVer;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getPush() {
		return push;
	}

	public void setPush(String push) {
		this.push = push;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOperators() {
		return operators;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getFirstinstall() {
		return firstinstall;
	}

	public void setFirstinstall(String firstinstall) {
		this.firstinstall = firstinstall;
	}

	public String getDisplay_width() {
		return display_width;
	}

	public void setDisplay_width(String display_width) {
		this.display_width = display_width;
	}

	public String getDisplay_height() {
		return display_height;
	}

	public void setDisplay_height(String display_height) {
		this.display_height = display_height;
	}
}
