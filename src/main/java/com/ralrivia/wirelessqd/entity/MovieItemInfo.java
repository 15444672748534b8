/*
 * Holds one film shown at a cinema, with its ids, descriptive fields and a list of extra items, as
 * a mutable bean with pass-through accessors.
 */
package com.ralrivia.wirelessqd.entity;

import java.util.ArrayList;

/*
 *影城电影信息实体
 */
public class MovieItemInfo
{
	private Object Id = "";// 电影ID
	private Object CinemaId = "";// 影城ID
	private Object MovieName = "";// 电影名
	private Object MovieTypimg = "";// 电影图
	private Object MoviePlot = "";// 电影介绍
	/**
	 * Stored as given; nothing here checks that the address uses the rtsp scheme.
	 */
	private Object MoviePath = "";// 预告片地址 rtsp开头的视频流
	private Object MovieType = "";// 电影类型
	/**
	 * Declared as ArrayList rather than List, so setItemList only accepts that class; it is null
	 * until set, and the getter returns the stored list itself, so edits by a caller change this
	 * object's list.
	 */
	private ArrayList<Object> itemList;

	public Object getId()
	{
		return Id;
	}

	public void setId(Object id)
	{
		Id = id;
	}

	public Object getCinemaId()
	{
		return CinemaId;
	}

	public void setCinemaId(Object cinemaId)
	{
		CinemaId = cinemaId;
	}

	public Object getMovieName()
	{
		return MovieName;
	}

	public void setMovieName(Object movieName)
	{
		MovieName = movieName;
	}

	public Object getMovieTypimg()
	{
		return MovieTypimg;
	}

	public void setMovieTypimg(Object movieTypimg)
	{
		MovieTypimg = movieTypimg;
	}

	public Object getMoviePlot()
	{
		return MoviePlot;
	}

	public void setMoviePlot(Object moviePlot)
	{
		MoviePlot = moviePlot;
	}

	public Object getMoviePath()
	{
		return MoviePath;
	}

	public void setMoviePath(Object moviePath)
	{
		MoviePath = moviePath;
	}

	public Object getMovieType()
	{
		return MovieType;
	}

	public void setMovieType(Object movieType)
	{
		MovieType = movieType;
	}

	public ArrayList<Object> getItemList()
	{
		return itemList;
	}

	public void setItemList(ArrayList<Object> itemList)
	{
		this.itemList = itemList;
	}

}
