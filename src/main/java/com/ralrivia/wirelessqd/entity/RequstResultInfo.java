package com.ralrivia.wirelessqd.entity;

/**
 * Result of a submit call: { "Status":"Success", "PhotoUrl":"头像地址" }. Both fields start as "",
 * so no getter returns null until a setter is given null.
 */
public class RequstResultInfo {
	private Object Status = "";// 提交状态
	private Object PhotoUrl = "";// 头像地址

	public Object getStatus() {
		return Status;
	}

	public void setStatus(Object status) {
		Status = status;
	}

	public Object getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(Object photoUrl) {
		PhotoUrl = photoUrl;
	}
}
