package com.ralrivia.download.adapter;

import android.content.Context;

import com.ralrivia.org.base.ArrayListAdapter;

/**
 * Base of the download list adapters. Same rows rule as ArrayListAdapter: setList copies, so
 * clearing getList() never empties the download queue that was passed in.
 */
public abstract class DownBaseAdapter<T> extends ArrayListAdapter<T> {

	public DownBaseAdapter(Context context) {
		super(context);
	}
}
