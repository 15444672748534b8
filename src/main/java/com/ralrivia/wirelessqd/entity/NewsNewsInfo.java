/*
 * Holds one news record's id, title, body, thumbnail path and comment count as untyped values,
 * each null until its setter runs.
 */
package com.ralrivia.wirelessqd.entity;

/****
 * 
 * 新闻VO
 * 
 * ***/
public class NewsNewsInfo {
	private Object NewId;// 新闻Id
	private Object N_Title;// 新闻标题
	private Object N_Remarks;// 新闻内容
	private Object N_ImgFileIdResolution;// 新闻缩略图路径
	/**
	 * Shares the TotalComm name with the other news types but not a supertype. Code that reads
	 * comment counts must handle each class on its own.
	 */
	private Object TotalComm;//新闻评论总数

	public Object getTotalComm() {
		return TotalComm;
	}
	public void setTotalComm(Object totalComm) {
		TotalComm = totalComm;
	}
	public Object getNewId() {
		return NewId;
	}
	public void setNewId(Object newId) {
		NewId = newId;
	}
	public Object getN_Title() {
		return N_Title;
	}
	public void setN_Title(Object n_Title) {
		N_Title = n_Title;
	}
	public Object getN_Remarks() {
		return N_Remarks;
	}
	public void setN_Remarks(Object n_Remarks) {
		N_Remarks = n_Remarks;
	}
	public Object getN_ImgFileIdResolution() {
		return N_ImgFileIdResolution;
	}
	public void setN_ImgFileIdResolution(Object n_ImgFileIdResolution) {
		N_ImgFileIdResolution = n_ImgFileIdResolution;
	}

}
