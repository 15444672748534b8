/*
 * Fills a grid of index tiles from IndexMainEntity items and loads each tile's picture from the
 * entity's resolution URL through AQuery. setList copies one slice of a larger list into the
 * adapter's own list, so one adapter shows a single page of tiles. The new-item badge is hidden on
 * every bind, and debug logging runs only when the DEBUG flag is switched on in code.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.kzs.activity.R;

public class IndexGridAdapter extends BaseAdapter {
	private static final String TAG = "IndexGridAdapter";
	private boolean DEBUG = false;

	private ArrayList<Object> mList = new ArrayList<Object>();
	private LayoutInflater inflater = null;
	private AbsListView absListView;
	private ExecutorsImageLoader exeLoader;

	public IndexGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		exeLoader = ExecutorsImageLoader.getInstance(context);

		if (DEBUG)
			Log.d(TAG, "IndexGridAdapter");
	}

	/**
	 * Copies the half-open range from start to end, so start 8 and end 16 give the items at
	 * indexes 8 to 15; the range must satisfy 0 <= start <= end <= list.size() or subList throws
	 * IndexOutOfBoundsException.
	 */
	public void setList(List<Object> list, int start, int end, boolean isUpdateUI) {

		if (mList != null) {
			mList.clear();
		}
		mList.addAll(list.subList(start, end));
	}

	@Override
	public int getCount() {
		if (DEBUG)
			Log.d(TAG, "Size=   " + mList.size());

		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.index_gridview_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg = (ImageView) convertView.findViewById(R.id.ivItemImg);
			viewHolder.ivNewIcon = (ImageView) convertView.findViewById(R.id.ivNewIcon);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		IndexMainEntity info = (IndexMainEntity) mList.get(position);
		
		// Hidden on each bind so a recycled tile never carries a badge over from an earlier item.
		viewHolder.ivNewIcon.setVisibility(View.GONE);
		
		if (DEBUG)
			Log.d(TAG, "tittle =:" + viewHolder.txtTitle.getText().toString());

		String url = info.getA_FileIdResolution().toString();

		// A fresh AQuery is scoped to this row; the two true flags ask AQuery to cache the image
		// in memory and on file, so scrolling back does not fetch it again.
		AQuery aq = new AQuery(convertView);
		if (DEBUG)
			Log.d(TAG, "url  =:" + url);
		aq.id(viewHolder.ivItemImg).image(url, true, true);

		return convertView;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	static class ViewHolder {
		ImageView ivItemImg = null;
		ImageView ivNewIcon;
		TextView txtTitle;
	}

}
