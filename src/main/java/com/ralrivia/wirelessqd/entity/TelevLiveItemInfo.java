/*
 * Holds one live stream's id, name, still image, stream address and type id as String fields. Each
 * starts empty, so getters return "" rather than null until set.
 */
package com.ralrivia.wirelessqd.entity;

public class TelevLiveItemInfo {
	/**
	 * { "LiveID":"视频关联序号", "L_LiveName":"视频直播名", "L_ImageFileIdResolution":"视频静帧图",
	 * "LiveUrl":"直播关联地址", "L_TypeId":"直播分类Id" }
	 */

	private String LiveID = "";// 视频关联序号
	private String L_LiveName = "";// 视频直播名
	private String L_ImageFileIdResolution = "";// 视频静帧图
	/**
	 * Typed String, unlike the Object fields of most other entity types, so a non-string value
	 * must be converted before it is stored here.
	 */
	private String LiveUrl = "";// 直播关联地址
	private String L_TypeId = "";// 直播分类Id
	/**
	 * Not among the sample keys above; it starts as "" and changes only through setPlayLiveName,
	 * independently of L_LiveName.
	 */
	private String playLiveName="";//智能匹配播放直播名

	public String getPlayLiveName() {
		return playLiveName;
	}

	public void setPlayLiveName(String playLiveName) {
		this.playLiveName = playLiveName;
	}

	public String getLiveID() {
		return LiveID;
	}

	public void setLiveID(String liveID) {
		LiveID = liveID;
	}

	public String getL_LiveName() {
		return L_LiveName;
	}

	public void setL_LiveName(String l_LiveName) {
		L_LiveName = l_LiveName;
	}

	public String getL_ImageFileIdResolution() {
		return L_ImageFileIdResolution;
	}

	public void setL_ImageFileIdResolution(String l_ImageFileIdResolution) {
		L_ImageFileIdResolution = l_ImageFileIdResolution;
	}

	public String getLiveUrl() {
		return LiveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		LiveUrl = liveUrl;
	}

	public String getL_TypeId() {
		return L_TypeId;
	}

	public void setL_TypeId(String l_TypeId) {
		L_TypeId = l_TypeId;
	}

}
