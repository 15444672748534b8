package com.ralrivia.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;

import net.ralrivia.kzs.activity.R;

/**
 * 视频集中显示适配器
 * 
 */
public class VideoItemAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public VideoItemAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_videoitem_grid, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtVideoItemTitle = (TextView) convertView.findViewById(R.id.txtVideoItemTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the position is read, never the item. Position 0 shows "第 1 集", and the number is
		// always position + 1.
		viewHolder.txtVideoItemTitle.setText("第 " + (position + 1) + " 集");

		return convertView;
	}

	static class ViewHolder {
		TextView txtVideoItemTitle;
	}
}
