/*
 * Lists feedback items as rows of remark text and reply text, reusing views through a ViewHolder
 * tag. setPosition stores an index and redraws the list.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.FeedbakeListInfo;

import net.ralrivia.kzs.activity.R;

public class FeedbackAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public FeedbackAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_feedback_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtItemTitle = (TextView) convertView
					.findViewById(R.id.txtItemTitle);
			viewHolder.txtItemRemarks = (TextView) convertView
					.findViewById(R.id.txtItemRemarks);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads mList directly, so every item must be a FeedbakeListInfo and position must be in
		// range.
		FeedbakeListInfo info = (FeedbakeListInfo) mList.get(position);
		viewHolder.txtItemTitle.setText("" + info.getFb_Remarks());
		viewHolder.txtItemRemarks.setText("" + info.getFb_Reply());
		
		return convertView;
	}

	static class ViewHolder {
		TextView txtItemTitle;
		TextView txtItemRemarks;
	}
	/**
	 * -1 until setPosition is first called.
	 */
	private int indexPosition = -1;
	
	public void setPosition(int position) {
		indexPosition = position;
		// Storing the index also redraws every visible row.
		notifyDataSetChanged();
	}

}
