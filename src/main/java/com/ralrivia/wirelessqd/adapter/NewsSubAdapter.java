/*
 * Fills list rows from SubjectInfo entries with a title, a second title and a remote image.
 * getView reuses rows through ViewHolder and passes the image URL to loadRemoteImage, which shows
 * a placeholder and asks the shared ExecutorsImageLoader for the bitmap. A late bitmap is placed
 * through a tag search in absListView, which must be set first.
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
import com.ralrivia.wirelessqd.entity.SubjectInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

public class NewsSubAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	private ExecutorsImageLoader exeLoader ;
	
	public NewsSubAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		exeLoader = ExecutorsImageLoader.getInstance(context);
	}
	
	//	异步加载图片
	private AbsListView absListView;
	
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.item_submain_list_, parent, false);
					
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg  = (ImageView)convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtTitle   = (TextView)convertView.findViewById(R.id.txtTitle);
			viewHolder.txtSecondTitle = (TextView)convertView.findViewById(R.id.txtSecondTitle);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Title, remarks and image URL must all be non-null, because toString is called on each
		// and a null field throws NullPointerException.
		SubjectInfo info = (SubjectInfo)mList.get(position);
		viewHolder.txtTitle.setText(info.getTitle().toString());
		viewHolder.txtSecondTitle.setText(info.getRemarks().toString());
		
		String url = info.getImgUrlAdress().toString();
		viewHolder.ivItemImg.setTag(position+"_"+url);
		loadRemoteImage(url, viewHolder.ivItemImg,position);
		
		return convertView;
	}
	
	private void loadRemoteImage(String url, final ImageView imageView,int pos){
		
		// Row 5 with "d.png" is tagged "5_d.png". A view rebound to another row carries another
		// tag, so the callback finds no match and drops the stale bitmap.
		final String tag = pos+"_"+url;
		imageView.setTag(tag);
		imageView.setImageResource(R.drawable.loadingpic);
		Bitmap _bit = exeLoader.loadDrawable(url, new ExecutorsImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable) {				
				
				ImageView imageViewByTag = (ImageView) absListView.findViewWithTag(tag);
				if (imageDrawable != null && imageViewByTag != null) {
					imageViewByTag.setImageBitmap(imageDrawable);
				}				
				
			}
		});
		// A bitmap returned directly is shown now in place of the placeholder.
		if(_bit != null)
		imageView.setImageBitmap(_bit);
	}	

	/**
	 * Caches the three child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView ivItemImg;
		TextView  txtTitle ;  // 标题
		TextView  txtSecondTitle;  // 次标题
	}
	
}
