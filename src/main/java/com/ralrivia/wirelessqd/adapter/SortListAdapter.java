package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrivia.wirelessqd.entity.IndexMainEntity;

import net.ralrivia.kzs.activity.R;

import java.util.ArrayList;

/**
 * Rows of the home tiles on the sort screen: the tile title and a drag handle. DragListView
 * reorders the items through remove/insert.
 */
public class SortListAdapter extends ArrayAdapter<IndexMainEntity> {

	private LayoutInflater inflater;

	public SortListAdapter(Context context, int textViewResourceId, ArrayList<IndexMainEntity> list) {
		super(context, textViewResourceId, list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sortlist_item, parent, false);
		}
		TextView txtListName = (TextView) convertView.findViewById(R.id.txtListName);
		txtListName.setText("" + getItem(position).getA_Title());
		return convertView;
	}
}
