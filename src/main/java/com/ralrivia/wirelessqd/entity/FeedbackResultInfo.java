package com.ralrivia.wirelessqd.entity;

/**
 * Reply of UserFeedback; the caller compares Status with "success", ignoring case.
 */
public class FeedbackResultInfo {
	/**
	 * { "Status":"success" }
	 */
	private Object Status = "";// 提交状态

	public Object getStatus() {
		return Status;
	}

	public void setStatus(Object status) {
		Status = status;
	}

}
