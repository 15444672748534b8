package com.ralrivia.wirelessqd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the first-run guide: the given views, one per page. The adapter keeps its own copy of
 * the list, so the screen may clear its list (it does on pause) without emptying the guide.
 */
public class GuideAdapter extends PagerAdapter {

	private ArrayList<View> mViews;

	public GuideAdapter(ArrayList<View> views) {
		mViews = new ArrayList<View>(views);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
