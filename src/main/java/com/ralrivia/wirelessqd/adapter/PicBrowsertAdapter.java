/*
 * Each page inflates item_picbrowser_viewpage_item as a ScaleImageView, gives it loadingpic as its
 * default image and hands it the picture's url. setData replaces the list with a copy and notifies
 * the pager.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrivia.org.widget.ScaleImageView;
import com.ralrivia.wirelessqd.entity.PicBrowserInfo;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.kzs.activity.R;

/**
 * Pages of the picture browser: each page shows one PicBrowserInfo's picture (ImgFileUrl) full
 * screen in a ScaleImageView.
 */
public class PicBrowsertAdapter extends PagerAdapter {

	private LayoutInflater inflater = null;
	private List<Object> mList = new ArrayList<Object>();

	public PicBrowsertAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the pictures shown.
	 */
	public void setData(List<Object> list) {
		// list must not be null, because the ArrayList copy constructor throws on null. Later
		// changes to the caller's list do not reach the pager.
		mList = new ArrayList<Object>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ScaleImageView view = (ScaleImageView) inflater.inflate(
				R.layout.item_picbrowser_viewpage_item, container, false);
		view.setDefaultImage(R.drawable.loadingpic);
		// Every item must be a PicBrowserInfo or the cast throws.
		view.setImageUrl("" + ((PicBrowserInfo) mList.get(position)).getImgFileUrl());
		container.addView(view);
		// Returning the view itself satisfies isViewFromObject's identity check and lets
		// destroyItem remove it.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
