/*
 * Carries one announcement with its id, title text and departure station. Each field defaults to
 * an empty string, so a getter returns "" until its setter stores another value.
 */
package com.ralrivia.wirelessqd.entity;

public class TrainGuideInfo {
	/**
	 * { "AnnouncementId":"公告ID", "AnnouncementTitle":"公告", "Address":"出发站" }
	 */
	private Object AnnouncementId = "";// 公告ID
	private Object AnnouncementTitle = "";// 公告
	private Object Address = "";// 出发站

	public Object getAnnouncementId() {
		return AnnouncementId;
	}

	public void setAnnouncementId(Object announcementId) {
		AnnouncementId = announcementId;
	}

	public Object getAnnouncementTitle() {
		return AnnouncementTitle;
	}

	public void setAnnouncementTitle(Object announcementTitle) {
		AnnouncementTitle = announcementTitle;
	}

	public Object getAddress() {
		return Address;
	}

	public void setAddress(Object address) {
		Address = address;
	}

}
