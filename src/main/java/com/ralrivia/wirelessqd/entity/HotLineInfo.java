/*
 * Holds one hotline entry plus a list of popular numbers as a mutable bean with pass-through
 * accessors.
 */
package com.ralrivia.wirelessqd.entity;

import java.util.List;

/*
 *热线信息
 */
public class HotLineInfo {

	private Object PhoneID;// 热线ID
	private Object P_CName;// 处理机关
	private Object P_Phone;// 电话
	/**
	 * Untyped Object with no range check here; matching the 3/4/5 codes depends on the stored
	 * type, so "3" and Integer 3 differ under equals.
	 */
	private Object P_Level;//等级 3/4/5:热门电话
	private List<Object> levelList;//热门电话

	public Object getPhoneID() {
		return PhoneID;
	}

	public void setPhoneID(Object phoneID) {
		PhoneID = phoneID;
	}

	public Object getP_CName() {
		return P_CName;
	}

	public void setP_CName(Object pCName) {
		P_CName = pCName;
	}

	public Object getP_Phone() {
		return P_Phone;
	}

	public void setP_Phone(Object pPhone) {
		P_Phone = pPhone;
	}

	public Object getP_Level() {
		return P_Level;
	}

	public void setP_Level(Object pLevel) {
		P_Level = pLevel;
	}

	public List<Object> getLevelList() {
		return levelList;
	}

	public void setLevelList(List<Object> levelList) {
		this.levelList = levelList;
	}
	
	

}
