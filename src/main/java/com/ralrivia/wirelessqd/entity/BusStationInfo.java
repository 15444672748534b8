/*
 * Groups one line name with a list of that line's bus entries in a mutable bean.
 */
package com.ralrivia.wirelessqd.entity;

import java.util.List;

/*
 *公交站台信息
 */
public class BusStationInfo
{

	private Object LineType = "";// 公交车的路线名字
	/**
	 * Null until set; getter and setter share the list reference rather than a copy.
	 */
	private List<Object> busChannel;// 公交车的信息

	public Object getLineType()
	{
		return LineType;
	}

	public void setLineType(Object lineType)
	{
		LineType = lineType;
	}

	public List<Object> getBusChannel()
	{
		return busChannel;
	}

	public void setBusChannel(List<Object> busChannel)
	{
		this.busChannel = busChannel;
	}

}
