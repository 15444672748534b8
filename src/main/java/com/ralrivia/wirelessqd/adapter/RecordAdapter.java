/*
 * Shows saved CollectRecordInfo entries one per row, with the record name, its creation time
 * formatted by Utils.getFormatDate, and an icon fetched with AQuery. Rows come from the base
 * ArrayListAdapter's mList. The edit icon shows only while visiableTag is 1, and clicks on it go
 * to the OnClickCall set through setOnClick.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralrivia.data.database.CollectRecordInfo;
import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.org.utils.Utils;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

public class RecordAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater = null;
	/**
	 * 1 shows and enables the edit icon; any other value, including the default -1, hides it. A
	 * change shows up only after the list rebinds its rows.
	 */
	private int visiableTag = -1;
	private AbsListView absListView;
	private OnClickCall onClick;
	private ExecutorsImageLoader exeLoader;

	public int getVisiableTag() {
		return visiableTag;
	}

	public void setVisiableTag(int visiableTag) {
		this.visiableTag = visiableTag;
	}

	public void setOnClick(OnClickCall onClick) {
		this.onClick = onClick;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	public RecordAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		exeLoader = ExecutorsImageLoader.getInstance(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_record_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg = (ImageView) convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			viewHolder.txtDataTime = (TextView) convertView.findViewById(R.id.txtDataTime);
			viewHolder.ivEditIcon = (ImageView) convertView.findViewById(R.id.ivEditIcon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CollectRecordInfo info = (CollectRecordInfo) mList.get(position);
		// Concatenating with "" turns a null name into the text "null" rather than failing.
		viewHolder.txtTitle.setText("" + info.getRecordName());
		viewHolder.txtDataTime.setText(Utils.getFormatDate(info.getCreateTime() + ""));
		if (visiableTag == 1) {
			viewHolder.ivEditIcon.setVisibility(View.VISIBLE);
			viewHolder.ivEditIcon.setEnabled(true);
		} else {
			viewHolder.ivEditIcon.setVisibility(View.GONE);
			viewHolder.ivEditIcon.setEnabled(false);
		}
		// A new listener is made on every bind so a recycled row reports its current position and
		// record, not the ones it held before.
		viewHolder.ivEditIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick.onClick(position, info);
			}
		});

		// A null URL becomes an empty string, so the empty check below
		// skips it.
		String url = info.getRecordIconUrl() == null ? "" : info.getRecordIconUrl() + "";
		final String tag = position + "_" + url;
		// The tag is set even for an empty URL, so the image view always carries the position of
		// the row now bound.
		viewHolder.ivItemImg.setTag(tag);
		if (!TextUtils.isEmpty(url)) {
			loadRemoteImage(url, viewHolder.ivItemImg, position);
		}

		return convertView;
	}

	private void loadRemoteImage(String url, ImageView imageView, final int pos) {
		final String tag = pos + "_" + url;
		imageView.setTag(tag);
		imageView.setImageResource(R.drawable.loadingpic);
		// In AQuery's image(url, memCache, fileCache) call, both caches are turned on, so a
		// repeated URL can be served without fetching it again.
		AQuery aq = new AQuery(imageView);
		aq.id(imageView).image(url, true, true);
	}

	public static interface OnClickCall {
		public void onClick(int pos, CollectRecordInfo recordInfo);
	}

	static class ViewHolder {
		TextView txtTitle, txtDataTime;
		ImageView ivItemImg, ivEditIcon;
	}
}
