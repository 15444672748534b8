/*
 * Shows each saved city's name, temperature in degrees Celsius, wind and a remote weather icon,
 * with a cancel button on every row. setShowCancle toggles that button for all rows as they are
 * next bound; a click passes the row's WeatherInfo to the MoreItemCancle listener. Icons use the
 * shared ExecutorsImageLoader with a position-and-URL tag, so a late image lands only on a view
 * still bound to the same row, looked up inside the list view from setAbsListView.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.WeatherInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

//添加城市
public class WeatherAddCityAdapter extends ArrayListAdapter<Object> {

	private MoreItemCancle itemCcncel;
	private LayoutInflater inflater = null;
	/**
	 * Read only in getView, so a change shows after the list is notified and its rows are rebound.
	 */
	private boolean isShowCancle = false;
	private ExecutorsImageLoader exeLoader;

	private AbsListView absListView;

	public void setShowCancle(boolean isShowCancle) {
		this.isShowCancle = isShowCancle;
	}

	public WeatherAddCityAdapter(Context ctx) {
		super(ctx);
		inflater = LayoutInflater.from(ctx);
		exeLoader = ExecutorsImageLoader.getInstance(ctx);
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	public void setItemCcncel(MoreItemCancle itemCcncel) {
		this.itemCcncel = itemCcncel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.weather_morecity_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtCityName = (TextView) convertView
					.findViewById(R.id.txtCityName);
			viewHolder.txtCityTemp = (TextView) convertView
					.findViewById(R.id.txtCityTemp);
			viewHolder.txtWeatherWind = (TextView) convertView
					.findViewById(R.id.txtWeatherWind);
			viewHolder.ivWeatherIcon = (ImageView) convertView
					.findViewById(R.id.ivWeatherIcon);

			viewHolder.ivCancleWeatherCity = (ImageView) convertView
					.findViewById(R.id.ivCancleWeatherCity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final WeatherInfo info = (WeatherInfo) mList.get(position);
		viewHolder.txtCityName.setText(""+info.getCity());
		
		// Example: a temperature of 25 shows as "25℃"; a null value shows as "null℃".
		viewHolder.txtCityTemp.setText(info.getTemp() + "℃");
		
		viewHolder.txtWeatherWind.setText(""+info.getWind());

		// Appending "" turns a null image field into the text "null" rather than passing null on.
		String url =info.getWeatherImage()+"";
		viewHolder.ivWeatherIcon.setTag(position + "_" + url);
		loadRemoteImage(url, viewHolder.ivWeatherIcon, position);

		// Visibility is set in both branches because a recycled row may carry the other state.
		if (isShowCancle) {
			viewHolder.ivCancleWeatherCity.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivCancleWeatherCity.setVisibility(View.GONE);
		}

		viewHolder.ivCancleWeatherCity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// setItemCcncel must have been called before the button can be tapped, since the
				// listener is used without a null check.
				itemCcncel.cancelClick(info);
			}
		});

		return convertView;
	}

	private void loadRemoteImage(final String url, final ImageView imageView,
			final int pos) {
		// 启动线程加载图片

		final String tag = pos + "_" + url;
		imageView.setTag(tag);
		imageView.setImageResource(R.drawable.loadingpic);
		Bitmap _bit = exeLoader.loadDrawable(url,
				new ExecutorsImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable) {
						// setAbsListView must have been called before any callback arrives, or
						// this lookup throws.
						ImageView _iv = (ImageView) absListView
								.findViewWithTag(tag);
						if (imageDrawable != null && _iv != null)
							_iv.setImageBitmap(imageDrawable);
					}
				});
		// A bitmap returned directly by loadDrawable replaces the loading picture at once.
		if (_bit != null)
			imageView.setImageBitmap(_bit);
	}

	static class ViewHolder {
		TextView txtCityName, txtCityTemp, txtWeatherWind;
		ImageView ivWeatherIcon;
		ImageView ivCancleWeatherCity;
	}

	// 某条item的取消按钮被点击
	public interface MoreItemCancle {
		void cancelClick(WeatherInfo info);
	}
}
