/*
 * Lists way entries with a name, a remote image and a collect button whose state comes from
 * WayConllectDao: entries already stored show a disabled icon, the rest an enabled, clickable one.
 * Images load as in the other tagged adapters: a loading picture first, then any bitmap
 * loadDrawable returns at once, or a callback that finds the view by its position-and-URL tag in
 * the list view from setAbsListView. Tapping collect hands the live id and position to an optional
 * listener; the adapter never writes to the DAO, so a row shows its new state only when it is
 * bound again.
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

import com.ralrivia.data.database.WayConllectDao;
import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.WayCaseInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

public class WayCaseListAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	private ExecutorsImageLoader exeLoader;
	private WayConllectDao wayDao;
	private AbsListView absListView;
	private OnItemAddListener onItemAddListener;

	public WayCaseListAdapter(Context ctx) {
		super(ctx);
		inflater = LayoutInflater.from(ctx);
		exeLoader = ExecutorsImageLoader.getInstance(ctx);
		wayDao = WayConllectDao.getInstance(ctx);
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
		String url = ""+info.getLiveImgUrl();
		viewHolder.ivItemImg.setTag(position + "_" + url);
		loadRemoteImage(url, viewHolder.ivItemImg, position);
		// The DAO is queried on every bind, so the button follows the stored state each time a row
		// is shown; a null live id is checked as the text "null".
		if (wayDao.isWayLineConllect("" + info.getLiveId())) {
			viewHolder.ivDetail
					.setBackgroundResource(R.drawable.app_way_conllecr_disable);
			// Both branches set enabled explicitly because a recycled row may still carry the
			// other state.
			viewHolder.ivDetail.setEnabled(false);
		} else {
			viewHolder.ivDetail
					.setBackgroundResource(R.drawable.xmlapp_way_conllect_click);
			viewHolder.ivDetail.setEnabled(true);
		}

		viewHolder.ivDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A disabled button does not fire clicks, so only entries not yet stored reach the
				// listener, and only when one is set.
				if (onItemAddListener != null) {
					onItemAddListener.onItemAdd("" + info.getLiveId(), position);
				}
			}
		});
		return convertView;
	}

	private void loadRemoteImage(final String url, final ImageView imageView,
			final int pos) {
		// 启动线程加载图片

		final String tag = pos + "_" + url;
		imageView.setTag(tag);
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
		// A bitmap returned directly by the loader replaces the placeholder at once.
		if (_bit != null)
			imageView.setImageBitmap(_bit);
	}

	static class ViewHolder {
		ImageView ivItemImg;
		TextView txtItemTitle;
		ImageView ivDetail;
	}

	public interface OnItemAddListener {
		void onItemAdd(String liveId, int position);
	}

	public void setOnItemAddListener(OnItemAddListener onItemAddListener) {
		this.onItemAddListener = onItemAddListener;
	}
}
