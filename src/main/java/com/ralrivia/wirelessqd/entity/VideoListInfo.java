/*
 * Holds one video list entry's id, title and resolution as untyped Object values. No defaults are
 * set, so each getter returns null until its setter has been called.
 */
package com.ralrivia.wirelessqd.entity;

/**
 * 首页视频列表解析
 * 
 * 
 *
 */
public class VideoListInfo {
	private Object VideoID;// 视频编号
	private Object V_VideoTitle;// 视频标题
	private Object V_FileIdResolution;// 分辨率

	public Object getVideoID() {
		return VideoID;
	}

	public void setVideoID(Object videoID) {
		VideoID = videoID;
	}

	public Object getV_VideoTitle() {
		return V_VideoTitle;
	}

	public void setV_VideoTitle(Object v_videoTitle) {
		V_VideoTitle = v_videoTitle;
	}

	public Object getV_FileIdResolution() {
		return V_FileIdResolution;
	}

	public void setV_FileIdResolution(Object v_fileIdResolution) {
		V_FileIdResolution = v_fileIdResolution;
	}
}
