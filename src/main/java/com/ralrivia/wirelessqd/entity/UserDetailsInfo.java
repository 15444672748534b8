/*
 * Mutable holder of one user's account fields plus a result message and status. Every field except
 * the photo name is typed Object, so callers must cast or call toString, and no setter checks its
 * value. Fields start as empty strings or as Integer 0, so getters return non-null until a setter
 * stores null.
 */
package com.ralrivia.wirelessqd.entity;

public class UserDetailsInfo {
	private Object UserId="";// 用户编号	
	private Object U_Name="";// 用户名
	private Object U_PhoneKey="";// 手机串号	
	private Object U_Password="";// 密码
	/**
	 * U_Type, U_CityID and Status start as boxed Integer 0, not text, so casting an unset value to
	 * String throws ClassCastException.
	 */
	private Object U_Type=0;// 用户类别	
	private Object U_Email="";// 电子邮箱地址	
	private Object U_Mobile="";// 手机号	
	private Object U_CityID = 0;// 手机号所在城市ID	
	private Object U_IP="";// 上次登录IP
	private Object CreateTime="";// 创建时间
	/**
	 * Any value can be stored here; the 0 and 1 meanings in the note are not enforced by the
	 * setter.
	 */
	private Object Status=0;// 状态；0-未登录；1-已登录
	/**
	 * This is the only String-typed field, so its setter accepts only text.
	 */
	private String U_PhotoUrl="";// 头像名称
	private Object U_Site="";// 用户所在位置
	private Object Msg="";// 返回结果
	private Object ReStatus="";// 返回状态

	public Object getUserId() {
		return UserId;
	}

	public void setUserId(Object userId) {
		UserId = userId;
	}

	public Object getU_Name() {
		return U_Name;
	}

	public void setU_Name(Object u_name) {
		U_Name = u_name;
	}

	public Object getU_PhoneKey() {
		return U_PhoneKey;
	}

	public void setU_PhoneKey(Object u_phoneKey) {
		U_PhoneKey = u_phoneKey;
	}

	public Object getU_Password() {
		return U_Password;
	}

	public void setU_Password(Object u_password) {
		U_Password = u_password;
	}

	public Object getU_Type() {
		return U_Type;
	}

	public void setU_Type(Object u_type) {
		U_Type = u_type;
	}

	public Object getU_Email() {
		return U_Email;
	}

	public void setU_Email(Object u_email) {
		U_Email = u_email;
	}

	public Object getU_Mobile() {
		return U_Mobile;
	}

	public void setU_Mobile(Object u_mobile) {
		U_Mobile = u_mobile;
	}

	public Object getU_CityID() {
		return U_CityID;
	}

	public void setU_CityID(Object u_cityID) {
		U_CityID = u_cityID;
	}

	public Object getU_IP() {
		return U_IP;
	}

	public void setU_IP(Object u_ip) {
		U_IP = u_ip;
	}

	public Object getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(Object createTime) {
		CreateTime = createTime;
	}

	public Object getStatus() {
		return Status;
	}

	public void setStatus(Object status) {
		Status = status;
	}

	public String getU_PhotoUrl() {
		return U_PhotoUrl;
	}

	public void setU_PhotoUrl(String u_photoUrl) {
		U_PhotoUrl = u_photoUrl;
	}

	public Object getU_Site() {
		return U_Site;
	}

	public void setU_Site(Object u_site) {
		U_Site = u_site;
	}

	public Object getMsg() {
		return Msg;
	}

	public void setMsg(Object msg) {
		Msg = msg;
	}

	public Object getReStatus() {
		return ReStatus;
	}

	public void setReStatus(Object reStatus) {
		ReStatus = reStatus;
	}
}
