/*
 * Lists train contact entries with a title and a phone number, and shows a call icon when the
 * entry's icon type is 1. The row background depends on position: header style for the first row,
 * footer style for the last and middle style between them. Rows come from the base
 * ArrayListAdapter.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.TrainContactInfo;

import net.ralrivia.kzs.activity.R;

public class TrainContactAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public TrainContactAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.train_contact_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.layItem = (RelativeLayout) convertView.findViewById(R.id.layItem);
			viewHolder.txtItemTitle = (TextView) convertView.findViewById(R.id.txtItemTitle);
			viewHolder.txtItemPhone = (TextView) convertView.findViewById(R.id.txtItemPhone);
			viewHolder.ivCall = (ImageView) convertView.findViewById(R.id.ivCall);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final int size = mList.size();
		// The cast relies on the base class's getItem returning the list element at this position.
		TrainContactInfo info = (TrainContactInfo) getItem(position);
		// With 3 items, rows 0, 1 and 2 get header, middle and footer; a single-item list matches
		// position 0 first and so gets the header.
		if (position == 0) {
			viewHolder.layItem.setBackgroundResource(R.drawable.xmllsit_header_click);
		} else if (position == size - 1) {
			viewHolder.layItem.setBackgroundResource(R.drawable.xmllsit_footer_click);
		} else {
			viewHolder.layItem.setBackgroundResource(R.drawable.xmllsit_middle_click);
		}
		viewHolder.txtItemTitle.setText(info.getTitle() + "");
		viewHolder.txtItemPhone.setText(info.getPhoneNum() + "");
		// Any icon type other than 1 hides the call icon, and setting both states keeps recycled
		// rows correct.
		if(info.getIconType() == 1) {
			viewHolder.ivCall.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivCall.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class ViewHolder {
		RelativeLayout layItem;
		TextView txtItemTitle, txtItemPhone;
		ImageView ivCall;
	}
}
