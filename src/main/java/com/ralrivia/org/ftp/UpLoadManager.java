/*
 * Uploads a list of local files over FTP on a background thread, one at a time from the head of
 * the list. ftpUpload builds a fresh ContinueFTP client and UploadRunnable and starts the thread.
 * stopUpload sets stop flags on both, and ftpContinueUpload restarts the same runnable, so an
 * interrupted file is sent again under its kept remote name. Each new remote name is appended to
 * json. A failure disconnects, replaces the client and posts FTP_ERROR_426 or FTP_ERROR to the
 * handler.
 */
package com.ralrivia.org.ftp;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrivia.wirelessqd.app.MainApplication;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.ralrivia.kzs.activity.R;

public class UpLoadManager {
	private static final String Tag = "UpLoadManager";
	private ContinueFTP _mFtp;
	private ArrayList<String> _mList;
	private Handler _mHandler;
	private String json = "";
	private UploadRunnable uploadRunnable;
	private volatile Thread uploadThread;
	public static int FTP_ERROR_426 = -426;
	public static int FTP_ERROR = -100;
	private int curIndex = 0;

	static UpLoadManager _upManager = new UpLoadManager();

	/**
	 * _upManager is set when the class loads, so the null branch runs only if the field is
	 * cleared, and an instance made there is not kept.
	 */
	public static UpLoadManager getInstance() {
		if (_upManager == null) {
			return new UpLoadManager();
		}
		return _upManager;
	}

	/*
	 * 设置文件路径列表
	 */
	public void set_mList(ArrayList<String> mList) {
		_mList = mList;
	}

	/**
	 * 上传操作
	 * 
	 * @param uploadHandler
	 * @param ip
	 * @param port
	 * @param userName
	 * @param passWord
	 */
	public void ftpUpload(Handler uploadHandler, String ip, int port, String userName,
			String passWord) {
		// Resets json for a new upload. set_mList must be called first, since run reads _mList
		// without a null check.
		json = "";
		uploadRunnable = new UploadRunnable(ip, port, userName, passWord);
		uploadRunnable.stop = false;
		_mFtp = new ContinueFTP(uploadHandler);
		_mHandler = uploadHandler;
		uploadThread = new Thread(uploadRunnable);
		uploadThread.start();
	}
	
	/**
	 * 停止上传
	 */
	public void stopUpload() {
		// The runnable's flag ends its loop over the files; the client's ends the current file.
		if (uploadRunnable != null) {
			uploadRunnable.stop = true;
		}
		if (_mFtp != null) {
			_mFtp.stopUpload();
		}
	}
	
	public boolean getUpdateState() {
		// With no client created yet, this reports true.
		return _mFtp != null ? _mFtp.getUpdateState() : true;
	}
	
	/**
	 * 继续上传
	 */
	public void ftpContinueUpload() {
		// A live thread means an upload is already running over the same list, so no second thread
		// is started.
		if (uploadThread != null && uploadThread.isAlive()) {
			return;
		}
		if (_mList != null && _mFtp != null && _mHandler != null) {
			uploadRunnable.stop = false;
			uploadThread = new Thread(uploadRunnable);
			uploadThread.start();
		} else {
			Toast.makeText(MainApplication.getAppInstance(), R.string.brokeNoTranState, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 获取文件json
	 * 
	 * @return
	 */
	public String getJson() {
		// Each entry in json starts with "/", so dropping the first character turns
		// "/123abcdef.mp4/456ghijkl.jpg" into "123abcdef.mp4/456ghijkl.jpg".
		return "".equals(json) ? "" : json.substring(1);
	}

	/**
	 * 生成新文件名
	 * 
	 * @param path
	 * @return
	 */
	private String createName(String path) {
		// The extension is the text after the last dot, lower-cased. With no dot, lastIndexOf
		// gives -1, and the whole path becomes the extension.
		String end = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
		String fileName = "" + System.currentTimeMillis();
		for (int i = 0; i < 6; i++) { // 6位随机字符
			fileName = fileName + (char) (Math.random() * 26 + 'a');
		}
		fileName = fileName + "." + end;
		return fileName;
	}

	private class UploadRunnable implements Runnable {
		private volatile boolean stop;
		private String curRemoteFile;
		
		private String mIp = "";
		private int mPort = 0;
		private String mUeseName = "";
		private String mPassWord = "";
		
		public UploadRunnable(String ip, int port, String userName, String passWord){
			mIp = ip;
			mPort = port;
			mUeseName = userName;
			mPassWord = passWord;
		}

		@Override
		public void run() {
			while (_mList.size() > 0 && !stop) {
				// 生成远程路径
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String date = format.format(new Date()) + "/";
				
				String remotePath;
				if (TextUtils.isEmpty(curRemoteFile)) {
					// Only a file with no remote name kept from an interrupted try gets a new
					// dated path, such as Video/<yyyy-MM-dd>/<millis><six letters>.mp4.
					remotePath = "Video/" + date + createName(_mList.get(0));
				} else {
					remotePath = curRemoteFile;
				}
				try {
					// 链接
					if (!_mFtp.isConnected())
						_mFtp.connect(mIp, mPort, mUeseName, mPassWord);
					// A retry of the kept remote file already has its name in json.
					if (TextUtils.isEmpty(curRemoteFile))
						json = json + remotePath.substring(remotePath.lastIndexOf("/"));
					
					// The name is recorded before the transfer, so a stop or failure partway
					// leaves it for the next run to reuse.
					curRemoteFile = remotePath;
					// 上传文件
					_mFtp.upload(_mList.get(0), remotePath);
					// A stopped run leaves the list, client and handler to the run that follows.
					if (stop)
						break;
					curRemoteFile = null;
					// 删除已上传的文件
					_mList.remove(0);
				} catch (Exception e) {
					if (stop)
						break;
					// 关闭连接
					try {
						_mFtp.disconnect();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					_mFtp = new ContinueFTP(_mHandler);
					// Only an exception whose toString is exactly "java.io.IOException: 426" is
					// reported as FTP_ERROR_426; any other failure becomes FTP_ERROR. Either way
					// the loop ends until ftpContinueUpload runs again.
					if ("java.io.IOException: 426".equals(e.toString())) {
						_mHandler.sendEmptyMessage(FTP_ERROR_426);
					} else {
						_mHandler.sendEmptyMessage(FTP_ERROR);
					}
					break;
				}
			}
		}
	}
}
