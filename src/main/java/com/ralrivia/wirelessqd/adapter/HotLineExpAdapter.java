/*
 * Feeds an ExpandableListView of hotline entries: each top-level HotLineInfo in mlist is a group,
 * and its getLevelList holds the child HotLineInfo entries. A group without children is drawn as a
 * single callable line with name, phone and a call icon, while a group with children shows only
 * its name and an expand indicator. Taps on a call icon go to the OnClickCall set through
 * setItemClick, with the group position for a childless group and the child position for a child,
 * so the receiver cannot tell the two apart by position alone.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.wirelessqd.entity.HotLineInfo;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.kzs.activity.R;

public class HotLineExpAdapter extends BaseExpandableListAdapter {
	private AbsListView absListView;
	private LayoutInflater inflater;
	private ArrayList<Object> mlist = new ArrayList<Object>();
	private OnClickCall itemClick;

	public HotLineExpAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public AbsListView getAbsListView() {
		return absListView;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	/**
	 * Replaces the whole content with the passed entries; with updateUI false the view is not told
	 * that the data changed.
	 */
	public void setList(ArrayList<Object> list, boolean updateUI) {
		mlist.clear();
		mlist.addAll(list);
		if (updateUI) {
			notifyDataSetChanged();;
		}
	}

	@Override
	public HotLineInfo getChild(int groupPosition, int childPosition) {
		HotLineInfo gInfo = (HotLineInfo) mlist.get(groupPosition);
		// Returns null when the group slot itself holds null.
		return gInfo == null ? null : (HotLineInfo) gInfo.getLevelList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		HotLineInfo gInfo = (HotLineInfo) mlist.get(groupPosition);
		List<Object> list = gInfo.getLevelList();
		// A group whose level list is null counts as having no children, and getGroupView then
		// draws it as a directly callable entry.
		return list == null ? 0 : list.size();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		ChildHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_explist_hotline_child,
					null);
			holder = new ChildHolder();
			holder.rlayChild = (RelativeLayout) convertView
					.findViewById(R.id.rlayHotChild);
			holder.ivItemImg = (ImageView) convertView
					.findViewById(R.id.ivHotChildCall);
			holder.txtChildTitle = (TextView) convertView
					.findViewById(R.id.txtHotChildTitle);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		final List<Object> list = ((HotLineInfo) mlist.get(groupPosition)).getLevelList();
		HotLineInfo cInfo = null;
		if (list != null) {
			cInfo = (HotLineInfo) list.get(childPosition);
		}
		holder.txtChildTitle.setText(cInfo.getP_CName() + ":"+ cInfo.getP_Phone());

		// The last child gets a footer background and the others a middle one, so a group and its
		// children look like one bordered block under the header drawn by getGroupView.
		if (isLastChild) {
			holder.rlayChild.setBackgroundResource(R.drawable.xmllsit_footer_click);
		} else {
			holder.rlayChild.setBackgroundResource(R.drawable.xmllsit_middle_click);
		}

		// Set again on every call because a recycled child view would otherwise keep a listener
		// tied to an earlier list and index; the entry is read from the captured list at tap time.
		holder.ivItemImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HotLineInfo cInfo = (HotLineInfo) list.get(childPosition);
				itemClick.onClick(childPosition, cInfo);
			}
		});

		return convertView;
	}

	@Override
	public HotLineInfo getGroup(int groupPosition) {
		return (HotLineInfo) mlist.get(groupPosition);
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

		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_explist_hotline_group,
					null);
			holder = new GroupHolder();
			holder.rlayHotLineGroup = (RelativeLayout) convertView
					.findViewById(R.id.rlayHotLineGroup);
			holder.ivIndicatorCall = (ImageView) convertView
					.findViewById(R.id.ivIndicatorCall);
			holder.ivIndicatorGroup = (ImageView) convertView
					.findViewById(R.id.ivIndicatorGroup);
			holder.txtGroupTitle = (TextView) convertView
					.findViewById(R.id.txtHotGroupTitle);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		final HotLineInfo gInfo = (HotLineInfo) mlist.get(groupPosition);

		List<Object> itemList = gInfo.getLevelList();
		// A null level list counts as zero children, the same as in getChildrenCount.
		int size = itemList == null ? 0 : itemList.size();

		if (size > 0) {
			holder.ivIndicatorCall.setVisibility(View.GONE);
			holder.ivIndicatorGroup.setVisibility(View.VISIBLE);
			if (isExpanded) {// 展开
				holder.rlayHotLineGroup
						.setBackgroundResource(R.drawable.xmllsit_header_click);
				holder.ivIndicatorGroup
						.setImageResource(R.drawable.expada_group_open);
				// Padding is in pixels; an expanded group drops its bottom padding so the header
				// sits flush against its first child, while a collapsed one keeps 5 below.
				convertView.setPadding(0, 5, 0, 0);
			} else { // 收起
				holder.rlayHotLineGroup
						.setBackgroundResource(R.drawable.xmlcircularlist_item_click);
				holder.ivIndicatorGroup
						.setImageResource(R.drawable.expada_group_normal);
				convertView.setPadding(0, 5, 0, 5);
			}

			holder.txtGroupTitle.setText("" + gInfo.getP_CName());
		} else {
			holder.ivIndicatorCall.setVisibility(View.VISIBLE);
			holder.ivIndicatorGroup.setVisibility(View.GONE);
			holder.rlayHotLineGroup
					.setBackgroundResource(R.drawable.xmlcircularlist_item_click);

			holder.ivIndicatorCall
					.setImageResource(R.drawable.hotline_call_phone);
			holder.txtGroupTitle.setText(gInfo.getP_CName() + ":"+ gInfo.getP_Phone());
			convertView.setPadding(0, 5, 0, 5);

			// The listener is set only in this branch; when a recycled view is reused for a group
			// with children, this icon is GONE, so its old listener cannot be tapped.
			holder.ivIndicatorCall
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							itemClick.onClick(groupPosition, gInfo);
						}
					});
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever setList replaces or reorders the data.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ChildHolder {
		RelativeLayout rlayChild;
		ImageView ivItemImg;
		TextView txtChildTitle;
	}

	static class GroupHolder {
		RelativeLayout rlayHotLineGroup;
		ImageView ivIndicatorCall;
		ImageView ivIndicatorGroup;
		TextView txtGroupTitle;
	}

	public interface OnClickCall {
		public void onClick(int poistion, HotLineInfo hInfo);
	}

	public OnClickCall getItemClick() {
		return itemClick;
	}

	public void setItemClick(OnClickCall itemClick) {
		this.itemClick = itemClick;
	}

}
