package com.ralrivia.download.entity;

/**
 * 下载文件信息
 * One episode in the download queue (DownUtils) and one row of the downloadFile table: fileTag
 * holds requestId, downSize holds downloadSize. downState takes the IDownState codes.
 */
public class DownFileInfo {
	private String fileId;// 分集编号
	private String fileName;// 文件名称
	private String fileIconUrl;// 封面图片地址
	private String fileUrl;// 下载地址，完成后为本地路径
	private String requestId;// 视频编号
	private int fileSize;// 文件大小
	private int downloadSize;// 已下载大小
	private int downState;// 下载状态
	private int downPercent;// 下载百分比

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileIconUrl() {
		return fileIconUrl;
	}

	public void setFileIconUrl(String fileIconUrl) {
		this.fileIconUrl = fileIconUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	public void setDownPercent(int downPercent) {
		this.downPercent = downPercent;
	}
}
