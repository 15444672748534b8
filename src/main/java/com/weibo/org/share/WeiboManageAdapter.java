/*
 * Backs the account-management list by turning each WeiboInfo into a row with an icon, a name and
 * a bind/unbind image. Tapping that image hands the row's WeiboInfo to the MoreItemCancle callback
 * set through setItemCcncel. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.weibo.org.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

public class WeiboManageAdapter extends BaseAdapter {

	private ViewHolder holder;

	private class ViewHolder {
		public ImageView ivIcon, ivBound;
		public TextView txtName;
	}

	/**
	 * Receives the tapped row's item; it must be set before any bind image is tapped.
	 */
	private MoreItemCancle itemCcncel;

	private ArrayList<WeiboInfo> list = new ArrayList<WeiboInfo>();

	private Context mContext;

	public WeiboManageAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public MoreItemCancle getItemCcncel() {
		return itemCcncel;
	}

	public void setItemCcncel(MoreItemCancle itemCcncel) {
		this.itemCcncel = itemCcncel;
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list do
	 * not alter the rows until setList is called again.
	 */
	public void setList(ArrayList<WeiboInfo> arrlist) {
		list.clear();
		list.addAll(arrlist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WeiboInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.share_weibomanage_listitem, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.ivWeiboIcon);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.txtWeiboName);
			holder.ivBound = (ImageView) convertView.findViewById(R.id.ivBound);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WeiboInfo info = list.get(position);
		// The icon name is parsed back into an int resource id, so it must hold a numeric string
		// such as the one WeiboManagerActivity stores.
		holder.ivIcon.setBackgroundResource(
				Integer.valueOf(info.getIconName()));
		holder.txtName.setText(info.getWeiboName());
		if (info.isWeiboBound()) {
			holder.ivBound.setBackgroundResource(R.drawable.xmlshare_cancelboundweibo);
		} else {
			holder.ivBound.setBackgroundResource(R.drawable.xmlshare_boundweibo);
		}
		// The listener is replaced on every bind, so a recycled row reports the item it currently
		// shows.
		holder.ivBound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemCcncel.cancelClick(info);
			}
		});
		return convertView;
	}

	public interface MoreItemCancle {
		public void cancelClick(WeiboInfo item);
	}
}
