/*
 * Groups the counters for one requested item as untyped values: clicks, comments, downloads, up
 * and down votes, score and shares. Every field starts as an empty string, so a getter returns ""
 * rather than null until its setter stores another value.
 */
package com.ralrivia.wirelessqd.entity;

public class NewsCommentInfo {
	/**
	 * { "RequestId":"请求ID", "TotalClick":"点击量", "TotalComm":"评论总数",
	 * "TotalDownload":"下载数", "TotalFav":"顶数", "TotalScore": "总积分",
	 * "TotalShare":"分享数", "TotalStepOn":"踩数" }
	 */
	private Object RequestId = "";// 请求ID
	/**
	 * Because of the empty-string defaults, an unset counter reads as "" rather than 0. Parse each
	 * counter with a fallback before summing or comparing counts.
	 */
	private Object TotalClick = "";// 点击量
	private Object TotalComm = "";// 评论总数
	private Object TotalDownload = "";// 下载数
	private Object TotalFav = "";// 顶数
	/**
	 * Kept as its own value; nothing in this class derives the score from the other counters.
	 */
	private Object TotalScore = "";// 总积分
	private Object TotalShare = "";// 分享数
	private Object TotalStepOn = "";// 踩数

	public Object getRequestId() {
		return RequestId;
	}

	public void setRequestId(Object requestId) {
		RequestId = requestId;
	}

	public Object getTotalClick() {
		return TotalClick;
	}

	public void setTotalClick(Object totalClick) {
		TotalClick = totalClick;
	}

	public Object getTotalComm() {
		return TotalComm;
	}

	public void setTotalComm(Object totalComm) {
		TotalComm = totalComm;
	}

	public Object getTotalDownload() {
		return TotalDownload;
	}

	public void setTotalDownload(Object totalDownload) {
		TotalDownload = totalDownload;
	}

	public Object getTotalFav() {
		return TotalFav;
	}

	public void setTotalFav(Object totalFav) {
		TotalFav = totalFav;
	}

	public Object getTotalScore() {
		return TotalScore;
	}

	public void setTotalScore(Object totalScore) {
		TotalScore = totalScore;
	}

	public Object getTotalShare() {
		return TotalShare;
	}

	public void setTotalShare(Object totalShare) {
		TotalShare = totalShare;
	}

	public Object getTotalStepOn() {
		return TotalStepOn;
	}

	public void setTotalStepOn(Object totalStepOn) {
		TotalStepOn = totalStepOn;
	}

}
