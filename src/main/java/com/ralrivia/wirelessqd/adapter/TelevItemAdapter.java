/*
 * Shows TV live entries as a title and an image per row, with the image fetched through AQuery on
 * the row view. Rows come from the base ArrayListAdapter's mList. Debug logging is gated by the
 * DEBUG field.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.TelevLiveItemInfo;

import net.ralrivia.kzs.activity.R;

public class TelevItemAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater = null;
	private AbsListView absListView;
	private static final String Tag = "TelevItemAdapter";
	/**
	 * Off by default, so the two Log.d calls in getView run only if this is set to true.
	 */
	private boolean DEBUG = false;

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	public TelevItemAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_telev_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg = (ImageView) convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtItemTitle = (TextView) convertView.findViewById(R.id.txtItemTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TelevLiveItemInfo info = (TelevLiveItemInfo) mList.get(position);
		// A null live name shows as the text "null" through the concatenation.
		viewHolder.txtItemTitle.setText(info.getL_LiveName() + "");
		if (DEBUG) {
			Log.d(Tag, "设置节目数据：" + info.getL_LiveName());
		}
		// Concatenation turns a null resolution field into the text "null", which, unlike the
		// other adapters, is still passed to AQuery because there is no empty check.
		String url = info.getL_ImageFileIdResolution() + "";
		viewHolder.ivItemImg.setTag(position + "_" + url);
		// AQuery is scoped to the row view and then pointed at its image view; both caches are
		// enabled in image(url, true, true).
		AQuery aq = new AQuery(convertView);
		aq.id(viewHolder.ivItemImg).image(url, true, true);
		if (DEBUG) {
			Log.d(Tag, "设置节目数据：" + url);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView ivItemImg;
		TextView txtItemTitle;
	}

}
