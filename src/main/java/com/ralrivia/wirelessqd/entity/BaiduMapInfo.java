/*
 * Plain holder for one nearby-search result, keeping name, phone number and address as strings.
 * All three stay null until set.
 */
package com.ralrivia.wirelessqd.entity;

/*
 *地图周边搜索结果信息
 */
public class BaiduMapInfo {

	private String dataName;// 名称
	private String phoneNum;// 电话
	private String address;// 地址

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
