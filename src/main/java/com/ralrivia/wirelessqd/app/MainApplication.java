package com.ralrivia.wirelessqd.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidquery.callback.BitmapAjaxCallback;
import com.ralrivia.org.cache.ImagesCache;
import com.ralrivia.org.utils.GpsUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.wirelessqd.entity.UserDetailsInfo;
import com.ralrivia.wirelessqd.webservice.ParamEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：MainApplication<br>
 * 类描述：应用程序入口类<br>
 */
public class MainApplication extends Application {
	private static MainApplication _application;
	private boolean inActivity = false;
	private boolean isLaunch = false;
	private ShareUtils _mShareUtils;
	private String requestParam = "";
	private GpsUtils gpsUtils;// 全局定位

	private ImagesCache _imagesCache;
	private Bundle bundle;
	private List<Activity> allActiivty = new ArrayList<Activity>();

	public static MainApplication getAppInstance() {
		return _application;
	}

	/**
	 * 方法名：isLaunch <br>
	 * 功能描述：得到isLaunch标志的值。 <br>
	 * 参数描述： @return
	 */

	public boolean isLaunch() {
		return isLaunch;
	}

	/**
	 * 方法名：setLaunch <br>
	 * 功能描述：设置isLaunch标志。 <br>
	 * 参数描述： @param isLaunch
	 */
	public void setLaunch(boolean isLaunch) {
		this.isLaunch = isLaunch;
	}

	/**
	 * 
	 * 方法名：isInActivity <br>
	 * 功能描述： 返回inActivity标志 <br>
	 * 参数描述： @return
	 */
	public boolean isInActivity() {
		return inActivity;
	}

	/**
	 * 
	 * 方法名：setInActivity <br>
	 * 功能描述： 设置inActivity标志 <br>
	 * 参数描述： @param inActivity
	 */
	public void setInActivity(boolean inActivity) {
		this.inActivity = inActivity;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because everything below and getAppInstance() relies on this instance.
		_application = this;
		_imagesCache = new ImagesCache();
		// Must exist before initUserInfo, which reads the saved values from it.
		_mShareUtils = ShareUtils.getInstance(_application);
		initUserInfo();// 加载用户信息
		gpsUtils = GpsUtils.getInstance(_application);
		gpsUtils.startLocationGPS(_application);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	/**
	 * Finishes every registered activity, then drops the memory image cache. After this,
	 * getImagesCache() returns null.
	 */
	public void exitApp() {
		for (Activity ac : allActiivty) {
			if (ac != null)
				ac.finish();
		}

		if (_imagesCache != null) {
			_imagesCache.clear();
		}
		setImagesCache(null);
	}

	/**
	 * 
	 * 方法名：setActivity <br>
	 * 功能描述：添加Activity引用，用于退出程序时使用 <br>
	 * 参数描述： @param activity
	 */
	public void setActivity(Activity activity) {
		allActiivty.add(activity);
	}

	/**
	 * 移除已销毁的Activity引用
	 */
	public void removeActivity(Activity activity) {
		allActiivty.remove(activity);
	}

	public String getRequestParam() {
		// Built on the first call, while the field is still empty; the push poll sets it anew.
		if (TextUtils.isEmpty(requestParam)) {
			requestParam = new Gson().toJson(new ParamEntity(_application));
		}
		return requestParam;
	}

	public void setRequestParam(String requestParam) {
		this.requestParam = requestParam;
	}

	/**
	 * 方法名：getImagesCache <br>
	 * 功能描述：获取内存图片缓存容器实例 <br>
	 * 参数描述： @return
	 */
	public ImagesCache getImagesCache() {
		return _imagesCache;
	}

	/**
	 * 方法名：setImagesCache <br>
	 * 功能描述： 设置图片缓存容器实例 <br>
	 * 参数描述： @param imagesCache
	 */
	public void setImagesCache(ImagesCache imagesCache) {
		_imagesCache = imagesCache;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	private UserDetailsInfo userInfo;

	public UserDetailsInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserDetailsInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 
	 * 方法名：initUserInfo <br>
	 * 功能描述：加载用户信息 <br>
	 * 参数描述：
	 */
	private void initUserInfo() {
		UserDetailsInfo infos = getUserInfo();
		// Runs only when no user is set. Saved preferences rebuild the user.
		if (infos == null) {
			infos = new UserDetailsInfo();
			infos.setU_PhotoUrl(_mShareUtils.getStringValues("userIcon"));//用户头像
			infos.setU_Email(_mShareUtils.getStringValues("userEmial"));//邮箱
			infos.setU_Name(_mShareUtils.getStringValues("userNickName"));// 呢称
			infos.setU_Mobile(_mShareUtils.getStringValues("userPhoneNum"));// 手机号码
			infos.setUserId(_mShareUtils.getStringValues("userUID"));// UID
			// A user counts as logged in only when the saved UID is not empty. Otherwise the user
			// stays null.
			if (infos.getUserId().equals("")) {
				setUserInfo(null);
			} else {
				setUserInfo(infos);
			}
		}
	}

	@Override
	public void onLowMemory() {
		// Frees the AQuery bitmap cache before the platform's own low-memory handling.
		BitmapAjaxCallback.clearCache();// AQuery框架清理图片缓存
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
