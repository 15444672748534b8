/*
 * Shows feedback as an expandable list. Each FeedbakeListInfo is a group showing its remark, plus
 * one child row showing its reply when a reply exists. getChild returns the group item itself, so
 * group and child read the same object. A click on a group's layout is passed to
 * OnGroupExpandListener with the group position only when a reply exists, which leaves expansion
 * to the caller. setList and clear replace the backing data.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.org.utils.Utils;
import com.ralrivia.wirelessqd.entity.FeedbakeListInfo;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

public class FeedbackExpAdapter extends BaseExpandableListAdapter {
	private ArrayList<Object> mlist = new ArrayList<Object>();
	private LayoutInflater inflater;
	private Context _mContext;

	public FeedbackExpAdapter(Context context) {
		_mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Empties the data and redraws at once, unlike setList, whose redraw depends on its flag.
	 */
	public void clear() {
		mlist.clear();
		notifyDataSetChanged();
	}

	/**
	 * Accepts a list of any element type and copies it into mlist, so later edits to the caller's
	 * list are not seen.
	 */
	public void setList(java.util.List<?> list, boolean boo) {
		mlist.clear();
		mlist.addAll(list);
		if (boo)
			notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no separate child collection; the reply lives on the group item, which serves
		// as the child.
		return (Object) getGroup(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount = 0;
		FeedbakeListInfo gInfo = (FeedbakeListInfo) getGroup(groupPosition);
		// A null or empty reply gives 0 children, and any other reply gives exactly 1. For
		// example, a reply of "ok" gives 1.
		if (gInfo.getFb_Reply() == null || gInfo.getFb_Reply().equals("")) {
			childCount = 0;
		} else {
			childCount = 1;
		}
		return childCount;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		parent.setFocusableInTouchMode(false);
		ChildView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_feedchild_list_item,
					null);
			holder = new ChildView();
			holder.txtItemTitle = (TextView) convertView
					.findViewById(R.id.txtItemTitle);
			convertView.setTag(holder);
			
			
			
			
		} else {
			holder = (ChildView) convertView.getTag();
		}
		FeedbakeListInfo gInfo = (FeedbakeListInfo) getGroup(groupPosition);
		
		holder.txtItemTitle.setText("" + gInfo.getFb_Reply());
		// A fixed 12-pixel side padding, matching the expanded header's padding so the child lines
		// up under it.
		convertView.setPadding(12, 0, 12, 0);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mlist.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mlist.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_feedgroup_list_item,
					null);
			holder = new GroupView();
			holder.layItem = (LinearLayout) convertView
					.findViewById(R.id.layItem);
			holder.txtItemTitle = (TextView) convertView
					.findViewById(R.id.txtItemTitle);
			convertView.setTag(holder);
		} else {
			holder = (GroupView) convertView.getTag();
		}
		FeedbakeListInfo gInfo = (FeedbakeListInfo) mlist.get(groupPosition);
		holder.txtItemTitle.setText("" + gInfo.getFb_Remarks());
		// Expanded headers drop their vertical padding and switch to the header background so they
		// join the child below. Collapsed headers get 12dp top and bottom, converted to pixels.
		if (isExpanded) {
			holder.layItem
					.setBackgroundResource(R.drawable.xml_explsit_header_click);
			convertView.setPadding(12, 0, 12, 0);
		} else {
			holder.layItem
					.setBackgroundResource(R.drawable.xmlcircularlist_item_click);
			convertView.setPadding(12, Utils.dip2px(_mContext, 12), 12, Utils
					.dip2px(_mContext, 12));
		}

		// The click handler is set or cleared on every bind because holders are reused. Without
		// clearing it, a reused row with no reply would still fire an earlier group's callback.
		if (gInfo.getFb_Reply() != null
				&& !(gInfo.getFb_Reply() + "").equals("")) {
			holder.layItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onGroupExpandListener != null) {
						onGroupExpandListener.onGroupExpand(groupPosition);
					}
				}
			});
		} else {
			holder.layItem.setOnClickListener(null);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class GroupView {
		LinearLayout layItem;
		TextView txtItemTitle;
	}

	static class ChildView {
		TextView txtItemTitle;
	}

	public interface OnGroupExpandListener {
		void onGroupExpand(int groupPosition);
	}

	/**
	 * Null until setOnGroupExpandListener is called; group clicks do nothing before then.
	 */
	private OnGroupExpandListener onGroupExpandListener;

	public void setOnGroupExpandListener(
			OnGroupExpandListener onGroupExpandListener) {
		this.onGroupExpandListener = onGroupExpandListener;
	}
}
