/*
 * Holds one film entry as six untyped values whose names mirror the keys in the JSON sample below.
 * No field is initialised, so every getter returns null until its setter runs.
 */
package com.ralrivia.wirelessqd.entity;

public class MovieTitleInfo {
	/**
	 * { "Id":"影视编号", "FilmName":"影视名称 ", "FilmLogo":"播放标识",
	 * "FilePhoto":"首图路径", "FilmTime":"播放时长（分钟）", "FileAddress":"影视来源地址" }
	 */
	private Object Id;// 影视编号
	private Object FilmName;// 影视名称
	private Object FilmLogo;// 播放标识
	private Object FilePhoto;// 首图路径
	private Object FileAddress;// 影视来源地址
	/**
	 * Typed as Object, so callers must check or convert the value's runtime type before treating
	 * this minute count as a number.
	 */
	private Object FilmTime;//播放时长（分钟）

	public Object getId() {
		return Id;
	}

	public void setId(Object id) {
		Id = id;
	}

	public Object getFilmName() {
		return FilmName;
	}

	public void setFilmName(Object filmName) {
		FilmName = filmName;
	}

	public Object getFilmLogo() {
		return FilmLogo;
	}

	public void setFilmLogo(Object filmLogo) {
		FilmLogo = filmLogo;
	}

	public Object getFilePhoto() {
		return FilePhoto;
	}

	public void setFilePhoto(Object filePhoto) {
		FilePhoto = filePhoto;
	}

	public Object getFileAddress() {
		return FileAddress;
	}

	public void setFileAddress(Object fileAddress) {
		FileAddress = fileAddress;
	}

	public Object getFilmTime() {
		return FilmTime;
	}

	public void setFilmTime(Object filmTime) {
		FilmTime = filmTime;
	}

}
