/*
 * Renders a grid of movie show entries, each cell joining getTimeList and getMoneyList with two
 * spaces, and draws the cell borders from four line views so neighbouring cells share single
 * lines.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.MovieItemMoreInfo;

import net.ralrivia.kzs.activity.R;

public class MovieItemGridAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater = null;

	public MovieItemGridAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_movie_details_griditem,
					parent, false);
			viewHolder = new ViewHolder();

			viewHolder.topLine = (View) convertView.findViewById(R.id.topLine);
			viewHolder.bottomLine = (View) convertView
					.findViewById(R.id.bottomLine);
			viewHolder.leftLine = (View) convertView.findViewById(R.id.leftLine);
			viewHolder.rightLine = (View) convertView
					.findViewById(R.id.rightLine);

			viewHolder.txtMoviePrice = (TextView) convertView
					.findViewById(R.id.txtMoviePrice);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every cell first gets a right and a bottom line; top and left lines are added only on
		// the outer edges, so a border between two cells is never drawn twice.
		viewHolder.topLine.setVisibility(View.GONE);
		viewHolder.leftLine.setVisibility(View.GONE);
		viewHolder.rightLine.setVisibility(View.VISIBLE);
		viewHolder.bottomLine.setVisibility(View.VISIBLE);

		// Positions 0 and 1 form the first row and even positions start a row, so this pattern
		// draws a full border only when the grid has two columns; position 2 shows left, right and
		// bottom lines, and position 3 only right and bottom.
		if (position == 0 || position == 1) {
			viewHolder.topLine.setVisibility(View.VISIBLE);
		}

		if (position % 2 == 0) {
			viewHolder.leftLine.setVisibility(View.VISIBLE);
		}

		MovieItemMoreInfo movieTimeAndMoney = (MovieItemMoreInfo) mList
				.get(position);

		viewHolder.txtMoviePrice.setText(movieTimeAndMoney.getTimeList() + "  "
				+ movieTimeAndMoney.getMoneyList());

		return convertView;
	}

	static class ViewHolder {
		View topLine = null;
		View bottomLine = null;
		View leftLine = null;
		View rightLine = null;
		TextView txtMoviePrice = null;
	}

}
