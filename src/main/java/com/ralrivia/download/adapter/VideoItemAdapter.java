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
	private int startSize = 0;// 当前页第一集的位置

	public VideoItemAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public void setStartSize(int startSize) {
		this.startSize = startSize;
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
		// Only the position is read, never the item. The number counts from the page's first
		// episode: position 0 of the page starting at 12 shows "第 13 集".
		viewHolder.txtVideoItemTitle.setText("第 " + (startSize + position + 1) + " 集");

		return convertView;
	}

	static class ViewHolder {
		TextView txtVideoItemTitle;
	}
}
