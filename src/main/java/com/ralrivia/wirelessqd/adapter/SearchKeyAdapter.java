/*
 * Fills a grid of search keywords, one TextView per SearchKeyInfo, showing its title or an empty
 * string when the title is null. Rows come from the base ArrayListAdapter's mList and are recycled
 * through a ViewHolder.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.SearchKeyInfo;

import net.ralrivia.kzs.activity.R;

public class SearchKeyAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater = null;

	public SearchKeyAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with no parent, so layout parameters on the item layout's root are not
			// resolved against the grid.
			convertView = inflater.inflate(R.layout.item_search_griditem, null);
			viewHolder = new ViewHolder();
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtsearchTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SearchKeyInfo info = (SearchKeyInfo) mList.get(position);
		// The null check keeps a missing title blank, where plain concatenation would print
		// "null".
		String s = "";
		if (info.getTitle() == null) {
			s = s + "";
		} else {
			s = s + info.getTitle();
		}
		viewHolder.txtTitle.setText(s);
		return convertView;
	}

	static class ViewHolder {
		TextView txtTitle;
	}
}
