/*
 * Binds WeatherInfo entries from the inherited list into forecast rows showing weekday,
 * temperature range, weather text and a remotely loaded icon, and hides the divider on the last
 * row. Icons come from the shared ExecutorsImageLoader, and each ImageView is tagged with its
 * position and URL so the asynchronous callback can find the row again through the AbsListView.
 * setAbsListView therefore has to be called before rows load, because the callback dereferences
 * that field.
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

/**
 * 类名称：WeatherGridAdapter<br>
 * 类描述：天气预报适配器<br>
 */
public class WeatherGridAdapter extends ArrayListAdapter<Object> {

	private AbsListView absListView;
	private LayoutInflater inflater = null;
	private ExecutorsImageLoader exeLoader;
	public WeatherGridAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		exeLoader = ExecutorsImageLoader.getInstance(context);
	}
	
	/**
	 * 
	 * 方法名：setAbsListView <br>
	 * 功能描述：AbsListView设置方法，用于控制多线程加载时，ListView中图片错位等情况 <br>
	 * 参数描述： @param absListView
	 */
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		ViewHolder holder = null;
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.weather_fore_item, parent, false);
			holder = new ViewHolder();
			holder.txtItemWeeks = (TextView) itemView.findViewById(R.id.txtItemWeeks);
			holder.ivItemIcon = (ImageView) itemView.findViewById(R.id.ivItemIcon);
			holder.txtItemTemp = (TextView) itemView.findViewById(R.id.txtItemTemp);
			holder.txtItemWind = (TextView) itemView.findViewById(R.id.txtItemWind);
			holder.viewLine = itemView.findViewById(R.id.viewLine);
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}
		WeatherInfo info = (WeatherInfo) mList.get(position);

		holder.txtItemWeeks.setText("" + info.getWeek());

		// Shows the minimum before the highest value, so 3 and 12 display as "3~12".
		holder.txtItemTemp.setText(info.getMinim() + "~" + info.getHightest());
		holder.txtItemWind.setText("" + info.getWeather());
		// Concatenating with "" turns a null icon URL into the text "null", so the loader always
		// receives a non-null string.
		loadRemoteImage("" + info.getWeatherImage(), holder.ivItemIcon, position);

		// Rows are recycled, so every position must set the divider state explicitly; otherwise a
		// reused last row would leave its divider hidden elsewhere.
		if (position == (mList.size() - 1)) {
			holder.viewLine.setVisibility(View.GONE);
		} else {
			holder.viewLine.setVisibility(View.VISIBLE);
		}

		return itemView;
	}

	/**
	 * 
	 * 方法名：loadRemoteImage <br>
	 * 功能描述：异步加载网络图片 <br>
	 * 参数描述： @param imgUrl 图片Url链接
	 * 参数描述： @param imageView 图片控件
	 * 参数描述： @param pos 当前图片位置，即索引
	 */
	private void loadRemoteImage(String imgUrl, ImageView imageView, int pos) {
		// Position 2 with URL u gives the tag "2_u"; once the row is recycled for another position
		// the tag changes, so a late callback finds no view with the old tag and leaves the row
		// alone.
		final String tag = pos + "_" + imgUrl;
		imageView.setTag(tag);
		// The placeholder is set first so a recycled row does not keep showing the previous icon
		// while the new one loads.
		imageView.setImageResource(R.drawable.loadingpic);// 加载默认图片
		Bitmap _bit = exeLoader.loadDrawable(imgUrl, new ExecutorsImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable) {
				ImageView tempView = (ImageView) absListView.findViewWithTag(tag);
				if (imageDrawable != null) {
					if (tempView != null) {
						tempView.setImageBitmap(imageDrawable);
					}
				}
			}
		});

		// A non-null return is a bitmap the loader could supply at once; otherwise the image
		// arrives later through the callback above.
		if (_bit != null) {
			imageView.setImageBitmap(_bit);
		}
	}

	static class ViewHolder {
		TextView txtItemWeeks;
		ImageView ivItemIcon;
		TextView txtItemTemp;
		TextView txtItemWind;
		View viewLine;
	}
}
