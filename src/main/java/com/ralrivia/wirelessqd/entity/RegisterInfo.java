package com.ralrivia.wirelessqd.entity;

/**
 * Reply of RegistUserInfo: Status is "RegSuccess", "RegExistNickName" or another failure text.
 */
public class RegisterInfo {
	/**
	 * { "Status":"注册状态" }
	 */
	private Object Status = "";// 注册状态

	public Object getStatus() {
		return Status;
	}

	public void setStatus(Object status) {
		Status = status;
	}

}
