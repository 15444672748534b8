package com.ralrivia.wirelessqd.entity;

/**
 * One contact row of the train screen: title, phone number or e-mail address, and 1 for a phone
 * number (any other value for an e-mail address).
 */
public class TrainContactInfo {
	private String title = "";// 名称
	private String phoneNum = "";// 电话或邮箱
	private int iconType;// 1:电话 0:邮箱

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getIconType() {
		return iconType;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
}
