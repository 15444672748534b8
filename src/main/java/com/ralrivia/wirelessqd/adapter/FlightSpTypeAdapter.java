/*
 * Binds FlightTypeInfo items from the inherited mList to a spinner, showing getTitle in both the
 * closed view and the drop-down list. Each method inflates a stock Android row only when no
 * recycled view is passed and caches its text view in a holder kept in the view tag, so later
 * binds skip findViewById.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ralrivia.org.base.SpinnerBaseAdapter;
import com.ralrivia.wirelessqd.entity.FlightTypeInfo;

public class FlightSpTypeAdapter extends SpinnerBaseAdapter<Object> {
	private LayoutInflater inflater = null;

	public FlightSpTypeAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {

		DropView dropView = null;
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

		// Every item in mList must be a FlightTypeInfo; any other type makes this cast throw
		// ClassCastException.
		FlightTypeInfo info = (FlightTypeInfo) mList.get(position);

		// Concatenating with an empty string turns a null title into the text "null".
		dropView.txtDrapTitle.setText("" + info.getTitle());
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemVeiw itemView = null;
		if (convertView == null) {
			itemView = new ItemVeiw();
			convertView = (View) inflater.inflate(android.R.layout.simple_spinner_item,
					null);
			itemView.txtTitle = (TextView) convertView.findViewById(android.R.id.text1);

			convertView.setTag(itemView);
		} else {
			itemView = (ItemVeiw) convertView.getTag();
		}

		FlightTypeInfo info = (FlightTypeInfo) mList.get(position);

		itemView.txtTitle.setText("" + info.getTitle());
		return convertView;
	}

	static class ItemVeiw {
		TextView txtTitle;
	}

	static class DropView {
		CheckedTextView txtDrapTitle;
	}

}
