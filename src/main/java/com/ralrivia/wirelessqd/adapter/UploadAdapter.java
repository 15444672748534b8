/*
 * Drives a grid of upload slots from a private list that setMlist caps at three entries. Each
 * item's show tag picks the icon: 1 shows its bitmap or a loading image, 2 a video icon, and any
 * other value the add icon with no delete button. Clicks go to two listeners that must be set
 * first: the delete icon reports position and item, and the main icon reports whether the add slot
 * was tapped. remove drops one entry and deletes its file only when the path contains the upload
 * cache path; it does not notify the grid, so the caller must refresh it.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrivia.org.ftp.UpLoadUtils;
import com.ralrivia.wirelessqd.entity.UploadItem;

import java.io.File;
import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

public class UploadAdapter extends BaseAdapter {

	/**
	 * Upper bound on how many entries setMlist copies in.
	 */
	private final int MAXFILENUM = 3;
	private LayoutInflater inflater = null;
	private OnItemDeleteListener onItemDeleteListener;
	private OnAddItemListener onAddItemLishtener;
	private ArrayList<UploadItem> mlist = new ArrayList<UploadItem>();
	/**
	 * When false, every delete icon is hidden, even on picture and video items.
	 */
	private boolean showDelete = true;

	public UploadAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	public void setOnDeleteListener(OnItemDeleteListener deleteListener) {
		this.onItemDeleteListener = deleteListener;
	}

	public void setOnAddItemListener(OnAddItemListener addItemListener) {
		this.onAddItemLishtener = addItemListener;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	/**
	 * Either branch copies at most MAXFILENUM (3) items; for example, 4 items in leave only the
	 * first three, so the add slot is hidden once three files are picked. An empty list is not copied but becomes the internal list itself.
	 */
	public void setMlist(ArrayList<UploadItem> mlist, boolean onlyOne) {
		// A non-empty input is copied into the adapter's list after clearing its current entries.
		if (mlist != null && mlist.size() > 0) {
			this.mlist.clear();
			int isize = mlist.size();
			if (onlyOne) {
				if (isize > MAXFILENUM)
					this.mlist.addAll(mlist.subList(0, MAXFILENUM));
				else
					this.mlist.addAll(mlist);
			} else {
				if (isize > MAXFILENUM)
					this.mlist.addAll(mlist.subList(0, MAXFILENUM));
				else {
					this.mlist.addAll(mlist);
				}
			}
		} else {
			// A null input becomes a fresh empty list, so getCount returns 0 instead of failing.
			this.mlist = mlist != null ? mlist : new ArrayList<UploadItem>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public UploadItem getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.broke_grid_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.ivBrokeItemIcon = (ImageView) convertView
					.findViewById(R.id.ivBrokeItemIcon);
			viewHolder.ivDelete = (ImageView) convertView
					.findViewById(R.id.ivDelete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UploadItem info = mlist.get(position);
		// Tag 0 marks the add slot; the click handler below reads the same tag again to decide
		// what to report.
		int showTag = info.getShowTag();
		if (showTag == 1) {// 说明是图片
			
			if(info.getItemBit() !=null){
				viewHolder.ivBrokeItemIcon.setImageBitmap(info.getItemBit());
			}else{
				viewHolder.ivBrokeItemIcon.setImageResource(R.drawable.loadingpic);
			}
			
		} else if (showTag == 2) {
			viewHolder.ivBrokeItemIcon.setImageResource(R.drawable.broke_video_item);
		} else { // 说明是最后的+
			viewHolder.ivBrokeItemIcon.setImageResource(R.drawable.app_addbroke_more);
		}
		if (showTag == 0)
			viewHolder.ivDelete.setVisibility(View.GONE);
		else if (showDelete)
			viewHolder.ivDelete.setVisibility(View.VISIBLE);
		else
			viewHolder.ivDelete.setVisibility(View.GONE);
		// The handler is replaced on every bind so a recycled view reports its current position
		// and item; setOnDeleteListener must have been called before any click.
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onItemDeleteListener.itemDelete(position, info);
			}
		});
		// Reports true only for the add slot (tag 0) and false for pictures and videos;
		// setOnAddItemListener must have been called before any click.
		viewHolder.ivBrokeItemIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info.getShowTag() == 0) {
					onAddItemLishtener.itemClick(true);
				} else {
					onAddItemLishtener.itemClick(false);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView ivBrokeItemIcon;
		ImageView ivDelete;
	}

	public interface OnItemDeleteListener {
		void itemDelete(int position, UploadItem info);
	}

	public interface OnAddItemListener {
		void itemClick(boolean isAdd);
	}

	public void remove(int position) {
		// Only files whose path contains the cache path are deleted from disk; any other path is
		// just dropped from the list.
		if(mlist.get(position).getUploadFilePath().contains(UpLoadUtils.getInstance().getLastCachePath())){
			new File(mlist.get(position).getUploadFilePath()).delete();
		}
		mlist.remove(position);
	}
}
