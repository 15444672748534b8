/*
 * Plain holder for one episode of a video: the owning video and volume IDs, counters, title and
 * remarks, and a file ID plus a URL for each of three resolutions. Every field is typed Object and
 * has a matching getter and setter that store or return the reference unchanged. Nothing checks or
 * converts the values, so callers cast them and must cope with null for any field never set.
 */
package com.ralrivia.download.entity;

/**
 * 视频分集内容信息实体
 */
public class VideoItemInfo {
	/**
	 * 视频集id
	 */
	private Object VolumeId;
	/**
	 * 视频id
	 */
	private Object VideoId;
	/**
	 * 视频图片id
	 */
	private Object Img_FileId;
	/**
	 * 中分辨率文件id
	 */
	private Object CapeFileId;
	/**
	 * 低分辨率文件id
	 */
	private Object LowFileId;
	/**
	 * 置顶数
	 */
	private Object TotalTop;
	/**
	 * 踩的数量
	 */
	private Object TotalStepOn;
	/**
	 * 评论数
	 */
	private Object TotalComm;
	/**
	 * 分集标题
	 */
	private Object VA_Title;
	/**
	 * 高分辨率文件id
	 */
	private Object HighFileId;
	/**
	 * 分集内容描述
	 */
	private Object VA_Remarks;
	/**
	 * 视频图片地址
	 */
	private Object VA_ImgFileUrl;
	/**
	 * 中分辨率文件地址
	 */
	private Object VA_FileUrlCape;
	/**
	 * 低分辨率文件地址
	 */
	private Object VA_FileUrlLow;
	/**
	 * 高分辨率地址
	 */
	private Object VA_FileUrlHigh;
	/**
	 * 分集时长
	 */
	private Object VA_PlayTim;
	/**
	 * 播放时间
	 */
	private Object PlayTime;
	
	public Object getVolumeId() {
		return VolumeId;
	}
	public void setVolumeId(Object volumeId) {
		VolumeId = volumeId;
	}
	public Object getVideoId() {
		return VideoId;
	}
	public void setVideoId(Object videoId) {
		VideoId = videoId;
	}
	public Object getImg_FileId() {
		return Img_FileId;
	}
	public void setImg_FileId(Object img_FileId) {
		Img_FileId = img_FileId;
	}
	/**
	 * The existing field comments pair the resolution IDs with the URLs: CapeFileId goes with
	 * VA_FileUrlCape, LowFileId with VA_FileUrlLow, and HighFileId with VA_FileUrlHigh. Keep these
	 * pairs in step when filling the object.
	 */
	public Object getCapeFileId() {
		return CapeFileId;
	}
	public void setCapeFileId(Object capeFileId) {
		CapeFileId = capeFileId;
	}
	public Object getLowFileId() {
		return LowFileId;
	}
	public void setLowFileId(Object lowFileId) {
		LowFileId = lowFileId;
	}
	public Object getTotalTop() {
		return TotalTop;
	}
	public void setTotalTop(Object totalTop) {
		TotalTop = totalTop;
	}
	public Object getTotalStepOn() {
		return TotalStepOn;
	}
	public void setTotalStepOn(Object totalStepOn) {
		TotalStepOn = totalStepOn;
	}
	public Object getTotalComm() {
		return TotalComm;
	}
	public void setTotalComm(Object totalComm) {
		TotalComm = totalComm;
	}
	public Object getVA_Title() {
		return VA_Title;
	}
	public void setVA_Title(Object vA_Title) {
		VA_Title = vA_Title;
	}
	public Object getHighFileId() {
		return HighFileId;
	}
	public void setHighFileId(Object highFileId) {
		HighFileId = highFileId;
	}
	public Object getVA_Remarks() {
		return VA_Remarks;
	}
	public void setVA_Remarks(Object vA_Remarks) {
		VA_Remarks = vA_Remarks;
	}
	/**
	 * Img_FileId and VA_ImgFileUrl hold the image's ID and its address as two separate fields.
	 * Setting one does not fill in the other.
	 */
	public Object getVA_ImgFileUrl() {
		return VA_ImgFileUrl;
	}
	public void setVA_ImgFileUrl(Object vA_ImgFileUrl) {
		VA_ImgFileUrl = vA_ImgFileUrl;
	}
	public Object getVA_FileUrlCape() {
		return VA_FileUrlCape;
	}
	public void setVA_FileUrlCape(Object vA_FileUrlCape) {
		VA_FileUrlCape = vA_FileUrlCape;
	}
	public Object getVA_FileUrlLow() {
		return VA_FileUrlLow;
	}
	public void setVA_FileUrlLow(Object vA_FileUrlLow) {
		VA_FileUrlLow = vA_FileUrlLow;
	}
	public Object getVA_FileUrlHigh() {
		return VA_FileUrlHigh;
	}
	public void setVA_FileUrlHigh(Object vA_FileUrlHigh) {
		VA_FileUrlHigh = vA_FileUrlHigh;
	}
	/**
	 * VA_PlayTim (episode length) and PlayTime (play time) are separate fields with separate
	 * accessors. Neither is derived from the other.
	 */
	public Object getVA_PlayTim() {
		return VA_PlayTim;
	}
	public void setVA_PlayTim(Object vA_PlayTim) {
		VA_PlayTim = vA_PlayTim;
	}
	public Object getPlayTime() {
		return PlayTime;
	}
	public void setPlayTime(Object playTime) {
		PlayTime = playTime;
	}
	
	
}
