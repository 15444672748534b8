package com.ralrivia.org.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the spinner adapters: items come from mList, getView and getDropDownView are left to
 * the subclass.
 */
public abstract class SpinnerBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> mList = new ArrayList<T>();

	public SpinnerBaseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces the items and refreshes the spinner.
	 */
	public void setmList(List<T> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
