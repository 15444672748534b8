/*
 * Renders flight results, one FlightAirsInfo per row, in a mode chosen by typeTag. Mode 0 lays out
 * an arriving flight: expected and actual times, with the route ending at the fixed city. Any
 * other value lays out a departing flight: departure time and an optional arrival time, with the
 * route starting at that city. The route text is built from the origin, stop-over and destination
 * fields. setTypeTag does not redraw by itself.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.FlightAirsInfo;

import net.ralrivia.kzs.activity.R;

public class FlightSearchAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public FlightSearchAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.flight_reach_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtDepartureTime = (TextView) convertView
					.findViewById(R.id.txtDepartureTime);
			viewHolder.txtArrivalTime = (TextView) convertView
					.findViewById(R.id.txtArrivalTime);
			viewHolder.txtFlightLine = (TextView) convertView
					.findViewById(R.id.txtFlightLine);
			viewHolder.txtFlightNumber = (TextView) convertView
					.findViewById(R.id.txtFlightNumber);
			viewHolder.txtAirlineCompany = (TextView) convertView
					.findViewById(R.id.txtAirlineCompany);
			viewHolder.txtFlightState = (TextView) convertView
					.findViewById(R.id.txtFlightState);
			viewHolder.txtFlightFloor = (TextView) convertView
					.findViewById(R.id.txtFlightFloor);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FlightAirsInfo info = (FlightAirsInfo) getItem(position);
		// An empty origin or destination gives empty text, and the stop-over is wrapped in dashes.
		// In mode 0, origin "A" with stop "B" gives "A-B-" plus the city, and an empty stop gives
		// "A-" plus the city.
		String sfz = ("" + info.getSfz()).equals("") ? "" : ("" + info
				.getSfz());
		String jtz = ("" + info.getJtz()).equals("") ? "-" : ("-"
				+ info.getJtz() + "-");
		String mdz = ("" + info.getMdz()).equals("") ? "" : ("" + info
				.getMdz());
		String flightLine = "";
		if (typeTag == 0) {
			viewHolder.txtDepartureTime.setText("预计:" + info.getJhddsj());
			viewHolder.txtArrivalTime.setText("实际:" + info.getSjddsj());
			flightLine = sfz + jtz + "青岛";
		} else {
			viewHolder.txtDepartureTime.setText("起飞:" + info.getJhqfsj());
			// Arrival text is blank when the value is empty or the literal "null", which is what
			// "" + null produces. Otherwise the value gets the arrival label.
			String string = ("" + info.getYjddsj()).equals("")
					|| ("" + info.getYjddsj()).equals("null") ? ""
					: ("到达:" + info.getYjddsj());
			viewHolder.txtArrivalTime.setText(string);
			flightLine = "青岛" + jtz + mdz;
		}
		viewHolder.txtFlightLine.setText(flightLine);
		// The flight number is upper-cased, so "ab123" shows as "AB123".
		viewHolder.txtFlightNumber.setText(("" + info.getHbh()).toUpperCase());
		viewHolder.txtAirlineCompany.setText("" + info.getHkgs());
		viewHolder.txtFlightState.setText("" + info.getZt());
		viewHolder.txtFlightFloor.setText("" + info.getHzl());
		return convertView;
	}

	/**
	 * Defaults to 0, so a new adapter lays rows out as arrivals until setTypeTag changes it.
	 */
	private int typeTag = 0;

	public void setTypeTag(int tag) {
		this.typeTag = tag;
	}

	static class ViewHolder {
		TextView txtDepartureTime;
		TextView txtArrivalTime;
		TextView txtFlightLine;
		TextView txtFlightNumber;
		TextView txtAirlineCompany;
		TextView txtFlightState;
		TextView txtFlightFloor;
	}

}
