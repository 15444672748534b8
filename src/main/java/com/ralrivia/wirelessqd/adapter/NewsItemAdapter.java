/*
 * Fills list rows from NewsItemInfo entries with a title, remarks and a remote image. getView
 * reuses rows through ViewHolder, sets the text and passes the image URL to loadRemoteImage. That
 * method shows a placeholder and requests the bitmap from the shared ExecutorsImageLoader.
 * setAbsListView must be called before any bitmap arrives, since the callback searches that list.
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
import com.ralrivia.wirelessqd.entity.NewsItemInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

public class NewsItemAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	private ExecutorsImageLoader exeLoader ;
	
	public NewsItemAdapter(Context context) {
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
			
			convertView = inflater.inflate(R.layout.item_newsitem_list, parent, false);
					
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg  = (ImageView)convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtTitle   = (TextView)convertView.findViewById(R.id.txtTitle);
			viewHolder.txtRemarks = (TextView)convertView.findViewById(R.id.txtContent);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Elements of mList must be NewsItemInfo. The "" concatenation shows null fields as the
		// text "null", and a null image URL is requested as "null".
		NewsItemInfo info = (NewsItemInfo)mList.get(position);
		viewHolder.txtTitle.setText(""+info.getTitle());
		viewHolder.txtRemarks.setText(""+info.getRemarks());
		
		String url = ""+info.getFileImagesUrl();
		viewHolder.ivItemImg.setTag(position+"_"+url);
		loadRemoteImage(url, viewHolder.ivItemImg,position);
		
		return convertView;
	}
	
	private void loadRemoteImage(String url, final ImageView imageView,int pos){
		
		// For row 0 and "c.png" the tag is "0_c.png". If the view has since been rebound to
		// another row, its tag differs, findViewWithTag finds no match and the bitmap is
		// discarded.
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
		// Non-null means the bitmap was returned at once and is shown directly.
		if(_bit != null)
		imageView.setImageBitmap(_bit);
	}



	static class ViewHolder {
		ImageView ivItemImg;
		TextView txtTitle;
		TextView txtRemarks;
	}
	
}
