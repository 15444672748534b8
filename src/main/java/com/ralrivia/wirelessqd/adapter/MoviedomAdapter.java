/*
 * Fills list rows from MoviedomInfo entries in the inherited mList, showing a film name, a file
 * address and a remote logo. getView reuses recycled rows through ViewHolder and passes the logo
 * URL to loadRemoteImage. That method shows a placeholder and asks the shared ExecutorsImageLoader
 * for the bitmap, which comes back either at once or later through a callback.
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
import com.ralrivia.wirelessqd.entity.MoviedomInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

public class MoviedomAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	private ExecutorsImageLoader exeLoader ;
	
	public MoviedomAdapter(Context context) {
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
			
			convertView = inflater.inflate(R.layout.item_moviewdom_list, parent, false);
					
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg   = (ImageView)convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtTitle    = (TextView)convertView.findViewById(R.id.txtTitle);
			viewHolder.txtRemarks  = (TextView)convertView.findViewById(R.id.txtContent);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every element of mList must be a MoviedomInfo; concatenating with "" shows a null field
		// as the text "null".
		MoviedomInfo info = (MoviedomInfo)mList.get(position);
		viewHolder.txtTitle.setText(""+info.getFilmName());
		viewHolder.txtRemarks.setText(""+info.getFileAddress());
				
		String url = ""+info.getFilmLogo();
		viewHolder.ivItemImg.setTag(position+"_"+url);
		loadRemoteImage(url, viewHolder.ivItemImg,position);
		
		return convertView;
	}
	
	private void loadRemoteImage(String url, final ImageView imageView,int pos){
		
		// Row 4 with logo "a.png" gets the tag "4_a.png". The callback finds the view by this tag
		// in absListView, so a view recycled for another row no longer matches and the late bitmap
		// is dropped. setAbsListView must run before any callback fires.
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
		// A non-null return is shown at once, replacing the placeholder.
		if(_bit != null)
		imageView.setImageBitmap(_bit);
	}	

	static class ViewHolder {
		ImageView ivItemImg;
		TextView txtTitle;
		TextView txtRemarks;
	}
	
}
