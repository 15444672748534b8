/*
 * Fills item_around_list rows for AroundInfo entries, reusing row views through a ViewHolder kept
 * in each view's tag. Each row shows the entry's search key and a drawable looked up by name at
 * run time.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.AroundInfo;

import net.ralrivia.kzs.activity.R;

//周边分类
public class AroundAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public AroundAdapter(Context ctx) {
		super(ctx);
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_around_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			viewHolder.txtListName = (TextView) convertView.findViewById(R.id.txtListName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every item must be an AroundInfo or the cast throws. Its iconName must match a drawable
		// in this package, since getIdentifier gives 0 for an unknown name.
		AroundInfo info = (AroundInfo) getItem(position);
		// The icon is named by the entry (near_bank, near_cvs, ...).
		viewHolder.ivIcon.setImageResource(mContext.getResources().getIdentifier(
				info.getIconName(), "drawable", mContext.getPackageName()));
		viewHolder.txtListName.setText(info.getSearchKey());
		return convertView;
	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView txtListName;
	}
}
