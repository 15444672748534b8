/*
 * Holds one departing-flight record as a mutable bean of thirteen Object fields, each defaulting
 * to "" and exposed through a getter and setter that pass values through unchanged.
 */
package com.ralrivia.wirelessqd.entity;

/*
 * 始发的起飞航班查询的实体类
 */
public class FlightAirsInfo
{
	/**
	 * Field names are used as written; accessor names follow them with the first letter
	 * capitalized, e.g. hbh maps to getHbh and setHbh.
	 */
	private Object hbh = "";// 航班号
	private Object jx = "";// 机型
	/**
	 * Planned, actual and expected times are separate fields; nothing here derives one from
	 * another or checks their order.
	 */
	private Object jhddsj = "";// 计划到达时间
	private Object sjddsj = "";// 实际到达时间
	private Object jhqfsj = "";// 计划起飞时间
	private Object sjqfsj = "";// 实际起飞时间
	private Object yjddsj = "";// 预计到达时间
	private Object jtz = "";// 机停站
	/**
	 * Stored as given, with no fixed set of values enforced here.
	 */
	private Object zt = "";// 状态
	private Object hkgs = "";// 航空公司
	private Object mdz = "";// 目的站
	private Object hzl = "";// 货租率
	private Object sfz = "";// 始发站

	public Object getHbh()
	{
		return hbh;
	}

	public void setHbh(Object hbh)
	{
		this.hbh = hbh;
	}

	public Object getJx()
	{
		return jx;
	}

	public void setJx(Object jx)
	{
		this.jx = jx;
	}

	public Object getJhddsj()
	{
		return jhddsj;
	}

	public void setJhddsj(Object jhddsj)
	{
		this.jhddsj = jhddsj;
	}

	public Object getSjddsj()
	{
		return sjddsj;
	}

	public void setSjddsj(Object sjddsj)
	{
		this.sjddsj = sjddsj;
	}

	public Object getJhqfsj()
	{
		return jhqfsj;
	}

	public void setJhqfsj(Object jhqfsj)
	{
		this.jhqfsj = jhqfsj;
	}

	public Object getSjqfsj()
	{
		return sjqfsj;
	}

	public void setSjqfsj(Object sjqfsj)
	{
		this.sjqfsj = sjqfsj;
	}

	public Object getYjddsj()
	{
		return yjddsj;
	}

	public void setYjddsj(Object yjddsj)
	{
		this.yjddsj = yjddsj;
	}

	public Object getJtz()
	{
		return jtz;
	}

	public void setJtz(Object jtz)
	{
		this.jtz = jtz;
	}

	public Object getZt()
	{
		return zt;
	}

	public void setZt(Object zt)
	{
		this.zt = zt;
	}

	public Object getHkgs()
	{
		return hkgs;
	}

	public void setHkgs(Object hkgs)
	{
		this.hkgs = hkgs;
	}

	public Object getMdz()
	{
		return mdz;
	}

	public void setMdz(Object mdz)
	{
		this.mdz = mdz;
	}

	public Object getHzl()
	{
		return hzl;
	}

	public void setHzl(Object hzl)
	{
		this.hzl = hzl;
	}

	public Object getSfz()
	{
		return sfz;
	}

	public void setSfz(Object sfz)
	{
		this.sfz = sfz;
	}

}
