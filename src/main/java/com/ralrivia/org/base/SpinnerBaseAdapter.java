package com.ralrivia.org.base;

import android.content.Context;

import java.util.List;

/**
 * Base of the spinner adapters: items come from mList, getView and getDropDownView are left to
 * the subclass.
 */
public abstract class SpinnerBaseAdapter<T> extends ArrayListAdapter<T> {

	public SpinnerBaseAdapter(Context context) {
		super(context);
	}

	/**
	 * Replaces the items and refreshes the spinner.
	 */
	public void setmList(List<T> list) {
		mList.clear();
		setList(list, true);
	}
}
