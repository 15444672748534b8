/*
 * Builds one ViewPager page per advert by inflating item_viewpage and filling its image through
 * the shared ExecutorsImageLoader. setData swaps in a fresh copy of the list, and
 * getItemPosition's POSITION_NONE makes the pager drop and rebuild every page. Each page shows
 * adv_loading first. It then shows either a cached bitmap at once or a downloaded one later
 * through the callback, and a tag guards the callback so a late result only lands on the view that
 * asked for it.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrivia.wirelessqd.entity.AdvertInfo;
import com.ralrivia.wirelessqd.entity.IndexScrollViewInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Advert pager: one page per advert showing its picture (the title is the page's description).
 * Items are IndexScrollViewInfo (home adverts, ImgUrl/Title) or AdvertInfo
 * (A_FileIdResolution/A_Title). Taps are handled by the screen that holds the pager.
 */
public class AdvertAdapter extends PagerAdapter {

	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 until setData is called.
	 */
	private List<Object> mList = new ArrayList<Object>();
	private ExecutorsImageLoader exeLoader;

	public AdvertAdapter(Context context) {
		mContext = context;
		// getInstance returns one loader kept in a static field, so its cache and thread pool are
		// shared with every other caller.
		exeLoader = ExecutorsImageLoader.getInstance(context);
	}

	/**
	 * Shows a copy of list in place of the adverts shown so far.
	 */
	public void setData(List<Object> list) {
		// A null list leaves zero pages.
		mList = new ArrayList<Object>();
		if (list != null) {
			mList.addAll(list);
		}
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
	public int getItemPosition(Object object) {
		// Pages are rebuilt after setData.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(mContext).inflate(R.layout.item_viewpage, container, false);
		final ImageView imageView = (ImageView) page.findViewById(R.id.viewPagerItem);
		Object item = mList.get(position);
		String url = null;
		String title = null;
		// Items of any other type keep url and title null, so such a page keeps adv_loading and
		// never starts a download.
		if (item instanceof IndexScrollViewInfo) {
			url = ((IndexScrollViewInfo) item).getImgUrl();
			title = ((IndexScrollViewInfo) item).getTitle();
		} else if (item instanceof AdvertInfo) {
			url = "" + ((AdvertInfo) item).getA_FileIdResolution();
			title = "" + ((AdvertInfo) item).getA_Title();
		}
		imageView.setContentDescription(title);
		imageView.setImageResource(R.drawable.adv_loading);
		if (!TextUtils.isEmpty(url)) {
			// For position 2 and url u the tag is "2_u". The callback compares it with the view's
			// tag before setting the bitmap.
			final String tag = position + "_" + url;
			imageView.setTag(tag);
			Bitmap bitmap = exeLoader.loadDrawable(url, new ExecutorsImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageDrawable) {
					// A failed download delivers null here, which leaves adv_loading in place.
					if (imageDrawable != null && tag.equals(imageView.getTag())) {
						imageView.setImageBitmap(imageDrawable);
					}
				}
			});
			// On a cache hit the loader returns the bitmap and never calls back, so it is set
			// here. On a miss it returns null and the callback sets it later.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		// The page itself is added and returned because isViewFromObject and destroyItem treat the
		// returned object as the view.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
