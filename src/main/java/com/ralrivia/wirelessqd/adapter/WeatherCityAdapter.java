/*
 * Renders each entry of the inherited list as a one-line cell showing the city of a
 * WeatherCityInfo, reusing recycled rows through a ViewHolder kept in the row's tag.
 */
package com.ralrivia.wirelessqd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.WeatherCityInfo;

import net.ralrivia.kzs.activity.R;

/**
 * 类名称：WeatherCityAdapter<br>
 * 类描述：天气城市列表适配器<br>
 */
public class WeatherCityAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;

	public WeatherCityAdapter(Activity context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in its tag, so inflation and view lookups
		// happen only for newly created rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_griditem, parent, false);
			holder = new ViewHolder();
			holder.tvSearchKey = (TextView) convertView.findViewById(R.id.txtsearchTitle);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeatherCityInfo info = (WeatherCityInfo) mList.get(position);
		// A null city shows as an empty string rather than the text "null".
		String title = info.getCity() == null ? "" : "" + info.getCity();
		holder.tvSearchKey.setText(title);

		return convertView;
	}

	static class ViewHolder {
		TextView tvSearchKey;
	}
}
