/*
 * Binds each search result row to four text views: train number, origin-to-end station, and
 * departure-to-arrival time, each pair joined with "-". A row is inflated only when no recycled
 * view is offered, and its views are found again through a ViewHolder kept in the view tag.
 * Inherited list items are cast to TrainSearchInfo.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.TrainSearchInfo;

import net.ralrivia.kzs.activity.R;

//车次搜索
public class TrainSearchAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater = null;

	public TrainSearchAdapter(Context ctx) {
		super(ctx);
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.train_search_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtItemTitle = (TextView) convertView
					.findViewById(R.id.txtItemTitle);
			viewHolder.txtTrainLine = (TextView) convertView
					.findViewById(R.id.txtTrainLine);
			viewHolder.txtTainTime = (TextView) convertView
					.findViewById(R.id.txtTainTime);
			viewHolder.txtTrainAllTime = (TextView) convertView
					.findViewById(R.id.txtTrainAllTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TrainSearchInfo info = (TrainSearchInfo) getItem(position);
		  viewHolder.txtItemTitle.setText(""+info.getTrainNum());
		  // Example: stations A and B show as "A-B"; a null station appears as the text "null"
		  // inside the string.
		  viewHolder.txtTrainLine.setText(info.getOriginatingStation()+"-"+info.getEndStation());
		  viewHolder.txtTainTime.setText(info.getOriginatingTime()+"-"+info.getEndTime());
		  // The fourth field is cleared on every bind, so a recycled row never keeps text from an
		  // earlier item.
		  viewHolder.txtTrainAllTime.setText("");
		return convertView;
	}

	static class ViewHolder {
 
		TextView txtItemTitle,txtTrainLine,txtTainTime,txtTrainAllTime;
	}
}
