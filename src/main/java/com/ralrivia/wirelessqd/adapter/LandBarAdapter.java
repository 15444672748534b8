/*
 * Shows NewsTabInfo items as radio buttons, one per row, with the checked state taken from each
 * item's selection flag rather than from the button itself. updateItem moves the selection to one
 * position and redraws the list.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.NewsTabInfo;

import net.ralrivia.kzs.activity.R;

public class LandBarAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater = null;

	public LandBarAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_landbar, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.radoLandItem = (RadioButton)convertView.findViewById(R.id.radoLandItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NewsTabInfo info = (NewsTabInfo) mList.get(position);
		viewHolder.radoLandItem.setText(""+info.getAttributionName());
		
		// The checked state is set in both branches so a recycled row does not keep the state of
		// the item it showed before.
		if(info.getItemSelecter()==1){
			viewHolder.radoLandItem.setChecked(true);
		}else{
			viewHolder.radoLandItem.setChecked(false);
		}
		
		return convertView;
	}
	
	/**
	 * Clears every flag first and then sets 1 on the chosen item, so exactly one item is checked
	 * afterwards; choosing 2 in a list of 4 leaves the flags at 0, 0, 1, 0.
	 */
	public void updateItem(int poistion){
		for(int i=0;i<mList.size();i++){
			((NewsTabInfo) mList.get(i)).setItemSelecter(0);
		}
		((NewsTabInfo) mList.get(poistion)).setItemSelecter(1);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		RadioButton radoLandItem;
	}

}
