/*
 * Lists saved way entries with a name, a remote image and a delete button. Images go through the
 * shared ExecutorsImageLoader: the view first shows a loading picture, a bitmap returned at once
 * by loadDrawable is shown right away, and otherwise the callback finds the image view by its
 * position-and-URL tag inside the list view given to setAbsListView. The delete button passes the
 * entry's index id and position to an optional listener.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.WayCaseInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

public class WayCaseAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	private ExecutorsImageLoader exeLoader;
	private AbsListView absListView;
	private OnItemDeleteListener onItemDeleteListener;

	public WayCaseAdapter(Context ctx) {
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
			convertView = inflater.inflate(R.layout.item_way_case_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg = (ImageView) convertView
					.findViewById(R.id.ivItemImg);
			viewHolder.txtItemTitle = (TextView) convertView
					.findViewById(R.id.txtItemTitle);
			viewHolder.ivDetail = (ImageView) convertView
					.findViewById(R.id.ivDetail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final WayCaseInfo info = (WayCaseInfo) mList.get(position);
		viewHolder.txtItemTitle.setText(""+info.getLiveName());
		// Prefixing with "" turns a null URL into "null" before it reaches the loader and the tag.
		String url = ""+info.getLiveImgUrl();
		// loadRemoteImage sets this same tag again before loading.
		viewHolder.ivItemImg.setTag(position + "_" + url);
		loadRemoteImage(url, viewHolder.ivItemImg, position);
		viewHolder.ivDetail
				.setBackgroundResource(R.drawable.bus_conllect_delete);
		viewHolder.ivDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored while no listener is set.
				if (onItemDeleteListener != null) {
					onItemDeleteListener.onItemDelete(""+info.getIndexId(), position);
				}
			}
		});
		return convertView;
	}

	/**
	 * For position 3 and URL u the tag is "3_u"; rebinding a recycled view gives it a new tag, so
	 * a late callback for the old row finds no matching view and is dropped instead of overwriting
	 * the new image.
	 */
	private void loadRemoteImage(final String url, final ImageView imageView,
			final int pos) {
		// 启动线程加载图片

		final String tag = pos + "_" + url;
		imageView.setTag(tag);
		// The placeholder goes in before loading so a recycled row does not keep the previous
		// row's image while it waits.
		imageView.setImageResource(R.drawable.loadingpic);
		Bitmap _bit = exeLoader.loadDrawable(url,
				new ExecutorsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable) {
						// setAbsListView must have been called before any callback arrives, or
						// this lookup throws.
						ImageView _iv = (ImageView) absListView
								.findViewWithTag(tag);
						if (imageDrawable != null && _iv != null)
							_iv.setImageBitmap(imageDrawable);
					}
				});
		// When loadDrawable hands back a bitmap directly it is shown now rather than waiting for
		// the callback.
		if (_bit != null)
			imageView.setImageBitmap(_bit);
	}

	static class ViewHolder {
		ImageView ivItemImg;
		TextView txtItemTitle;
		ImageView ivDetail;
	}

	public interface OnItemDeleteListener {
		void onItemDelete(String indexId, int position);
	}

	public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
		this.onItemDeleteListener = onItemDeleteListener;
	}
}
