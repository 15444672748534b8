/*
 * Holds a film id with its showtimes and prices as a mutable bean; both are single Object values
 * defaulting to "", not collections.
 */
package com.ralrivia.wirelessqd.entity;

public class MovieItemMoreInfo {

	private Object ID="";//电影ID
	private Object timeList="";//电影放映时间
	private Object moneyList="";//票价

	public Object getID() {
		return ID;
	}

	public void setID(Object iD) {
		ID = iD;
	}

	public Object getTimeList() {
		return timeList;
	}

	public void setTimeList(Object timeList) {
		this.timeList = timeList;
	}

	public Object getMoneyList() {
		return moneyList;
	}

	public void setMoneyList(Object moneyList) {
		this.moneyList = moneyList;
	}

	

	
	
}
