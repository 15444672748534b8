package com.ralrivia.wirelessqd.adapter;

import android.content.Context;

import com.ralrivia.wirelessqd.entity.BusLineInfo;

import java.util.List;

/**
 * Suggestions of bus lines for the real-time search box, filtered by line name. Items are
 * BusLineInfo.
 */
public class BusNextBusAdapter extends BusSearchAdapter {

	public BusNextBusAdapter(Context context, List<Object> items, int resource) {
		super(context, items, resource);
	}

	@Override
	protected String getName(Object item) {
		return ((BusLineInfo) item).getBusLineName() + "";
	}

	@Override
	protected String getSecondText(Object item) {
		return "";
	}
}
