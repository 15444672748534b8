/*
 * Binds a flat list of PictureGroupInfo objects to grid rows that each show two pictures, so row n
 * uses list indexes 2n (left) and 2n+1 (right). getCount halves the list size, rounding up, and
 * getView fills the left half itself and passes the right half to showRightView when a partner
 * exists. Both halves load images through loadRemoteImage, which sets a placeholder, applies a
 * bitmap the shared ExecutorsImageLoader returns at once, and lets the async callback find the
 * target view by tag inside the AbsListView from setAbsListView, so that view must be set before
 * any load finishes. Clicks on either half go to the IOnItemClickListener.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.wirelessqd.entity.PictureGroupInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

/**
 * Shows the pictures two per row, left and right.
 */
public class PicGridAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private IOnItemClickListener onItemListener;
	private AbsListView absListView;

	public IOnItemClickListener getOnItemListener() {
		return onItemListener;
	}

	public void setOnItemListener(IOnItemClickListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	private ExecutorsImageLoader exeLoader;
	/**
	 * Holds the pictures unpaired and in display order; the pairing into rows happens only in
	 * getCount and getView.
	 */
	private ArrayList<Object> mList = new ArrayList<Object>();

	public PicGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		exeLoader = ExecutorsImageLoader.getInstance(context);
	}

	/**
	 * @param list
	 * @param boo
	 *            boo: true 就是调用notifyDataSetChanged
	 */
	@SuppressWarnings("unchecked")
	public void setList(ArrayList<Object> list, boolean boo) {
		// Appends rather than replaces, so callers must call clear first to swap the data; with
		// boo false the caller must call notifyDataSetChanged later.
		mList.addAll(list);
		if (boo) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		// Does not notify the list, so the view still shows the old rows until a later notify,
		// such as setList with boo true.
		mList.clear();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index as a boxed Integer, not a PictureGroupInfo, so callers get clicked
		// items through IOnItemClickListener instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pricture_grid, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.layLeftLayout = (RelativeLayout) convertView.findViewById(R.id.layLeftLayout);
			viewHolder.ivLeftItemImg = (ImageView) convertView.findViewById(R.id.ivLeftItemImg);
			viewHolder.txtLeftTitle = (TextView) convertView.findViewById(R.id.txtLeftTitle);
			viewHolder.layRightLayout = (RelativeLayout) convertView.findViewById(R.id.layRightLayout);
			viewHolder.ivRightItemImg = (ImageView) convertView.findViewById(R.id.ivRightItemImg);
			viewHolder.txtRightTitle = (TextView) convertView.findViewById(R.id.txtRightTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final int maxCount = mList.size();

		// Turns the row index into the left item's list index: row 3 shows items 6 and 7.
		final int lpos = position * 2;
		final PictureGroupInfo info = (PictureGroupInfo) mList.get(lpos);
		String url = info.getFileImagesUrl().toString();
		loadRemoteImage(url, viewHolder.ivLeftItemImg, lpos);
		viewHolder.txtLeftTitle.setText(info.getTitle().toString());
		viewHolder.layLeftLayout.setOnClickListener(new IOnClickListener(info));

		// the last row has no right item when the count is odd
		if (position == getCount() - 1)
			if (maxCount % 2 == 0) {
				final int rpos = lpos + 1;
				// Visibility is set again on every bind because a recycled row may have had its
				// right half hidden for an odd-sized list; with 6 items the last row 2 shows items
				// 4 and 5.
				viewHolder.layRightLayout.setVisibility(View.VISIBLE);
				showRightView(rpos, viewHolder);
			} else
				viewHolder.layRightLayout.setVisibility(View.INVISIBLE);
		else {
			// Rows before the last always have a right partner, since 2n+1 is below the size when
			// n is below getCount() - 1.
			final int rpos = lpos + 1;
			viewHolder.layRightLayout.setVisibility(View.VISIBLE);
			showRightView(rpos, viewHolder);
		}
		return convertView;
	}

	private void showRightView(final int position, ViewHolder viewHolder) {
		// A failure on the right item is logged and hides the right half, and the left item still shows.
		try {
			PictureGroupInfo info = (PictureGroupInfo) mList.get(position);
			String url = info.getFileImagesUrl().toString();
			viewHolder.ivRightItemImg.setTag(position + "_" + url);
			loadRemoteImage(url, viewHolder.ivRightItemImg, position);
			viewHolder.txtRightTitle.setText(info.getTitle().toString());
			viewHolder.layRightLayout.setOnClickListener(new IOnClickListener(info));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("bit", position + "===========" + e.toString());
			viewHolder.layRightLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getCount() {
		// Rounds up so an odd last item gets its own row: 5 items give 3 rows and 4 items give 2.
		final int count = mList.size();
		int gcount;
		if (count % 2 == 0)
			gcount = count / 2;
		else
			gcount = count / 2 + 1;
		return gcount;
	}

	private void loadRemoteImage(final String url, ImageView imageView, final int pos) {
		final String tag = pos + "_" + url;
		// The tag ties the view to both position and URL, so the callback's findViewWithTag finds
		// nothing once a recycled view has been rebound to another item, and the late bitmap is
		// dropped instead of showing on the wrong row.
		imageView.setTag(tag);
		imageView.setImageResource(R.drawable.loadingpic);
		// A non-null return is applied right away below; otherwise the callback sets the bitmap
		// when loading finishes.
		Bitmap _bit = exeLoader.loadDrawable(url, new ExecutorsImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable) {
				ImageView imageView = (ImageView) absListView.findViewWithTag(tag);
				if (imageDrawable != null && imageView != null) {
					imageView.setImageBitmap(imageDrawable);
				}
			}
		});
		if (_bit != null) {
			imageView.setImageBitmap(_bit);
		}
	}

	/**
	 * Captures the item at bind time so a recycled half reports the picture it now shows, and it
	 * forwards to whichever listener is set when the click happens.
	 */
	private class IOnClickListener implements View.OnClickListener {
		PictureGroupInfo _groupInfo;

		public IOnClickListener(PictureGroupInfo gInfo) {
			_groupInfo = gInfo;
		}

		@Override
		public void onClick(View v) {
			onItemListener.onItemclickCallBack(_groupInfo);
		}
	}

	public static interface IOnItemClickListener {
		public void onItemclickCallBack(PictureGroupInfo pictureInfo);
	}

	static class ViewHolder {
		RelativeLayout layLeftLayout, layRightLayout;
		TextView txtLeftTitle, txtRightTitle;
		ImageView ivLeftItemImg, ivRightItemImg;
	}

}
