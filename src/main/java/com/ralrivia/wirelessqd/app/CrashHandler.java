package com.ralrivia.wirelessqd.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches exceptions no code handled: writes the app version, the device and the stack trace to
 * a file in FilePathUtils.CRASHHANDLER_DIR, then hands the exception on to the handler that was
 * set before (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler crashHandler = new CrashHandler();

	private Context mContext;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return crashHandler;
	}

	public void init(Context context) {
		mContext = context;
		// A second init keeps the first previous handler, so the chain never points back here.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		try {
			StringBuilder sb = new StringBuilder();
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			sb.append("versionName=").append(pi.versionName).append('\n');
			sb.append("versionCode=").append(pi.versionCode).append('\n');
			sb.append("model=").append(Build.MODEL).append('\n');
			sb.append("manufacturer=").append(Build.MANUFACTURER).append('\n');
			sb.append("release=").append(Build.VERSION.RELEASE).append('\n');
			sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
			StringWriter writer = new StringWriter();
			ex.printStackTrace(new PrintWriter(writer));
			sb.append(writer.toString());

			File dir = new File(FilePathUtils.CRASHHANDLER_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			FileWriter out = new FileWriter(new File(dir, "crash-" + time + ".log"));
			out.write(sb.toString());
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "saveCrashInfo " + e.toString());
		}
	}
}
