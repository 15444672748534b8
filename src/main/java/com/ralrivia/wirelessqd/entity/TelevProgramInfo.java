/*
 * Describes one scheduled programme on a live channel: its id, the live id it belongs to, name,
 * start and end times, description, replay video id, display order and status. Every field is an
 * untyped Object with no initialiser, so each getter returns null until its setter runs.
 */
package com.ralrivia.wirelessqd.entity;

/***
 * { "ProgramId":"节目Id", 
 * 	"LiveId":"节目关联直播Id", 
 *  "LP_ProgName":"节目名称",
 *   "LP_ShowStartTime":"节目播放开始时间", 
 *   "LP_ShowEndTime":"节目播放结束时间",
 *    "LP_Remarks":"节目描述", 
 *    "VideoId":"回看视频Id",
 *     "ShowOrder":"节目顺序", 
 *     "Status":"节目状态 0-可用，1-无效" }
 * 
 * ***/
public class TelevProgramInfo {
	private Object ProgramId;// 节目Id
	private Object LiveId;// 节目关联直播Id
	private Object LP_ProgName;// 节目名称
	/**
	 * Start and end times are stored as given; nothing here parses them or checks that the end
	 * comes after the start.
	 */
	private Object LP_ShowStartTime;// 节目播放开始时间
	private Object LP_ShowEndTime;// 节目播放结束时间
	private Object LP_Remarks;// 节目描述
	private Object VideoId;// 回看视频Id
	/**
	 * Also untyped, so sorting programmes by this order needs a numeric conversion first. Compared
	 * as strings, "10" sorts before "9".
	 */
	private Object ShowOrder;// 节目顺序
	private Object Status;// 节目状态 0-可用，1-无效

	public Object getProgramId() {
		return ProgramId;
	}

	public void setProgramId(Object programId) {
		ProgramId = programId;
	}

	public Object getLiveId() {
		return LiveId;
	}

	public void setLiveId(Object liveId) {
		LiveId = liveId;
	}

	public Object getLP_ProgName() {
		return LP_ProgName;
	}

	public void setLP_ProgName(Object lP_ProgName) {
		LP_ProgName = lP_ProgName;
	}

	public Object getLP_ShowStartTime() {
		return LP_ShowStartTime;
	}

	public void setLP_ShowStartTime(Object lP_ShowStartTime) {
		LP_ShowStartTime = lP_ShowStartTime;
	}

	public Object getLP_ShowEndTime() {
		return LP_ShowEndTime;
	}

	public void setLP_ShowEndTime(Object lP_ShowEndTime) {
		LP_ShowEndTime = lP_ShowEndTime;
	}

	public Object getLP_Remarks() {
		return LP_Remarks;
	}

	public void setLP_Remarks(Object lP_Remarks) {
		LP_Remarks = lP_Remarks;
	}

	public Object getVideoId() {
		return VideoId;
	}

	public void setVideoId(Object videoId) {
		VideoId = videoId;
	}

	public Object getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(Object showOrder) {
		ShowOrder = showOrder;
	}

	public Object getStatus() {
		return Status;
	}

	public void setStatus(Object status) {
		Status = status;
	}

}
