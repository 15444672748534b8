/*
 * Carries the reply to a submission: a status, a message, a comment id and a result, each
 * defaulting to an empty string.
 */
package com.ralrivia.wirelessqd.entity;

public class SubmitResultInfo {
	/**
	 * Not among the keys in the sample below; it stays "" unless setStatus changes it.
	 */
	private Object status = "";//提交状态
	/**
	 * { "Msg":"提示语", "DiscussId":"评论ID", "Result":"登录结果" }
	 */
	private Object Msg = "";// 提示语
	private Object DiscussId = "";// 评论ID
	private Object Result = "";// 登录结果

	public Object getStatus() {
		return status;
	}

	public void setStatus(Object status) {
		this.status = status;
	}

	public Object getDiscussId() {
		return DiscussId;
	}

	public void setDiscussId(Object discussId) {
		DiscussId = discussId;
	}

	public Object getMsg() {
		return Msg;
	}

	public void setMsg(Object msg) {
		Msg = msg;
	}

	public Object getResult() {
		return Result;
	}

	public void setResult(Object result) {
		Result = result;
	}

}
