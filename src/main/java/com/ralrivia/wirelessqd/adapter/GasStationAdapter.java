/*
 * Lists gas stations in a ListView, numbering each row and showing name, address, distance in
 * meters and a call button. Data arrives through setList, which appends to the adapter's own list
 * and also stores the passed batch in the static GasHelper.arrList, while clear empties only the
 * adapter's list. A tap on the call button is forwarded, with the row position and its
 * GasStationInfo, to the OnClickCall registered through setOnClick, which has to be set before any
 * button is tapped.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.wirelessqd.entity.GasStationInfo;
import com.ralrivia.wirelessqd.utils.GasHelper;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

public class GasStationAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	private ArrayList<GasStationInfo> _mList = new ArrayList<GasStationInfo>();

	private Context _mContext;
	private OnClickCall onClickCall;

	public GasStationAdapter(Context context) {
		this._mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setOnClick(OnClickCall onClick) {
		this.onClickCall = onClick;
	}

	public static interface OnClickCall {
		public abstract void onClick(int position, GasStationInfo info);
	}

	public void setList(ArrayList<GasStationInfo> list,
                        boolean isUpdateUI) {
		// Appends rather than replaces, so two calls with 10 stations each leave 20 rows, while
		// GasHelper.arrList holds only the latest batch.
		_mList.addAll(list);
		GasHelper.arrList = list;
		if (isUpdateUI) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		_mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_gasstation_list, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.txtItemSort = (TextView) convertView
					.findViewById(R.id.txtItemSort);
			viewHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			viewHolder.txtSecondTitle = (TextView) convertView
					.findViewById(R.id.txtSecondTitle);
			viewHolder.txtDistance = (TextView) convertView
					.findViewById(R.id.txtDistance);
			viewHolder.btnCallPhone = (ImageButton) convertView
					.findViewById(R.id.btnCallPhone);
			viewHolder.layRight = (LinearLayout) convertView
					.findViewById(R.id.layRight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final GasStationInfo info = _mList.get(position);
		// Rows are numbered from 1, so position 0 shows "1".
		viewHolder.txtItemSort.setText(position + 1 + "");
		viewHolder.txtTitle.setText("" + info.getFS_Name());
		viewHolder.txtSecondTitle.setText("" + info.getFS_Address());
		viewHolder.txtDistance.setText(""+info.getDistance()+ _mContext.getResources().getString(R.string.meter));
		
		// Concatenating with an empty string turns a null phone into "null", which is why that
		// text is checked below along with empty and the placeholder.
		String phoneNum = ""+info.getMobilePhone();
		if(phoneNum.equals("")||phoneNum.equals("暂无")||phoneNum.equals("null")){
			// INVISIBLE rather than GONE keeps the button's space, so the rest of the row does not
			// shift.
			viewHolder.btnCallPhone.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.btnCallPhone.setVisibility(View.VISIBLE);
		}
		
		// The listener is replaced on every bind because a recycled row would otherwise report the
		// position and station it showed earlier.
		viewHolder.btnCallPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickCall.onClick(position, info);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView txtItemSort;
		TextView txtTitle;
		TextView txtSecondTitle;
		TextView txtDistance;
		ImageButton btnCallPhone;
		LinearLayout layRight;
	}

	@Override
	public int getCount() {
		return _mList.size();
	}

	@Override
	public GasStationInfo getItem(int position) {
		return _mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
