/*
 * Holds FTP connection settings (host, port, account, password) as a mutable bean with
 * pass-through accessors.
 */
package com.ralrivia.wirelessqd.entity;

public class FtpInfo {

	/**
	 * No field has an initializer, so each is null until set; the port is an Object and must be
	 * converted to a number before use as a port.
	 */
	private Object FtpIP;// ftpIP
	private Object FtpPort;// port
	private Object FtpUserName;//帐号
	private Object FtpPassWord;// password

	public Object getFtpIP() {
		return FtpIP;
	}

	public void setFtpIP(Object ftpIP) {
		FtpIP = ftpIP;
	}

	public Object getFtpPort() {
		return FtpPort;
	}

	public void setFtpPort(Object ftpPort) {
		FtpPort = ftpPort;
	}

	public Object getFtpUserName() {
		return FtpUserName;
	}

	public void setFtpUserName(Object ftpUserName) {
		FtpUserName = ftpUserName;
	}

	public Object getFtpPassWord() {
		return FtpPassWord;
	}

	public void setFtpPassWord(Object ftpPassWord) {
		FtpPassWord = ftpPassWord;
	}

}
