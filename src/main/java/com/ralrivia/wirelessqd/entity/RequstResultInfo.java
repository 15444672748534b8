package com.ralrivia.wirelessqd.entity;

/**
 * Reply of a write request (UserPhoto, BrokeTheNews, TopandStepOn). Callers compare Status with
 * "Success"; UserPhoto also gives the new PhotoUrl.
 */
public class RequstResultInfo {
	/**
	 * { "Status":"Success", "PhotoUrl":"头像地址", "Msg":"提示语" }
	 */
	private Object Status = "";// 返回状态
	private Object PhotoUrl = "";// 头像地址
	private Object Msg = "";// 提示语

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

	public Object getMsg() {
		return Msg;
	}

	public void setMsg(Object msg) {
		Msg = msg;
	}

}
