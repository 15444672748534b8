/*
 * Renders each guide row as a title whose background depends on its place in the list: the first
 * row gets the header drawable, the last row the footer drawable, and every other row the middle
 * drawable. A row is inflated only when no recycled view is offered; its views are then cached in
 * a ViewHolder stored as the view's tag, so a reused row is just rebound. Items from the inherited
 * list are cast to TrainGuideInfo, so the list must hold only that type.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.TrainGuideInfo;

import net.ralrivia.kzs.activity.R;

//火车指南
public class TrainGuideAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public TrainGuideAdapter(Context ctx) {
		super(ctx);
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.train_guide_list_item,
					parent, false);
			viewHolder = new ViewHolder();
		    viewHolder.layItem = (RelativeLayout)convertView.findViewById(R.id.layItem);
			viewHolder.txtItemTitle = (TextView) convertView
					.findViewById(R.id.txtItemTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		 int size = mList.size();
		final TrainGuideInfo info = (TrainGuideInfo) getItem(position);
		// With a single item, position 0 matches first, so that row gets the header drawable and
		// never the footer one.
		if (position == 0)
			viewHolder.layItem.setBackgroundResource(R.drawable.xmllsit_header_click);
		else if (position == size - 1)
			viewHolder.layItem.setBackgroundResource(R.drawable.xmllsit_footer_click);
		else
			viewHolder.layItem.setBackgroundResource(R.drawable.xmllsit_middle_click);
		
		// Prefixing with "" turns a null title into the text "null" instead of throwing.
		viewHolder.txtItemTitle.setText("" + info.getAnnouncementTitle());
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {

		RelativeLayout layItem;
		TextView txtItemTitle;
	}
}
