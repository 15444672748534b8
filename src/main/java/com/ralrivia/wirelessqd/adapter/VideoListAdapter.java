/*
 * Shows video entries as a title plus a thumbnail loaded through AQuery, which displays a loading
 * bitmap until the image arrives. A row is inflated only when no recycled view is offered, its
 * views are cached in a ViewHolder kept in the view tag, and list items are cast to VideoListInfo.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.VideoListInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

public class VideoListAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	private ExecutorsImageLoader exeLoader;
	private AbsListView absListView;

	public VideoListAdapter(Context ctx) {
		super(ctx);
		inflater = LayoutInflater.from(ctx);
		exeLoader = ExecutorsImageLoader.getInstance(ctx);
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_videoitem_list, parent,
					false);
			// Turns off the drawing cache for each newly inflated row.
			convertView.setWillNotCacheDrawing(true);
			viewHolder = new ViewHolder();
		    viewHolder.ivItemImg = (ImageView)convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.txtVideoTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final VideoListInfo info = (VideoListInfo) mList.get(position);
		// Title and resolution must both be non-null, since toString is called on them directly.
		viewHolder.txtTitle.setText(info.getV_VideoTitle().toString());
		String url=info.getV_FileIdResolution().toString();				
		// A new AQuery bound to this row is made on each bind; its id call targets the thumbnail
		// view.
		AQuery aq = new AQuery(convertView);
		// The loading drawable is cast to BitmapDrawable because AQuery takes a Bitmap as the
		// preset image; a non-bitmap resource would fail this cast.
		Drawable loading = mContext.getResources().getDrawable(R.drawable.loadingpic);
		BitmapDrawable bdloading = (BitmapDrawable)loading;
		// A URL of a single space means no image: nothing is requested, so a recycled row keeps
		// whatever its thumbnail showed before.
		if(!url.equals(" "))
		((AQuery) aq.id(viewHolder.ivItemImg))
		.image(url, true, true, 
				0, 0, bdloading.getBitmap(),-1);
		return convertView;
	}

	private void loadRemoteImage(final String url, final ImageView imageView,
			final int pos) {
		// 启动线程加载图片
	
		final String tag =  pos + "_"
				+ url;
		imageView.setTag(tag);
		imageView.setImageResource(R.drawable.loadingpic);
		Bitmap _bit = exeLoader.loadDrawable(url,
				new ExecutorsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable) {
						ImageView _iv = (ImageView) absListView
								.findViewWithTag(tag);
						if (imageDrawable != null && _iv != null)
							_iv.setImageBitmap(imageDrawable);
					}
				});
		if (_bit != null)
			imageView.setImageBitmap(_bit);
	}

	
	static class ViewHolder {
		ImageView ivItemImg;
		TextView txtTitle;
	}
}
