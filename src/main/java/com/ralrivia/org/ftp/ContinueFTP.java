package com.ralrivia.org.ftp;

import android.os.Handler;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 断点续传的FTP上传。
 * One file per upload() call, in binary type and passive mode. A remote file left by an earlier,
 * broken attempt is continued from its size. The handler gets the percent of the current file
 * (0..99, only when it changes) and exactly one 100 once the server has confirmed the transfer.
 * A 426 reply ends the upload with IOException("426"), which UpLoadManager reports apart.
 */
public class ContinueFTP {
	private FTPClient ftpClient = new FTPClient();
	private Handler _mHandler;
	private volatile boolean stop = false;
	/**
	 * true while no file is being transferred.
	 */
	private volatile boolean idle = true;

	public ContinueFTP(Handler handler) {
		_mHandler = handler;
	}

	public boolean isConnected() {
		return ftpClient.isConnected();
	}

	/**
	 * 连接并登录FTP服务器；失败时抛出异常
	 */
	public boolean connect(String host, int port, String user, String password)
			throws IOException {
		ftpClient.setControlEncoding("UTF-8");
		ftpClient.connect(host, port);
		if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			String reply = ftpClient.getReplyString();
			disconnect();
			throw new IOException(reply);
		}
		if (!ftpClient.login(user, password)) {
			String reply = ftpClient.getReplyString();
			disconnect();
			throw new IOException(reply);
		}
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		ftpClient.enterLocalPassiveMode();
		return true;
	}

	/**
	 * 上传文件，remote 为相对登录目录的路径，如 Video/2024-01-31/xxx.mp4
	 */
	public boolean upload(String local, String remote) throws IOException {
		stop = false;
		idle = false;
		try {
			// 逐级创建远程目录, 已存在时忽略
			String[] dirs = remote.split("/");
			String dir = "";
			for (int i = 0; i < dirs.length - 1; i++) {
				dir = dir + (i == 0 ? "" : "/") + dirs[i];
				ftpClient.makeDirectory(dir);
			}
			File localFile = new File(local);
			long localSize = localFile.length();
			long remoteSize = 0;
			String size = ftpClient.getSize(remote);
			if (size != null) {
				remoteSize = Long.parseLong(size.trim());
			}
			if (remoteSize == localSize && size != null) {
				_mHandler.sendEmptyMessage(100);
				return true;
			}
			if (remoteSize > localSize) {
				ftpClient.deleteFile(remote);
				remoteSize = 0;
			}
			RandomAccessFile raf = new RandomAccessFile(localFile, "r");
			OutputStream out = null;
			try {
				// 断点续传：从远程文件大小处接着写
				if (remoteSize > 0) {
					raf.seek(remoteSize);
					out = ftpClient.appendFileStream(remote);
				} else {
					out = ftpClient.storeFileStream(remote);
				}
				if (out == null) {
					throw replyError();
				}
				byte[] buffer = new byte[8192];
				long done = remoteSize;
				int last = -1;
				int n;
				while (!stop && (n = raf.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					int percent = (int) (done * 100 / localSize);
					if (percent != last && percent < 100) {
						last = percent;
						_mHandler.sendEmptyMessage(percent);
					}
				}
				out.flush();
			} finally {
				raf.close();
				if (out != null) {
					out.close();
				}
			}
			boolean done = ftpClient.completePendingCommand();
			// 停止上传时不再报告进度
			if (stop) {
				return false;
			}
			if (!done) {
				throw replyError();
			}
			_mHandler.sendEmptyMessage(100);
			return true;
		} finally {
			idle = true;
		}
	}

	private IOException replyError() {
		if (ftpClient.getReplyCode() == 426) {
			return new IOException("426");
		}
		return new IOException(ftpClient.getReplyString());
	}

	public void disconnect() throws IOException {
		if (ftpClient.isConnected()) {
			ftpClient.disconnect();
		}
	}

	public void stopUpload() {
		stop = true;
	}

	public boolean getUpdateState() {
		return idle;
	}
}
