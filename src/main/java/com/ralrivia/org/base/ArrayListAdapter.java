package com.ralrivia.org.base;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: rows come from mList, getView is left to the subclass.
 * setList appends a copy of the given rows, so a caller may clear getList() and hand its own
 * source list back in without losing the rows.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> mList = new ArrayList<T>();

	protected ListView mListView;

	public ArrayListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Appends the rows of list (page 2 and later add to what is shown); notify refreshes the
	 * view at once.
	 */
	public void setList(List<T> list, boolean notify) {
		if (list != null) {
			mList.addAll(list);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	/**
	 * The adapter's own list, not a copy: clearing it empties the adapter.
	 */
	public List<T> getList() {
		return mList;
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void setListView(ListView listView) {
		mListView = listView;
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
