package com.ralrivia.org.comparator;

import com.ralrivia.wirelessqd.entity.GasStationInfo;

import java.util.Comparator;

/**
 * Orders gas stations by distance, parsed as a double from the string form of getDistance. Sort
 * type 1 (the default) puts nearer stations first, and any other value puts farther ones first.
 */
public class GasComparator implements Comparator<GasStationInfo> {
	private int sortTag = 1;

	public void setSortType(int sType) {
		sortTag = sType;
	}

	/*
	 * int compare(Object o1, Object o2) 返回一个基本类型的整型， 返回负数表示：o1 小于o2，
	 * 返回0 表示：o1和o2相等， 返回正数表示：o1大于o2。
	 */
	@Override
	public int compare(GasStationInfo object1, GasStationInfo object2) {
		// A distance that is not numeric, including null (which becomes "null"), makes
		// Double.valueOf throw NumberFormatException out of the sort.
		double disA = Double.valueOf("" + object1.getDistance());
		double disB = Double.valueOf("" + object2.getDistance());
		int flag;
		if (this.sortTag == 1) {
			flag = disA > disB ? 1 : (disA == disB ? 0 : -1);

		} else {
			flag = disA > disB ? -1 : (disA == disB ? 0 : 1);
		}
		return flag;

	}
}
