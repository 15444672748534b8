/*
 * Fills list rows from MovieItemInfo entries: a name, a type, a remote icon, a nested GridView of
 * sub-items and two clickable text views. Each bind builds a fresh MovieItemGridAdapter over the
 * entry's item list and loads the icon through the shared ExecutorsImageLoader with a
 * position-and-URL tag. It also wires both text views to the OnClickCall given through setOnClick,
 * passing the clicked view's id and the row's entry.
 */
package com.ralrivia.wirelessqd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.org.base.ArrayListAdapter;
import com.ralrivia.wirelessqd.entity.MovieItemInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

public class MoviedomItemAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	private Context _mContext = null;
	private ExecutorsImageLoader exeLoader ;
	/**
	 * Receives drama and teaser clicks; it must be set before a user taps either text view, since
	 * the listeners call it directly.
	 */
	private OnClickCall onClick;
	
	
	public MoviedomItemAdapter(Context context) {
		super(context);
		_mContext = context;
		inflater = LayoutInflater.from(context);
		exeLoader = ExecutorsImageLoader.getInstance(context);
	}
	
	//	异步加载图片
	private AbsListView absListView;
	
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}
	
	
	public void setOnClick(OnClickCall onClick) {
		this.onClick = onClick;
	}

	
	/**
	 * Callers tell the two actions apart by the id argument, which is R.id.txtMovieDrama or
	 * R.id.txtMovieTeaser.
	 */
	public interface OnClickCall{
		 
		public void onClick(int id, MovieItemInfo info);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.item_moviedom_detail_item, parent, false);
					
			viewHolder = new ViewHolder();
			viewHolder.txtMovieName   = (TextView)convertView.findViewById(R.id.txtMovieName);
			viewHolder.txtMovieDrama  = (TextView)convertView.findViewById(R.id.txtMovieDrama);
			//预告片
			viewHolder.txtMovieTeaser = (TextView)convertView.findViewById(R.id.txtMovieTeaser);
			
			viewHolder.ivMovieIcon   = (ImageView)convertView.findViewById(R.id.ivMovieIcon);
			viewHolder.txtMovieType  = (TextView)convertView.findViewById(R.id.txtMovieType);

			viewHolder.gridMovie     = (GridView)convertView.findViewById(R.id.gridMovie);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final MovieItemInfo info = (MovieItemInfo)mList.get(position);
		
		viewHolder.txtMovieName.setText(""+info.getMovieName());
		viewHolder.txtMovieType.setText(""+info.getMovieType());
		
		ArrayList<Object> list = info.getItemList();
		// A null item list clears the grid's adapter so a recycled row does not keep the previous
		// entry's grid.
		if(list != null){
			MovieItemGridAdapter adapter = new  MovieItemGridAdapter(_mContext);
			adapter.setList(list , true);
			viewHolder.gridMovie.setAdapter(adapter);
		}else{
			viewHolder.gridMovie.setAdapter(null);
		}
		
		String url = ""+info.getMovieTypimg();
		viewHolder.ivMovieIcon.setTag(position+"_"+url);
		loadRemoteImage(url, viewHolder.ivMovieIcon,position);
	
		
		// Listeners are replaced on every bind so each one captures this row's info rather than
		// the entry the recycled view showed before.
		viewHolder.txtMovieDrama.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick.onClick(R.id.txtMovieDrama, info);
			}
		});
		
		viewHolder.txtMovieTeaser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick.onClick(R.id.txtMovieTeaser, info);
			}
		});
				
		return convertView;
	}
	
	
	private void loadRemoteImage(String url, final ImageView imageView,int pos){
		
		// The tag, e.g. "2_b.png" for row 2, lets the callback find the view in absListView only
		// while it still shows that row. A recycled view gets a new tag, so the late bitmap is
		// dropped.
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
		// A bitmap returned immediately replaces the placeholder without waiting for the callback.
		if(_bit != null)
		imageView.setImageBitmap(_bit);
	}




	static class ViewHolder {
		TextView  txtMovieName;  		  // 剧名
		TextView  txtMovieDrama;	      //影片简集
		TextView  txtMovieTeaser;  		  //电影预告片
		ImageView ivMovieIcon;			  //剧集图片
		TextView  txtMovieType;           //剧集类型
		GridView  gridMovie;
	}
	
}
