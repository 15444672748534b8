package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralrivia.wirelessqd.entity.BusSearchInfo;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.kzs.activity.R;

/**
 * Suggestions for a search box: keeps every item it was given and shows those whose name or
 * second text contains the typed text. Items are BusSearchInfo (route name, start and end stops);
 * BusNextBusAdapter shows bus lines the same way.
 */
public class BusSearchAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater = null;
	private List<Object> mAllObjects;
	/** The items shown now, after the last filtering. Positions index this list. */
	private List<Object> mObjects;
	private int mResource;
	private Filter mFilter;

	/**
	 * @param resource the row layout; -1 uses buslineinfo_item
	 */
	public BusSearchAdapter(Context context, List<Object> items, int resource) {
		inflater = LayoutInflater.from(context);
		mAllObjects = new ArrayList<Object>(items);
		mObjects = mAllObjects;
		mResource = resource == -1 ? R.layout.buslineinfo_item : resource;
	}

	public List<Object> getmObjects() {
		return mObjects;
	}

	/** The name that is shown, matched and put into the box when the item is picked. */
	protected String getName(Object item) {
		return ((BusSearchInfo) item).getBusRouteName() + "";
	}

	/** The second line of a row, also matched. */
	protected String getSecondText(Object item) {
		return ((BusSearchInfo) item).getBusRouteS_E() + "";
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(mResource, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtBusLineName = (TextView) convertView
					.findViewById(R.id.txtBusLineName);
			viewHolder.txtStopName = (TextView) convertView
					.findViewById(R.id.txtStopName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object item = mObjects.get(position);
		viewHolder.txtBusLineName.setText(getName(item));
		String second = getSecondText(item);
		viewHolder.txtStopName.setText(second);
		viewHolder.txtStopName.setVisibility(second.length() == 0 ? View.GONE
				: View.VISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView txtBusLineName;
		TextView txtStopName;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<Object> list = new ArrayList<Object>();
					String key = constraint == null ? "" : constraint.toString()
							.trim().toLowerCase();
					for (Object item : mAllObjects) {
						if (getName(item).toLowerCase().contains(key)
								|| getSecondText(item).toLowerCase().contains(key)) {
							list.add(item);
						}
					}
					FilterResults results = new FilterResults();
					results.values = list;
					results.count = list.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					mObjects = (List<Object>) results.values;
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}

				@Override
				public CharSequence convertResultToString(Object resultValue) {
					return getName(resultValue);
				}
			};
		}
		return mFilter;
	}
}
