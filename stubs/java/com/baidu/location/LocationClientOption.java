/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which can't be had: the request
 * options. The stand-in device has a single fixed position, so they only are kept.
 */
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private int priority;
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
