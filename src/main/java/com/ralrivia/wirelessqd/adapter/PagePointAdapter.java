/*
 * Draws a row of page indicator dots. getCount returns the size set by setCountSize. The dot whose
 * position equals the index from setSelectPoint uses the selected image, and the others use the
 * unselected one.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.ralrivia.kzs.activity.R;

public class PagePointAdapter extends BaseAdapter {

	private Context _mContext;

	/**
	 * Starts at 0, so the first dot is selected until setSelectPoint is called.
	 */
	private int _indexPoint = 0;

	/**
	 * Defaults to 0, which leaves the adapter empty until setCountSize runs.
	 */
	private int _countSize;

	public PagePointAdapter(Context context) {

		_mContext = context;

	}

	@Override
	public int getCount() {

		return _countSize;

	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView = null;

		ViewHolder viewHolder;

		if (convertView == null) {

			imageView = new ImageView(_mContext);

			convertView = imageView;

			viewHolder = new ViewHolder();
			viewHolder.ivPointPic = imageView;

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		if (_indexPoint == position) {
			viewHolder.ivPointPic.setImageResource(R.drawable.point_select);
		} else {
			viewHolder.ivPointPic.setImageResource(R.drawable.point_noselect);
		}

		return convertView;
	}

	/**
	 * Only stores the index; the dots change once the adapter view redraws, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setSelectPoint(int pos) {

		_indexPoint = pos;
	}

	public void setCountSize(int countSize) {

		_countSize = countSize;
	}

	static class ViewHolder {

		ImageView ivPointPic = null;

	}

}
