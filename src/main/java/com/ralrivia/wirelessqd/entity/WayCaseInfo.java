/*
 * Carries one live item's id, name, image address, description and play name as untyped Object
 * values, plus a String index used for ordering. All fields start null and are set only through
 * plain setters.
 */
package com.ralrivia.wirelessqd.entity;

/**
 * 路况信息实体
 * 
 * 
 * 
 */
public class WayCaseInfo {
	private Object LiveId;// 实霸主键编号
	private Object LiveName;// 实霸名称
	private Object LiveImgUrl;// 实霸图片
	private Object LiveInfo;// 实霸描述
	private Object LivePlayName;// 实霸ID
	/**
	 * The index is kept as text, so a plain String sort orders "10" before "9" unless the caller
	 * parses it; this class does no sorting itself.
	 */
	private String indexId;// 就是数据库索引，用来做排序使用

	public String getIndexId() {
		return indexId;
	}

	public void setIndexId(String indexId) {
		this.indexId = indexId;
	}

	public Object getLiveId() {
		return LiveId;
	}

	public void setLiveId(Object liveId) {
		LiveId = liveId;
	}

	public Object getLiveName() {
		return LiveName;
	}

	public void setLiveName(Object liveName) {
		LiveName = liveName;
	}

	public Object getLiveImgUrl() {
		return LiveImgUrl;
	}

	public void setLiveImgUrl(Object liveImgUrl) {
		LiveImgUrl = liveImgUrl;
	}

	public Object getLiveInfo() {
		return LiveInfo;
	}

	public void setLiveInfo(Object liveInfo) {
		LiveInfo = liveInfo;
	}

	public Object getLivePlayName() {
		return LivePlayName;
	}

	public void setLivePlayName(Object livePlayName) {
		LivePlayName = livePlayName;
	}
}
