/*
 * Shows CommentsInfo items as rows of content, user name and creation time, reusing row views
 * through a ViewHolder tag.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.CommentsInfo;

import net.ralrivia.kzs.activity.R;

public class CommentsListAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	public CommentsListAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);

	}	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			convertView =inflater.inflate(R.layout.item_comments_list, parent,false);
			viewHolder = new ViewHolder();
			
			viewHolder.txtCommContent = (TextView)convertView.findViewById(R.id.txtCommContent);
			viewHolder.txtUserName = (TextView)convertView.findViewById(R.id.txtUserName);	
			viewHolder.txtCommTime = (TextView)convertView.findViewById(R.id.txtCommTime);	

			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Reads the base class's mList directly instead of calling getItem, so position must fall
		// inside that list.
		CommentsInfo info = (CommentsInfo) mList.get(position);

		// Prefixing "" makes each value a String, so a null field is shown as the text "null"
		// instead of throwing.
		viewHolder.txtCommContent.setText(""+info.getD_Content());
		viewHolder.txtUserName.setText(""+info.getUserName());
		viewHolder.txtCommTime.setText(""+info.getCreateTime());

		return convertView;
	}
	
	static class ViewHolder{
		TextView txtCommContent;
		TextView txtUserName;
		TextView txtCommTime;
	}
}
