/*
 * Fills list rows from SubjectItemInfo entries, each showing a title, a second title and a remote
 * image. Rows are recycled through ViewHolder. loadRemoteImage puts a loading placeholder in
 * place, then takes the bitmap either straight from the shared ExecutorsImageLoader or later from
 * its callback. The callback finds the target view by tag in absListView, so setAbsListView must
 * be called before any load.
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
import com.ralrivia.wirelessqd.entity.SubjectItemInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

public class NewsSubItemAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	private ExecutorsImageLoader exeLoader ;
	
	public NewsSubItemAdapter(Context context) {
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
			
			convertView = inflater.inflate(R.layout.item_subitem_list, parent, false);
					
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg  = (ImageView)convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtTitle   = (TextView)convertView.findViewById(R.id.txtTitle);
			viewHolder.txtSecondTitle = (TextView)convertView.findViewById(R.id.txtSecondTitle);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Each element must be a SubjectItemInfo, and its title, remarks and image URL must be
		// non-null because toString is called on them.
		SubjectItemInfo info = (SubjectItemInfo)mList.get(position);
		viewHolder.txtTitle.setText(info.getTitle().toString());
		viewHolder.txtSecondTitle.setText(info.getRemarks().toString());
		
		String url = info.getImgUrlAdress().toString();
		viewHolder.ivItemImg.setTag(position+"_"+url);
		loadRemoteImage(url, viewHolder.ivItemImg,position);
		
		return convertView;
	}
	
	private void loadRemoteImage(String url, final ImageView imageView,int pos){
		
		// Row 1 with "e.png" gives the tag "1_e.png". The callback only updates a view still
		// carrying that exact tag, so a bitmap for a row that scrolled away is ignored.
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
		// Shows a bitmap the loader returned synchronously, skipping the callback path.
		if(_bit != null)
		imageView.setImageBitmap(_bit);
	}	

	/**
	 * Holds the looked-up child views for a recycled row.
	 */
	static class ViewHolder {
		ImageView ivItemImg;
		TextView  txtTitle ;  // 标题
		TextView  txtSecondTitle;  // 次标题
	}
	
}
