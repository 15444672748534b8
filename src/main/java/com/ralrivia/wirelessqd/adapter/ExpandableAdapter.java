/*
 * Feeds a two-level expandable list in which each entry of mlist is an ExpGroupInfo, and its
 * getTchildType list holds the ExpChildInfo children. setList replaces the whole contents and can
 * also trigger a redraw. Group and child rows are inflated once and reused through holder tags.
 * Child rows load a remote image through AQuery, with a placeholder bitmap. Ids are plain
 * positions and hasStableIds returns false, so rows are not tracked across data changes.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ralrivia.wirelessqd.entity.ExpChildInfo;
import com.ralrivia.wirelessqd.entity.ExpGroupInfo;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.kzs.activity.R;

public class ExpandableAdapter extends BaseExpandableListAdapter {
	private static final String Tag = "ExpandableAdapter";
	/**
	 * Fixed to false here; when true, each adapter callback writes a trace line under Tag.
	 */
	private boolean DEBUG = false;
	/**
	 * The adapter's own copy of the data: setList copies into it, so later edits to the caller's
	 * list are not seen.
	 */
	private ArrayList<Object> mlist = new ArrayList<Object>();

	private LayoutInflater inflater;
	private Context mContext ;
	
	private AbsListView absListView ;
	public ExpandableAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context ;
	}
	
	public AbsListView getAbsListView() {
		return absListView;
	}
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}
	/*
	 * boo  true:UI刷新   false 不刷新
	 */
	public void setList(ArrayList<Object> list, boolean boo) {
		if (DEBUG) Log.d(Tag, "setList  list.size()=" + list.size());
		// Clears first, then copies, so passing a 3-item list leaves exactly 3 groups. With boo
		// false, the view keeps its old rows until a refresh happens elsewhere.
		mlist.clear();
		mlist.addAll(list);
		if (boo)notifyDataSetChanged();
	}

	@Override
	public ExpChildInfo getChild(int groupPosition, int childPosition) {
		ExpChildInfo cInfo = null;
		// A null group entry returns null. Otherwise the group's child list is indexed directly by
		// childPosition.
		ExpGroupInfo gInfo = (ExpGroupInfo) mlist.get(groupPosition);

		if (gInfo == null) {
			return null;
		}

		cInfo = (ExpChildInfo) gInfo.getTchildType().get(childPosition);
		return cInfo;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only the position within the group, so the same id repeats across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (DEBUG) Log.d(Tag, "getChildView()");
		// Turns off focusable-in-touch-mode on the parent list each time a child row is drawn.
		parent.setFocusableInTouchMode(false);

		ChildHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the list supplies no layout params for the root of the
			// row layout.
			convertView = inflater.inflate(R.layout.item_explist_child, null);
			holder = new ChildHolder();
			holder.ivItemImg = (ImageView) convertView
					.findViewById(R.id.ivItemImg);
			holder.txtChildTitle = (TextView) convertView
					.findViewById(R.id.txtChildTitle);

			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		ExpChildInfo cInfo = null;

		List<Object> list = ((ExpGroupInfo) mlist.get(groupPosition))
				.getTchildType();
		if (list != null)
			cInfo = (ExpChildInfo) list.get(childPosition);

			holder.txtChildTitle.setText(cInfo.getC_Name() + "");
			if (DEBUG) Log.d(Tag, "setText");
			
			//设置图片
			String url = cInfo.getFileIdResolution() + "";
			// A new AQuery is bound to this row's view on every call to drive the image load.
			AQuery aq = new AQuery(convertView);
			//设置默认图片
			Drawable loading = mContext.getResources().getDrawable(R.drawable.loadingpic);
			// The loading drawable must be a BitmapDrawable, or this cast throws. Its bitmap is
			// shown while the image downloads.
			BitmapDrawable bdloading =  (BitmapDrawable)loading;
			if(!url.equals(" ")){
				// Memory and file caching are both turned on for this image load.
				aq.id(holder.ivItemImg).image(url,true,true,0,0,bdloading.getBitmap(), -1);
			}
			
			
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (DEBUG) Log.d(Tag, "getChildrenCount())");
		ExpGroupInfo gInfo = (ExpGroupInfo) mlist.get(groupPosition);
		int childrenSize = 0;
		// A group whose child list is null reports 0 children, so expanding it shows no rows.
		if (gInfo.getTchildType() != null)
			childrenSize = gInfo.getTchildType().size();
			
			if (DEBUG)
			Log.d(Tag,
					"getChildrenCount()):  groupPosition" + groupPosition
							+ "  childrenSize: " + childrenSize);
		return childrenSize;
	}

	@Override
	public ExpGroupInfo getGroup(int groupPosition) {
		return (ExpGroupInfo) mlist.get(groupPosition);
	}

	@Override
	public int getGroupCount() {		
		if (DEBUG) Log.d(Tag, "getGroupCount()) size:" + mlist.size());
		return mlist.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		if (DEBUG) Log.d(Tag, "getGroupId()) id:" + groupPosition);
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (DEBUG) Log.d(Tag, "getGroupView()");
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_explist_group, null);
			holder = new GroupHolder();
			holder.ivIndicator = (ImageView) convertView
					.findViewById(R.id.ivIndicator);
			holder.txtGroupTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The indicator is set on every bind because a reused header may come from a group in the
		// opposite state.
		if(isExpanded){//true为展开组
			holder.ivIndicator.setImageResource(R.drawable.expada_group_open);
		}else{//关闭组
			holder.ivIndicator.setImageResource(R.drawable.expada_group_normal);
		}
		ExpGroupInfo gInfo = (ExpGroupInfo) mlist.get(groupPosition);
			holder.txtGroupTitle.setText(gInfo.getT_Name() + "");
	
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

	static class GroupHolder {
		TextView txtGroupTitle;
		ImageView ivIndicator;
	}

	static class ChildHolder {
		TextView txtChildTitle;
		ImageView ivItemImg;
	}

}
