/*
 * Turns each station of a line into a busrealinfo_list_item row. Rows are reused through a
 * ViewHolder stored in the view's tag, and items are read straight from the inherited mList.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.BusStaticChild;

import net.ralrivia.kzs.activity.R;

/**
 * Rows of the stations of one line in one direction. Every item must be a BusStaticChild; the
 * first and last stations (BusStopsType 1 and 2) get their own marker.
 */
public class BusRealInfoAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public BusRealInfoAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.busrealinfo_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivItemIcon = (ImageView) convertView
					.findViewById(R.id.ivItemIcon);
			viewHolder.txtStopName = (TextView) convertView
					.findViewById(R.id.txtStopName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// position must index mList. Any item that is not a BusStaticChild throws
		// ClassCastException.
		BusStaticChild info = (BusStaticChild) mList.get(position);

		// The type is compared as text, so a number 1 and a string "1" both become "1". For
		// example, type 2 gets bus_txt_icon, while type 3 or a null type (text "null") gets
		// bus_arrows_to.
		String type = info.getBusStopsType() + "";
		viewHolder.ivItemIcon.setImageResource(type.equals("1")
				|| type.equals("2") ? R.drawable.bus_txt_icon
				: R.drawable.bus_arrows_to);
		viewHolder.txtStopName.setText(info.getBusStopsName() + "");
		return convertView;
	}

	static class ViewHolder {
		ImageView ivItemIcon;
		TextView txtStopName;
	}
}
