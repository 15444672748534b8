/*
 * Binds FlightReachInfo arrival records, fetched through getItem, into list rows showing estimated
 * departure and arrival times, route, flight number, airline, state and a value read from
 * getModel. Views are reused through a ViewHolder stored in each row's tag.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.FlightReachInfo;

import net.ralrivia.kzs.activity.R;

/**
 * 类名称：_FlightReachAdapter<br>
 * 类描述：到港信息适配器<br>
 */
public class _FlightReachAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public _FlightReachAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// New rows are inflated and their seven TextViews looked up once; recycled rows take the
		// existing holder from their tag.
		if (view == null) {
			view = inflater.inflate(R.layout.flight_reach_list_item, viewgroup, false);
			holder = new ViewHolder();
			holder.txtDepartureTime = (TextView) view.findViewById(R.id.txtDepartureTime);// 出发时间
			holder.txtArrivalTime = (TextView) view.findViewById(R.id.txtArrivalTime);// 到达时间
			holder.txtFlightLine = (TextView) view.findViewById(R.id.txtFlightLine);// 航线
			holder.txtFlightNumber = (TextView) view.findViewById(R.id.txtFlightNumber);// 航班号
			holder.txtAirlineCompany = (TextView) view.findViewById(R.id.txtAirlineCompany);// 航空公司
			holder.txtFlightState = (TextView) view.findViewById(R.id.txtFlightState);// 航班状态
			holder.txtFlightFloor = (TextView) view.findViewById(R.id.txtFlightFloor);// 楼层信息
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The item is cast to FlightReachInfo, so the list must hold only that type or a
		// ClassCastException is thrown here.
		FlightReachInfo info = (FlightReachInfo) getItem(position);

		// 设置信息
		holder.txtDepartureTime.setText("" + info.getEstimatedTimeDeparture());
		// Prefixing "" converts each value to text, so a null field displays as the word "null".
		holder.txtArrivalTime.setText("" + info.getEstimatedTimeArrival());
		// The route joins the two station values with a hyphen, so stations A and B show as "A-B".
		holder.txtFlightLine.setText(info.getS_E_Station() + "-" + info.getDestinationStation());// 航线
		holder.txtFlightNumber.setText("" + info.getFlightNumber());// 航班号
		holder.txtAirlineCompany.setText("" + info.getAirlineCompany());// 航空公司
		holder.txtFlightState.setText("" + info.getState());// 状态
		holder.txtFlightFloor.setText("" + info.getModel());// 楼层

		return view;
	}

	static class ViewHolder {
		TextView txtDepartureTime;// 出发时间
		TextView txtArrivalTime;// 到达时间
		TextView txtFlightLine;// 航线
		TextView txtFlightNumber;// 航班号
		TextView txtAirlineCompany;// 航空公司
		TextView txtFlightState;// 航班状态
		TextView txtFlightFloor;// 楼层信息
	}
}
