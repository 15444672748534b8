/*
 * Binds BusStationDetailInfo items into rows showing a vehicle id, a station count and the station
 * reached with its time. The count and reached-station texts wrap the item values in string
 * resources placed before and after them. Views are reused through a ViewHolder tag.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.BusStationDetailInfo;

import net.ralrivia.kzs.activity.R;

public class BusStationDetailAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	/**
	 * Fetched once in the constructor so getView can look up the prefix and suffix strings for
	 * each row without asking the context again.
	 */
	private Resources res;
	
	public BusStationDetailAdapter(Context context){
		super(context);
		inflater = LayoutInflater.from(context);
		res = context.getResources();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_busstation_detail_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtBusName = (TextView)convertView.findViewById(R.id.txtBusName);
			viewHolder.txtStationSize = (TextView)convertView.findViewById(R.id.txtStationSize);
			viewHolder.txtReachStation = (TextView)convertView.findViewById(R.id.txtReachStation);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		BusStationDetailInfo info  =  (BusStationDetailInfo) getItem(position);
               
		viewHolder.txtBusName.setText(info.getBusselfid().toString());	
		viewHolder.txtStationSize.setText(res.getString(R.string.bus_realStr1) + info.getStationnum().toString() + res.getString(R.string.bus_realStr2));
		// Station name and time are joined by a comma, between the third and fourth resource
		// strings.
		viewHolder.txtReachStation.setText(res.getString(R.string.bus_realStr3) + info.getStationName()+","+info.getActdateTime() + res.getString(R.string.bus_realStr4));
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView txtBusName;
		TextView txtStationSize;
		TextView txtReachStation;
	}

}
