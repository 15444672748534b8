package com.ralrivia.download.entity;

/**
 * 视频分集分页信息
 * One page of the episode list: items from startSize up to endSize (exclusive), labelled by
 * pageTitle such as "1-12".
 */
public class VideoPageInfo {
	private int startSize;// 开始位置
	private int endSize;// 结束位置
	private String pageTitle;// 分页标题

	public int getStartSize() {
		return startSize;
	}

	public void setStartSize(int startSize) {
		this.startSize = startSize;
	}

	public int getEndSize() {
		return endSize;
	}

	public void setEndSize(int endSize) {
		this.endSize = endSize;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
}
