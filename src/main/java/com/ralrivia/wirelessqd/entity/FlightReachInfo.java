/*
 * Holds one arriving-flight record as a mutable bean of fourteen Object fields, all defaulting to
 * "" and exposed through pass-through getters and setters.
 */
package com.ralrivia.wirelessqd.entity;

/*
 *到达的航班查询的实体类
 */
public class FlightReachInfo
{
	private Object Id = "";// 系统id
	/**
	 * FlightInformation and FlightNumber are set independently; the sample values match, but
	 * nothing here keeps them equal.
	 */
	private Object FlightInformation = "";// 航班信息 eg:MF8307
	private Object FlightNumber = "";// 航班号 eg:MF8307
	private Object AirlineCompany = "";// 航空公司 eg:福建航空公司
	private Object DestinationStation = "";// 目的站 eg:JJ凭祥连城莱州
	/**
	 * DestinationStation and S_E_Station are distinct slots even though their samples match; read
	 * the one the caller filled.
	 */
	private Object S_E_Station = "";// 始发/目的站 eg:JJ凭祥连城莱州
	private Object Stops = "";// 停靠站 eg:天台
	private Object Model = "";// 机型 eg:10A
	/**
	 * Times are stored as set, with no parsing, so a value such as the sample 13:45 must be
	 * converted before departure and arrival can be compared.
	 */
	private Object EstimatedTimeDeparture = "";// 计划起飞eg:13:45预计
	private Object ActualTimeDeparture = "";// 实际起飞时间 eg:13:45
	private Object EstimatedTimeArrival = "";// 计划到达eg:13:45
	/**
	 * State may hold the textual or the numeric form the samples show; no mapping between them
	 * happens here, so readers must handle both.
	 */
	private Object State = "";// 状态 eg:正常/晚点 12M 等待飞机/已起飞 eg:1/2
	/**
	 * Empty "" is the expected value for most records, so readers should treat it as no terminal
	 * rather than an error.
	 */
	private Object Terminal = "";// 航站楼
								// eg:T3D(只有上海浦东机场的T3D有值得否则为空);TMN(屯门码头)
								// 其中TMN只有在目的站屯门码头的时候才会有值
	private Object Time = "";// 航班时间 只在屯门码头有值 eg:8:15起飞

	public Object getId()
	{
		return Id;
	}

	public void setId(Object id)
	{
		Id = id;
	}

	public Object getFlightInformation()
	{
		return FlightInformation;
	}

	public void setFlightInformation(Object flightInformation)
	{
		FlightInformation = flightInformation;
	}

	public Object getFlightNumber()
	{
		return FlightNumber;
	}

	public void setFlightNumber(Object flightNumber)
	{
		FlightNumber = flightNumber;
	}

	public Object getAirlineCompany()
	{
		return AirlineCompany;
	}

	public void setAirlineCompany(Object airlineCompany)
	{
		AirlineCompany = airlineCompany;
	}

	public Object getDestinationStation()
	{
		return DestinationStation;
	}

	public void setDestinationStation(Object destinationStation)
	{
		DestinationStation = destinationStation;
	}

	public Object getS_E_Station()
	{
		return S_E_Station;
	}

	public void setS_E_Station(Object s_E_Station)
	{
		S_E_Station = s_E_Station;
	}

	public Object getStops()
	{
		return Stops;
	}

	public void setStops(Object stops)
	{
		Stops = stops;
	}

	public Object getModel()
	{
		return Model;
	}

	public void setModel(Object model)
	{
		Model = model;
	}

	public Object getEstimatedTimeDeparture()
	{
		return EstimatedTimeDeparture;
	}

	public void setEstimatedTimeDeparture(Object estimatedTimeDeparture)
	{
		EstimatedTimeDeparture = estimatedTimeDeparture;
	}

	public Object getActualTimeDeparture()
	{
		return ActualTimeDeparture;
	}

	public void setActualTimeDeparture(Object actualTimeDeparture)
	{
		ActualTimeDeparture = actualTimeDeparture;
	}

	public Object getEstimatedTimeArrival()
	{
		return EstimatedTimeArrival;
	}

	public void setEstimatedTimeArrival(Object estimatedTimeArrival)
	{
		EstimatedTimeArrival = estimatedTimeArrival;
	}

	public Object getState()
	{
		return State;
	}

	public void setState(Object state)
	{
		State = state;
	}

	public Object getTerminal()
	{
		return Terminal;
	}

	public void setTerminal(Object terminal)
	{
		Terminal = terminal;
	}

	public Object getTime()
	{
		return Time;
	}

	public void setTime(Object time)
	{
		Time = time;
	}

}
