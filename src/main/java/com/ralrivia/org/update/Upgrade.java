/*
 * Checks a web service for a newer app version, shows an upgrade dialog, downloads the package to
 * external storage and hands it to the system installer. checkUpate starts CheckVersionTask. Its
 * onPostExecute stores the first result in entity and calls judge, which compares the installed
 * versionCode with the server version and builds the dialog. The dialog's upgrade button starts
 * UploadTask, which writes kzs.apk, reports percent progress to mydialog and opens the file
 * through openFile. The IsBegin and updateStatus fields are shared across these callbacks, and
 * setShowProgress and setManualCheck only take effect if called before checkUpate.
 */
package com.ralrivia.org.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.entity.CheckVersionEntity;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.weibo.org.utils.ShareUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

/**
 * @Description:更新版本
 */
public class Upgrade {
	/**
	 * Horizontal 0–100 download dialog, driven by UploadTask callbacks and reshown by the "view
	 * progress" button while a download runs.
	 */
	private ProgressDialog mydialog;
	/**
	 * 1 adds a "later" button with a skip checkbox; 2 forces the update and makes a failed
	 * download or a launched installer call System.exit.
	 */
	private Integer updateStatus;
	private Context mContext;
	/**
	 * Content length reported by the server; when it is not positive, no progress updates are
	 * published.
	 */
	private int alllength = 0;
	/**
	 * When true, a spinner covers the check and an alert is shown even if no newer version exists.
	 */
	private boolean showProgress = false;
	/**
	 * True while no download is running; the upgrade button clears it before starting UploadTask
	 * and UploadTask.onPostExecute sets it back, so a second tap only reshows progress.
	 */
	private boolean IsBegin = true;
	private ShareUtils shareUtils = null;
	private CheckVersionEntity entity;
	private boolean manualCheck = false;// true,手动控制升级,false,程序自动升级
	private WebRequestDataUtil requestDataUtil; // 升级检查数据
	private CheckVersionTask checkVersionTask;
	private ProgressDialog progressUpdata;
	private Integer version;
	private CheckBox ckState;
	public static String apkUrl;
	private TextView tvUpdateTitle;
	private LinearLayout layoutState;
	private AlertDialog alertUpdate;
	float updateNo;

	public Upgrade(Context context) {
		this.mContext = context;
		createUpdateDialog(mContext);
	}

	/**
	 * 创建下载进度及检查进度对话框
	 */
	private void createUpdateDialog(Context context) {
		mydialog = new ProgressDialog(mContext);
		mydialog.setTitle(mContext.getResources().getString(R.string.app_name));
		mydialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mydialog.setMax(100);
		mydialog.setMessage("请稍等,正在下载最新版本!");
		mydialog.setCancelable(false);
		progressUpdata = new ProgressDialog(mContext);
		progressUpdata.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressUpdata.setMessage("正在检查请稍候...");
		shareUtils = ShareUtils.getInstance(context);
		requestDataUtil = WebRequestDataUtil.getInstance(context);
		checkVersionTask = new CheckVersionTask();
	}

	/** 检查版本更新
	  */
	public void checkUpate() {
		// Without a network nothing happens, not even the spinner.
		if (NetUtils.isNetworkAvailable(mContext)) {
			if (showProgress) {
				progressUpdata.show();
			}
			// An AsyncTask instance can execute only once, so each check needs a fresh task.
			checkVersionTask = new CheckVersionTask();
			checkVersionTask.execute();
		}
	}

	/**
	 * Title: <br>
	 * Description: 获取本地mac地址 <br>
	 * @return
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 没有新版本的提醒
	 */
	public void notNewVerAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("您的客户端已经是最新版本").setTitle("版本更新").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Title: <br>
	 * Description: 判断版本及弹出对应的框 <br>
	 */
	private void judge() {
		// If either string is not numeric the exception is only logged and the field keeps its
		// earlier value.
		apkUrl = entity.getUrl();
		try {
		version = Integer.parseInt(entity.getVer());
		updateStatus = Integer.parseInt(entity.getUpdatestatus());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// With an installed versionCode of 5, a server ver of "6" leads to the upgrade dialog,
		// while "5" leads to the else branch.
		if (getApkVerCode().versionCode < version) {// 判断是否可以更新
			int skipVersion = shareUtils.getInt("skipVersion", -1);
		    // An automatic check stays silent when the stored skipVersion (default -1) equals the
		    // server version; a manual check always shows the dialog.
		    if(manualCheck || (skipVersion != version)){
		    	String statucic = null;
				// The button label reflects whether a download started from an earlier dialog is
				// still running.
				if (IsBegin) {
					statucic = "现在升级";
				} else {
					statucic = "查看下载进度";
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				LayoutInflater mInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = mInflater.inflate(R.layout.upgrade_ver_dialog, null);
				layoutState = (LinearLayout) layout
						.findViewById(R.id.layoutState);
				TextView tvUpdateTitle = (TextView) layout.findViewById(R.id.tvUpdateTitle);
				layoutState.setVisibility(View.VISIBLE);
				tvUpdateTitle.setText(entity.getContent());
				builder.setView(layout)
						.setTitle(entity.getTitle())
						.setCancelable(false)
						.setPositiveButton(statucic,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Downloads go only to mounted external storage, into its
										// KZS directory.
										if (Environment.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {
											if (IsBegin) {
												IsBegin = false;
												new UploadTask(mContext).execute(
														entity.getUrl(),
														Environment
																.getExternalStorageDirectory()
																.getPath() + "/KZS",
														"qcyn_v");
											} else {
												if (mydialog != null) {
													mydialog.show();
												}
											}
										} else {
											Toast.makeText(mContext, "请检查sdCard是否安装再更新",
													Toast.LENGTH_SHORT).show();
											if (alertUpdate != null) {
												alertUpdate.hide();
											}
										}
									}
								}
								);
				// Status 1 is an optional update that the user can postpone.
				if (updateStatus == 1) { // 可选更新
					ckState = (CheckBox) layout.findViewById(R.id.ckState);
					builder.setNegativeButton("以后再说",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// A checked box stores this version so that later automatic
									// checks skip it.
									if (ckState.isChecked() ) {
										saveSkipVersion(version);
									}
									dialog.cancel();
								}
							});
				}else if(updateStatus == 2){ // 强制更新
					TextView tvUpdateAlert = (TextView) layout.findViewById(R.id.tvUpdateAlert);
					tvUpdateAlert.setVisibility(View.GONE);
					if (layoutState != null) {
						layoutState.setVisibility(View.GONE);
					}
					builder.setCancelable(false);
				}
				alertUpdate = builder.create();
				alertUpdate.show();

		    }
		} else {
			// No newer version: the server's title and content are shown only when showProgress is
			// set.
			if(showProgress){
				if (layoutState != null) {
					layoutState.setVisibility(View.GONE);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(entity.getContent())
						.setTitle(entity.getTitle()).setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			
		}
	}
	private class CheckVersionTask extends AsyncTask<Void, Void, ArrayList<Object>> {
		private static final String TagSub = "STEVEN";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			// Fetches the "PhoneUpdateXml" data mapped onto CheckVersionEntity objects; only the
			// first element is used.
			return requestDataUtil.getWebServiceData(null,
					CheckVersionEntity.class, "PhoneUpdateXml");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			if (showProgress) {
				progressUpdata.hide();
			}
			// A null or empty result ends the check silently; exceptions thrown by judge are
			// caught and logged here.
			if (result != null && result.size() > 0) {
				try {
					Log.v(TagSub,"升级数据"+result);
					entity = (CheckVersionEntity) result.get(0);
					Log.v(TagSub,"版本"+entity.getVer());
					Log.v(TagSub,"升级状态"+entity.getUpdatestatus());
					judge();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @Description: 记录跳过的版本
	 * @param version
	 */
	public void saveSkipVersion(int version) {
		if (shareUtils != null) {
			// Persists the choice under "skipVersion", which judge reads.
			shareUtils.setIntValues("skipVersion", version);
		}
	}

	/**
	 * @Description: 异步下载安装包
	 */
	class UploadTask extends AsyncTask<String, Integer, String> {
		/**
		 * Success flag; every failure path clears it so onPostExecute reports the failure.
		 */
		boolean boo = true;
		File file = null;
		Context context = null;

		public UploadTask(Context _context) {
			super();
			this.context = _context;
		}

		/**
		 * params[0] is the package URL and params[1] the target directory.
		 */
		protected String doInBackground(String... params) {
			String apkPath = "";
			int currentLen = 0;
			File tmpFile = new File(params[1]);
			if (!tmpFile.exists()) {
				tmpFile.mkdir();
			}
			file = new File(tmpFile, "kzs.apk");
			// Deleting the old file first keeps an earlier download from surviving as kzs.apk.
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				apkPath = params[0];

				// A URL not ending in "apk" is never requested; the file is removed and "count"
				// reset, as on an exception.
				if (apkPath.endsWith("apk")) {
					URL url = new URL(apkPath);

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					try {
					alllength = conn.getContentLength();
					InputStream inputStream = conn.getInputStream();
					conn.connect();
					if (inputStream != null && conn.getResponseCode() < 400) {
						// The buffer is never smaller than 4096 bytes, even when available()
						// reports 0.
						byte[] buf = new byte[Math.max(inputStream.available(), 4096)];
						FileOutputStream fos = new FileOutputStream(file);
						DataOutputStream dataOutputStream = new DataOutputStream(
								fos);
						int len = -1;

						try {
						while ((len = inputStream.read(buf)) != -1 && len > 0) {
							dataOutputStream.write(buf, 0, len);
							dataOutputStream.flush();
							currentLen += len;
							if (alllength > 0) {
								// With 1,500,000 of 3,000,000 bytes read, 150,000,000 / 3,000,000
								// gives 50; the long multiply keeps currentLen * 100 from
								// overflowing int for large files.
								publishProgress((int) ((currentLen * 100L) / alllength));
							}
						}
						} finally {
						fos.close();
						inputStream.close();
						}
					}
					} finally {
					conn.disconnect();
					}
				} else {
					boo = false;
					if (file.exists()) {
						file.delete();
					}
					if (shareUtils != null) {
						shareUtils.setIntValues("count", 0);
					}
				}

			} catch (Exception e) {
				// Any exception, including a malformed URL or an I/O error, gets the same cleanup
				// as a non-apk URL.
				boo = false;
				if (file.exists()) {
					file.delete();
				}
				if (shareUtils != null) {
					shareUtils.setIntValues("count", 0);
				}
				Log.i("tag",
						"======UpdateApkVersionUtil-->UploadTask-->url format exception ");
			}
			// The returned string carries nothing; the outcome is read from boo and file.
			return "";
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Resetting the dialog and IsBegin lets the next tap start a fresh download.
			mydialog.setProgress(0);
			mydialog.hide();
			IsBegin = true;
			if (file.exists() && boo) {
				openFile(file);
			} else {
				boo = false;
				Toast.makeText(mContext, "升级失败", Toast.LENGTH_SHORT).show();
				// A failed forced update ends the process.
				if (!boo && updateStatus == 2) {
					System.exit(0);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// boo starts true for each new task, so the progress dialog appears before the
			// download.
			if (boo) {
				mydialog.show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mydialog.setProgress(values[0]);
		}
	}

	/**
	 * Description: 打开文件 <br>
	 * @param file
	 */
	private void openFile(File file) {
		Intent intent = new Intent();
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
		// For a forced update the process exits right after the installer is launched.
		if (updateStatus == 2 ) {
			System.exit(0);
		}
	}

	/**
	 * Title: <br>
	 * Description: 是否显示弹Dialog <br>
	 * @param bool 默认为false,如果需要显可以设为true;
	 */
	public Upgrade setShowProgress(boolean bool) {
		// Returns this so it can be chained with setManualCheck before checkUpate.
		this.showProgress = bool;
		return this;
	}

	/** 获取连接
	  * 
	  * @param urlStr url
	  * @return InputStream 返回连接
	  */
	public InputStream updateVerSubmit(String urlStr) {
		// Returns the response body only for HTTP 200, and null for a null URL, another status or
		// an exception; the caller owns the returned stream.
		InputStream inputStream = null;
		if (urlStr == null) {
			return null;
		}
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(6000);
			conn.setRequestMethod("GET");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Referer", urlStr);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				inputStream = (InputStream) conn.getContent();
			} else {
				Log.i("tag", "xxxxxxx UpdateApkVersionUtil.updateVerSubmit() submit error xxxxxxx");
			}

		} catch (MalformedURLException e) {
			Log.i("tag", "xxxxxxx UpdateApkVersionUtil.updateVerSubmit() url error xxxxxxx");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	/** 获取本地版本Info
	  * 
	  * @return PackageInfo 返回本地apk的包信息
	  */
	public PackageInfo getApkVerCode() {
		// Stays null if the package manager cannot find this app's own package; judge reads
		// versionCode from it.
		PackageInfo pi = null;

		try {
			PackageManager pm = mContext.getPackageManager();
			pi = pm.getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}
	
	/**
	 * Title: <br>
	 * Description: 重置检查升级计数 <br>
	 */
	public void cancel(){
		if (shareUtils != null) {
			// Resets the same "count" key that UploadTask clears on failure.
			shareUtils.setIntValues("count", 0);
		}
	}
	
	/**
	 * Title: <br>
	 * Description: 升级控制(手动与程序自动) <br>
	 * @param manualCheck  true,手动控制升级,false,程序自动升级
	 */
	public Upgrade setManualCheck(boolean manualCheck){
		// True for a user-initiated check, which ignores a stored skipped version in judge.
		this.manualCheck = manualCheck;
		return this;
	}
}
