/*
 * Lists the stops of a train as station number, station name and arrival time. Row backgrounds
 * alternate between normal and down styles by even or odd position, and the last row uses the
 * footer version of its style. Rows come from the base ArrayListAdapter.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.TrainDetailsInfo;

import net.ralrivia.kzs.activity.R;

public class TrainDetailsAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	public TrainDetailsAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.train_details_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.layItem = (LinearLayout) convertView.findViewById(R.id.layItem);
			viewHolder.txtItemNum = (TextView) convertView.findViewById(R.id.txtItemNum);
			viewHolder.txtTrainStop = (TextView) convertView.findViewById(R.id.txtTrainStop);
			viewHolder.txtTrainTime = (TextView) convertView.findViewById(R.id.txtTrainTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final int size = mList.size();
		// The cast relies on the base class's getItem returning the list element, here a
		// TrainDetailsInfo.
		TrainDetailsInfo info = (TrainDetailsInfo) getItem(position);
		// For non-negative positions this equals position % 2, so even rows get the normal style
		// and odd rows the down style. With 4 stops: 0 middle normal, 1 middle down, 2 middle
		// normal, 3 footer down.
		if ((position + 2) % 2 == 0) {
			if (position == size - 1) {
				viewHolder.layItem.setBackgroundResource(R.drawable.app_listfooter_normal);
			} else {
				viewHolder.layItem.setBackgroundResource(R.drawable.app_listmiddle_normal);
			}
		} else {
			if (position == size - 1) {
				viewHolder.layItem.setBackgroundResource(R.drawable.app_listfooter_down);
			} else {
				viewHolder.layItem.setBackgroundResource(R.drawable.app_listmiddle_down);
			}
		}
		// Concatenating with "" shows null fields as the text "null" rather than failing.
		viewHolder.txtItemNum.setText(info.getStationNo() + "");
		viewHolder.txtTrainStop.setText(info.getStationName() + "");
		viewHolder.txtTrainTime.setText(info.getInTime() + "");
		return convertView;
	}
	
	static class ViewHolder {
		LinearLayout layItem;
		TextView txtItemNum, txtTrainStop, txtTrainTime;
	}
}
