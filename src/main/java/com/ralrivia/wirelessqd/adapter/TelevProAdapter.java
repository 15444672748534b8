/*
 * Shows a TV program schedule, one TelevProgramInfo per row, with a start time and a program name.
 * Rows whose status parses to 1 are drawn in red, and every other status uses brown time text and
 * grey name text. Rows come from the base ArrayListAdapter's mList.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.TelevProgramInfo;

import net.ralrivia.kzs.activity.R;

public class TelevProAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater = null;
	private static final String Tag = "TelevProAdapter";
	private boolean DEBUG = false;

	public TelevProAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_televpro_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtProTime = (TextView) convertView.findViewById(R.id.txtProTime);
			viewHolder.txtProTitle = (TextView) convertView.findViewById(R.id.txtProTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TelevProgramInfo info = (TelevProgramInfo) mList.get(position);
		// Keeps only the second space-separated token of the start time, so "part1 part2" shows
		// "part2"; a value with no space throws ArrayIndexOutOfBoundsException.
		viewHolder.txtProTime.setText((info.getLP_ShowStartTime() + "").split(" ")[1]);
		String s = "";
		// A null name gives an empty title instead of the text "null".
		if (info.getLP_ProgName() == null) {
			s = s + "";
		} else {
			s = s + info.getLP_ProgName();
		}
		viewHolder.txtProTitle.setText(s);
		if (DEBUG) {
			Log.d(Tag, "设置名称：" + viewHolder.txtProTitle.getText().toString());
		}
		// The status is parsed from its text form; a null status becomes "null" and, like any
		// non-numeric value, throws NumberFormatException.
		int showType = Integer.valueOf("" + info.getStatus());
		// Both branches set both colors, so a recycled row never keeps the highlight from the item
		// it showed before.
		if (showType == 1) {
			viewHolder.txtProTime.setTextColor(Color.parseColor("#e41616"));
			viewHolder.txtProTitle.setTextColor(Color.parseColor("#e41616"));
		} else {
			viewHolder.txtProTime.setTextColor(Color.parseColor("#936639"));
			viewHolder.txtProTitle.setTextColor(Color.parseColor("#FF888888"));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txtProTime, txtProTitle;
	}

}
