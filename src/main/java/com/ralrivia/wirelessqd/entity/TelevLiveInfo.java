/*
 * Groups one live channel's name and id with a list of its live items.
 */
package com.ralrivia.wirelessqd.entity;

import java.util.List;

public class TelevLiveInfo {
	/**
	 * { 
	 * "AttributionId":"视频频道关联Id",
	 * "AttributionName":"视频直播名"
	 * }
	 */
	private Object AttributionName;// 视频直播名
	private Object AttributionId;// 视频频道关联Id
	/**
	 * Uninitialised, so getLiveItem returns null until it is set. The setter stores the caller's
	 * list itself and the getter returns it, so later changes to that list show through in both
	 * directions.
	 */
	private List<Object> liveItem;

	public Object getAttributionName() {
		return AttributionName;
	}

	public void setAttributionName(Object attributionName) {
		AttributionName = attributionName;
	}

	public Object getAttributionId() {
		return AttributionId;
	}

	public void setAttributionId(Object attributionId) {
		AttributionId = attributionId;
	}

	public List<Object> getLiveItem() {
		return liveItem;
	}

	public void setLiveItem(List<Object> liveItem) {
		this.liveItem = liveItem;
	}

}
