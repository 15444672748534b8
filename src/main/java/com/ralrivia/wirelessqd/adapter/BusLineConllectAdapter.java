/*
 * Renders a list of saved bus lines, one BusCollectInfo per row, showing line name, direction and
 * stop name. Each row's delete icon passes that entry's bus id to a listener set through
 * setOnItemDeleteListener. If no listener is set, the click does nothing. Rows are reused through
 * a ViewHolder stored as the view's tag.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.data.database.BusCollectInfo;
import com.ralrivia.org.base.ArrayListAdapter;

import net.ralrivia.kzs.activity.R;

public class BusLineConllectAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public BusLineConllectAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.busline_conllect_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtBusLineName = (TextView) convertView
					.findViewById(R.id.txtBusLineName);
			viewHolder.txtLineType = (TextView) convertView
					.findViewById(R.id.txtLineType);
			viewHolder.txtStopName = (TextView) convertView
					.findViewById(R.id.txtStopName);
			viewHolder.txtDeleteIcon = (TextView) convertView
					.findViewById(R.id.txtDeleteIcon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The cast requires every list item to be a BusCollectInfo, even though the adapter is
		// typed on Object.
		final BusCollectInfo info = (BusCollectInfo) getItem(position);

		viewHolder.txtBusLineName.setText(info.getBusLineName());
		// A type equal to "up" in any letter case (for example "UP") shows the up-direction label.
		// Every other value shows the down-direction label.
		viewHolder.txtLineType
				.setText(info.getBusLineType().equalsIgnoreCase("up") ? "上行"
						: "下行");
		viewHolder.txtStopName.setText(info.getBusStopName());

		// A new listener is attached on every bind, so a reused row deletes the entry it now
		// shows, not the one it was first built for.
		viewHolder.txtDeleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemDeleteListener != null) {
					onItemDeleteListener.onItemDelete(info.getBusId());
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView txtBusLineName;
		TextView txtLineType;
		TextView txtStopName;
		TextView txtDeleteIcon;
	}

	// 该接口主要用于响应删除收藏项的事件
	public interface OnItemDeleteListener {
		void onItemDelete(String busId);
	}

	// 成员变量
	private OnItemDeleteListener onItemDeleteListener;

	public void setOnItemDeleteListener(
			OnItemDeleteListener onItemDeleteListener) {
		this.onItemDeleteListener = onItemDeleteListener;
	}

}
