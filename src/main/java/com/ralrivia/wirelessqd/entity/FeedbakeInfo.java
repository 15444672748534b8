package com.ralrivia.wirelessqd.entity;

import java.util.ArrayList;

/**
 * Wrapper of the UserFeedbackReply reply: listItem is filled from the array under the key
 * "UserFeedbackReply", one FeedbakeListInfo per feedback entry.
 */
public class FeedbakeInfo {
	private ArrayList<FeedbakeListInfo> listItem;// 反馈列表

	public ArrayList<FeedbakeListInfo> getListItem() {
		return listItem;
	}

	public void setListItem(ArrayList<FeedbakeListInfo> listItem) {
		this.listItem = listItem;
	}

}
