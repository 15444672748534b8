/*
 * Carries six untyped film values and implements Serializable, so instances can pass through Java
 * object serialization. Serialization only succeeds if each value stored in the Object fields is
 * itself serializable at runtime.
 */
package com.ralrivia.wirelessqd.entity;

import java.io.Serializable;

/***
 * "Id":"影视序号",
 "FilmName":"影视名称", 
 "FilmLogo":"播放标识",
 "FileAddress":"影视来源地址",
 "FilePhoto":"首图路径",
 "FilmTime":"播放时长（分钟）"
 * ***/
public class MoviedomInfo implements Serializable{

	private Object Id;// 影视编号
	private Object FilmName;// 影视名称
	private Object FilmLogo;// 播放标识
	private Object FileAddress;// 影视来源地址
	private Object FilePhoto;// 首图
	/**
	 * Has no initialiser, so getFilmTime returns null until it is set. The Object type accepts any
	 * value, including one that would make serialization throw NotSerializableException.
	 */
	private Object FilmTime;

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

	public Object getFileAddress() {
		return FileAddress;
	}

	public void setFileAddress(Object fileAddress) {
		FileAddress = fileAddress;
	}

	public Object getFilePhoto() {
		return FilePhoto;
	}

	public void setFilePhoto(Object filePhoto) {
		FilePhoto = filePhoto;
	}

	public Object getFilmTime() {
		return FilmTime;
	}

	public void setFilmTime(Object filmTime) {
		FilmTime = filmTime;
	}

}
