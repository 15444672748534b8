/*
 * Collects device, app and install details into a bean whose fields Gson serializes to JSON for
 * the SOAP header. The constructor fills most fields in one pass: OS and model come from Build,
 * IMEI, IMSI and screen size from PhoneBaseInfo, version and package name from PackageManager, the
 * push and first-install flags from two SharedPreferences files, and the channel from the
 * application meta-data. Every field is typed Object, so Gson writes each value with its runtime
 * type. Setters can overwrite any value after construction, before the object is serialized.
 */
package com.ralrivia.wirelessqd.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * SoapHeader 参数Bean
 */
public class SoapHeaderParamUtils {

	/**
	 * The constructor never assigns strKey and strValue, so they stay null unless set; Gson leaves
	 * null fields out of the JSON by default.
	 */
	private Object strKey; // 参数  key
	private Object strValue;// 参数  value
	private Object strSys="";//String	手机型号
	private Object strOs="";//String	手机操作系统
	private Object strUid="";//String	用户id
	private Object strImei="";//String	手机唯一编码   000000000000000
	private Object strImsi="";//String	手机当前使用的IMSI卡号
	private Object strVerName="";//String	当前应用所在版本名
	private Object strCurrVer="";//String	当前应用版本
	private Object strVerCode="";//String	当前应用版本号
	private Object strSid="";//String	当前应用数字编号包名(真正安装包名)
	private Object strPush="";//String	是否开启推送服务(on:开启 off:关闭)
	private Object strMobile="";//String	用户绑定手机号码
	private Object strIP="";//String	手机当前的IP地址
	/**
	 * Nothing in the constructor assigns strOperators or strNetwork, so they are serialized as
	 * empty strings.
	 */
	private Object strOperators="";//String	运营商标
	private Object strNetwork="";//String	当前网络状态
	private Object strDeviceToken="";//String	设备推送Id(传一个空字符串就行)
	/**
	 * The constructor replaces this 0 with the String from getIsFirstInstall, so the JSON carries
	 * a string here, not a number.
	 */
	private Object intFirstInstall=0;//Int	是否首次安装或更新 (0:否 1:是)
	private Object intDisplay_Width=0;//Int	当前手机分辨率 -->(宽)
	private Object intDisplay_Height=0;;//Int	当前手机分辨率 -->(高)
	private Object isJailBreak="";//int	是否越狱(0:否  1:是)-->(Android : 是否Root 0：否     1：是 )当前版本可默认给值0
	private Object channelid="";//应用渠道号(要求填写)
	
	public Object getStrKey() {
		return strKey;
	}

	public void setStrKey(Object strKey) {
		this.strKey = strKey;
	}

	public Object getStrValue() {
		return strValue;
	}

	public void setStrValue(Object strValue) {
		this.strValue = strValue;
	}

	public Object getStrSys() {
		return strSys;
	}

	public void setStrSys(Object strSys) {
		this.strSys = strSys;
	}

	public Object getStrOs() {
		return strOs;
	}

	public void setStrOs(Object strOs) {
		this.strOs = strOs;
	}

	public Object getStrUid() {
		return strUid;
	}

	public void setStrUid(Object strUid) {
		this.strUid = strUid;
	}

	public Object getStrImei() {
		return strImei;
	}

	public void setStrImei(Object strImei) {
		this.strImei = strImei;
	}

	public Object getStrImsi() {
		return strImsi;
	}

	public void setStrImsi(Object strImsi) {
		this.strImsi = strImsi;
	}

	public Object getStrVerName() {
		return strVerName;
	}

	public void setStrVerName(Object strVerName) {
		this.strVerName = strVerName;
	}

	public Object getStrCurrVer() {
		return strCurrVer;
	}

	public void setStrCurrVer(Object strCurrVer) {
		this.strCurrVer = strCurrVer;
	}

	public Object getStrVerCode() {
		return strVerCode;
	}

	public void setStrVerCode(Object strVerCode) {
		this.strVerCode = strVerCode;
	}

	public Object getStrSid() {
		return strSid;
	}

	public void setStrSid(Object strSid) {
		this.strSid = strSid;
	}

	public Object getStrPush() {
		return strPush;
	}

	public void setStrPush(Object strPush) {
		this.strPush = strPush;
	}

	public Object getStrMobile() {
		return strMobile;
	}

	public void setStrMobile(Object strMobile) {
		this.strMobile = strMobile;
	}

	public Object getStrIP() {
		return strIP;
	}

	public void setStrIP(Object strIP) {
		this.strIP = strIP;
	}

	public Object getStrDeviceToken() {
		return strDeviceToken;
	}

	public void setStrDeviceToken(Object strDeviceToken) {
		this.strDeviceToken = strDeviceToken;
	}

	public Object getIntFirstInstall() {
		return intFirstInstall;
	}

	public void setIntFirstInstall(Object intFirstInstall) {
		this.intFirstInstall = intFirstInstall;
	}

	public Object getIntDisplay_Width() {
		return intDisplay_Width;
	}

	public void setIntDisplay_Width(Object intDisplay_Width) {
		this.intDisplay_Width = intDisplay_Width;
	}

	public Object getIntDisplay_Height() {
		return intDisplay_Height;
	}

	public void setIntDisplay_Height(Object intDisplay_Height) {
		this.intDisplay_Height = intDisplay_Height;
	}

	public Object getIsJailBreak() {
		return isJailBreak;
	}

	public void setIsJailBreak(Object isJailBreak) {
		this.isJailBreak = isJailBreak;
	}

	public Object getChannelid() {
		return channelid;
	}

	public void setChannelid(Object channelid) {
		this.channelid = channelid;
	}

	static SoapHeaderParamUtils zgwsParamEntity=null;
	
	public SoapHeaderParamUtils(Context context){
		// No separator is added, so release "10" becomes "android10".
		strOs ="android"+Build.VERSION.RELEASE;
		strSys = Build.MODEL;
		strUid = "";
		strImei = PhoneBaseInfo.getPhoneBaseInfo(context).getIMEI();
		
		// The empty check and the "" prefix turn a null or empty IMSI into "", so the key is still
		// written to the JSON rather than dropped as null.
		strImsi = "" + (TextUtils.isEmpty(PhoneBaseInfo.getPhoneBaseInfo(context).getPhoneIMSI())?"":PhoneBaseInfo.getPhoneBaseInfo(context).getPhoneIMSI());
		
		PackageInfo apkVerInfo = getApkVerCode(context);
		// If the package lookup fails, the version fields, strSid and strDeviceToken keep their ""
		// defaults.
		if(apkVerInfo != null){
			strCurrVer= apkVerInfo.versionName;
			// The int version code becomes its decimal text, e.g. 12 becomes "12".
			strVerCode= "" + apkVerInfo.versionCode;
			strDeviceToken = "";

			strSid  = apkVerInfo.packageName;
			strVerName = apkVerInfo.versionName;
		}
		strPush = getPushState(context);
		intFirstInstall = getIsFirstInstall(context);
		intDisplay_Width= PhoneBaseInfo.getPhoneBaseInfo(context).getScreenWidth();
		intDisplay_Height= PhoneBaseInfo.getPhoneBaseInfo(context).getScreenHeight();
		
		// The channel is read from the "CHANNEL_ID" meta-data entry of this app's manifest, which
		// is why GET_META_DATA is requested.
		ApplicationInfo appInfo = null;  
		 try {  
			 appInfo = context.getPackageManager()  
		        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);  
		 } catch (PackageManager.NameNotFoundException e) {  
			     e.printStackTrace();
		 }
		this.channelid = appInfo.metaData.getString("CHANNEL_ID");
		// No root check is run; the value sent is always "0".
		this.isJailBreak = "0";
	}
	
	/**
	 * Each call builds a fresh instance, so preference values are read again at call time.
	 */
	public static SoapHeaderParamUtils getZgwsParamEntity(Context context){
		return new SoapHeaderParamUtils(context);
	}
	
	private PackageInfo getApkVerCode(Context context){
		PackageInfo pi = null;
		 try { 
			 PackageManager pm = context.getPackageManager(); 
			 pi = pm.getPackageInfo(context.getPackageName(), 0); 
		 } catch (PackageManager.NameNotFoundException e) {
			     e.printStackTrace();
		 }
		 return pi;
	}
	
	/**
	 * Reads "pushstatus" from the private "push" preferences; a missing key, or a null preferences
	 * object, gives "off".
	 */
	private String getPushState(Context context){
		SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		String status;
		if(sp != null){
			status = sp.getString("pushstatus", "off");
		}else{
			status = "off";
		}
		return status;
	}
	
	/**
	 * Reads "firstInstall" from the private "install" preferences. A missing key gives "", and "1"
	 * is returned only when getSharedPreferences returns null.
	 */
	private String getIsFirstInstall(Context context){
		SharedPreferences sp = context.getSharedPreferences("install", Context.MODE_PRIVATE);
		String status;
		
		if(sp != null){
			status = sp.getString("firstInstall", "");
		}else{
			status = "1";
		}
		return status;
	}
	
}
