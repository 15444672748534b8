/*
 * Lists SearchResultInfo entries with title, formatted creation date and a thumbnail. Images go
 * through the shared ExecutorsImageLoader, and rows with no address skip loading. Each image view
 * is tagged "position_url" so the async callback, searching the AbsListView given by
 * setAbsListView, finds only the view that still shows that item; the list view must be set before
 * a load completes.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.org.utils.Utils;
import com.ralrivia.wirelessqd.entity.SearchResultInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

public class SearchResultAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater = null;
	private AbsListView absListView;
	private ExecutorsImageLoader exeLoader;

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	public SearchResultAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		exeLoader = ExecutorsImageLoader.getInstance(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_searchresult_list_, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg = (ImageView) convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			viewHolder.txtDataTime = (TextView) convertView.findViewById(R.id.txtDataTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SearchResultInfo info = (SearchResultInfo) mList.get(position);
		// Concatenating with "" shows a null title as the text "null".
		viewHolder.txtTitle.setText("" + info.getTitle());
		viewHolder.txtDataTime.setText(Utils.getFormatDate("" + info.getCreateDate()));
		// A null address becomes an empty string, which skips loading.
		String url = info.getImgUrlAdress() == null ? "" : info.getImgUrlAdress() + "";
		final String tag = position + "_" + url;
		viewHolder.ivItemImg.setTag(tag);
		if (!TextUtils.isEmpty(url)) {
			loadRemoteImage(url, viewHolder.ivItemImg, position);
		}
		return convertView;
	}

	private void loadRemoteImage(final String url, ImageView imageView, final int pos) {
		// Same key as the one getView sets, so the tag stays unchanged and matches what the
		// callback searches for.
		final String tag = pos + "_" + url;
		imageView.setTag(tag);
		imageView.setImageResource(R.drawable.loadingpic);
		Bitmap _bit = exeLoader.loadDrawable(url, new ExecutorsImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable) {
				// Searching the whole list by tag, rather than holding the imageView, makes a
				// bitmap for a row that has since been recycled find no view and be ignored.
				ImageView imageView = (ImageView) absListView.findViewWithTag(tag);
				if (imageDrawable != null && imageView != null) {
					imageView.setImageBitmap(imageDrawable);
				}
			}
		});
		// A bitmap the loader returns straight away replaces the placeholder right away; a null
		// return leaves the callback to set it.
		if (_bit != null) {
			imageView.setImageBitmap(_bit);
		}
	}

	static class ViewHolder {
		TextView txtTitle, txtDataTime;
		ImageView ivItemImg;
	}
}
