/*
 * Fills news rows from NewsNewsInfo entries using only the single-image layout. The multi-image
 * block is inflated and held in ViewHolder, but every bind hides it. The image is loaded through
 * AQuery bound to the row view, and each URL is written to the debug log.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.NewsNewsInfo;

import net.ralrivia.kzs.activity.R;

public class NewsNewsAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	/**
	 * Log tag for the URL debug output in getView.
	 */
	private static final String Tag = "NewsNewsAdapter";

	public NewsNewsAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	private AbsListView absListView;

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_newsnews_list, parent, false);

			viewHolder = new ViewHolder();
			// Views of both layouts are looked up once per inflated row, so recycled rows skip
			// findViewById.
			viewHolder.rlayOneIcon = (RelativeLayout) convertView.findViewById(R.id.rlayOneIcon);
			viewHolder.ivNewsOneImg = (ImageView) convertView.findViewById(R.id.ivNewsOneImg);
			viewHolder.txtNewsOneTitle = (TextView) convertView.findViewById(R.id.txtNewsOneTitle);
			viewHolder.txtOneRemark = (TextView) convertView.findViewById(R.id.txtOneRemark);

			viewHolder.layMoreIcon = (LinearLayout) convertView.findViewById(R.id.layMoreIcon);
			viewHolder.txtNewsMoreTitle = (TextView) convertView.findViewById(R.id.txtNewsMoreTitle);

			viewHolder.ivNewsMoreOne = (ImageView) convertView.findViewById(R.id.ivNewsMoreOne);
			viewHolder.ivNewsMoreTwo = (ImageView) convertView.findViewById(R.id.ivNewsMoreTwo);
			viewHolder.ivNewsMoreThree = (ImageView) convertView.findViewById(R.id.ivNewsMoreThree);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Elements of mList must be NewsNewsInfo or this cast fails.
		NewsNewsInfo info = (NewsNewsInfo) mList.get(position);

		// 只显示单图布局
		viewHolder.rlayOneIcon.setVisibility(View.VISIBLE);
		// Hiding the multi-image block on each bind resets a recycled row, whatever its earlier
		// state.
		viewHolder.layMoreIcon.setVisibility(View.GONE);

		viewHolder.txtNewsOneTitle.setText("" + info.getN_Title());
		viewHolder.txtOneRemark.setText("" + info.getN_Remarks());

		// A null resolution URL becomes the text "null" through the concatenation.
		String url = "" + info.getN_ImgFileIdResolution();

		AQuery aq = new AQuery(convertView);
		Log.d(Tag, " url   =   " + url);
		// This AQuery image call enables both memory and file caching and passes 0 as the target
		// width.
		aq.id(viewHolder.ivNewsOneImg).image(url, true, true, 0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		return convertView;
	}

	static class ViewHolder {
		RelativeLayout rlayOneIcon;
		ImageView ivNewsOneImg;
		TextView txtNewsOneTitle;
		TextView txtOneRemark;

		LinearLayout layMoreIcon;
		TextView txtNewsMoreTitle;
		ImageView ivNewsMoreOne;
		ImageView ivNewsMoreTwo;
		ImageView ivNewsMoreThree;
	}

}
