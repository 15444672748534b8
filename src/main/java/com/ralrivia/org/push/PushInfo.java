/*
 * A plain holder for the fields of one push message. Every field is text and is stored and
 * returned exactly as it was set.
 */
package com.ralrivia.org.push;

/**
 * One push message as PushHandler reads it from the poll answer.
 */
public class PushInfo {

	private String content;// 消息内容
	private String progid;// 消息id，也是通知id
	private String hasprog;
	private String categoryType;// new 新闻，video 视频
	private String newsAddress;// 新闻地址
	/**
	 * The only field whose name starts with a capital letter. The parameter's name differs from it
	 * only in case, so the setter assigns it without this.
	 */
	private String TotalComm;// 评论数

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getProgid() {
		return progid;
	}

	public void setProgid(String progid) {
		this.progid = progid;
	}

	public String getHasprog() {
		return hasprog;
	}

	public void setHasprog(String hasprog) {
		this.hasprog = hasprog;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public String getNewsAddress() {
		return newsAddress;
	}

	public void setNewsAddress(String newsAddress) {
		this.newsAddress = newsAddress;
	}

	public String getTotalComm() {
		return TotalComm;
	}

	public void setTotalComm(String totalComm) {
		TotalComm = totalComm;
	}
}
