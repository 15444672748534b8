/*
 * Supplies spinner rows for FlightCityInfo items kept in the inherited mList, using stock Android
 * layouts for both the closed spinner and its drop-down list. The tag set through setFillTag picks
 * which of two titles every row shows, so it should be set before the spinner first binds; a later
 * change shows only on the next redraw. Both methods reuse recycled rows through a holder stored
 * in the view tag.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ralrivia.org.base.SpinnerBaseAdapter;
import com.ralrivia.wirelessqd.entity.FlightCityInfo;

public class FlightSpCityAdapter extends SpinnerBaseAdapter<Object> {
	private LayoutInflater inflater = null;
	/**
	 * Chooses the title field: 0 shows getCityTitle and any other value shows getHKGSTitle; it
	 * starts at 0.
	 */
	private int _mTag;

	public FlightSpCityAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public void setFillTag(int _mTag) {
		this._mTag = _mTag;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {

		DropView dropView = null;

		// The single-choice row is inflated only when no recycled view is passed; otherwise the
		// CheckedTextView is read back from the tag.
		if (convertView == null) {
			dropView = new DropView();
			convertView = inflater.inflate(
					android.R.layout.select_dialog_singlechoice,
					null);
			dropView.txtDrapTitle = (CheckedTextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(dropView);
		} else {
			dropView = (DropView) convertView.getTag();
		}

		// Every item in mList must be a FlightCityInfo, otherwise this cast throws
		// ClassCastException.
		FlightCityInfo info = (FlightCityInfo) mList.get(position);

		if (_mTag == 0) {// 表示起飞城市
			dropView.txtDrapTitle.setText("" + info.getCityTitle());
		} else {
			dropView.txtDrapTitle.setText("" + info.getHKGSTitle());
		}

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemVeiw itemView = null;

		if (convertView == null) {
			itemView = new ItemVeiw();
			convertView = (View) inflater.inflate(
					android.R.layout.simple_spinner_item, null);
			itemView.txtTitle = (TextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemVeiw) convertView.getTag();
		}

		FlightCityInfo info = (FlightCityInfo) mList.get(position);

		if (_mTag == 0) {// 表示起飞城市
			itemView.txtTitle.setText("" + info.getCityTitle());
		} else {
			itemView.txtTitle.setText("" + info.getHKGSTitle());
		}

		return convertView;
	}

	static class ItemVeiw {
		TextView txtTitle;
	}

	static class DropView {
		CheckedTextView txtDrapTitle;
	}

}
