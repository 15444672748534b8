/*
 * Plain holder for one video's detail fields: ID, title, resolution info, description, creation
 * date, total part count and a list of volume addresses. Every field is typed Object, so callers
 * cast to the type they expect. Each setter stores the given reference, and each getter returns it
 * unchanged.
 */
package com.ralrivia.download.entity;

import java.util.List;

/**
 * 视频详细
 */
public class VideoDetailInfo {
	
	/**
	 *视频ID
	 */
	private Object VideoID;
	/**
	 *视频名称
	 */
	private Object V_VideoTitle;
	/**
	 * 视频高、中、低分辨率
	 */
	private Object V_FileIdResolution;
	/**
	 *视频描述
	 */
	private Object V_Content;
	/**
	 *发布时间
	 */
	private Object CreateDate;
	
	/**
	 *视频总集数
	 */
	private Object V_TotalPart;
	
	/**
	 * 视频集地址
	 */
	private List<Object> VolumeAddressList;
	
	 
	public Object getVideoID() {
		return VideoID;
	}
	public void setVideoID(Object videoID) {
		VideoID = videoID;
	}
	public Object getV_VideoTitle() {
		return V_VideoTitle;
	}
	public void setV_VideoTitle(Object v_VideoTitle) {
		V_VideoTitle = v_VideoTitle;
	}
	public Object getV_FileIdResolution() {
		return V_FileIdResolution;
	}
	public void setV_FileIdResolution(Object v_FileIdResolution) {
		V_FileIdResolution = v_FileIdResolution;
	}
	public Object getV_Content() {
		return V_Content;
	}
	public void setV_Content(Object v_Content) {
		V_Content = v_Content;
	}
	public Object getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(Object createDate) {
		CreateDate = createDate;
	}
	public Object getV_TotalPart() {
		return V_TotalPart;
	}
	public void setV_TotalPart(Object v_TotalPart) {
		V_TotalPart = v_TotalPart;
	}
	public List<Object> getVolumeAddressList() {
		return VolumeAddressList;
	}
	/**
	 * The list reference itself is kept, so later changes the caller makes to that list show
	 * through getVolumeAddressList.
	 */
	public void setVolumeAddressList(List<Object> volumeAddressList) {
		VolumeAddressList = volumeAddressList;
	}
	
	
	
}
