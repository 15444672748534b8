/*
 * Adapter for the download queue: each row shows a DownFileInfo's name and cover, and its layout
 * depends only on its position. Row 0 shows the delete icon and a progress bar; every other row
 * shows the state text instead. setOnDeleteClick and setAbsListView must be called before the
 * delete icon is tapped or a cover arrives, because both paths use those fields directly.
 */
package com.ralrivia.download.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrivia.download.entity.DownFileInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

/**
 * 正在下载适配器
 * 
 * 
 */
public class DownloadingAdapter extends DownBaseAdapter<DownFileInfo> {
	
	private OnDeleteClickCall onDeleteClick;
	
	private int visiableTag = -1; //是否显示编辑图标
	
	private LayoutInflater inflater = null;
	
	private ExecutorsImageLoader exeLoader;
	private AbsListView absListView;
	
	public DownloadingAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		exeLoader = ExecutorsImageLoader.getInstance(context);
	}

	public int getVisiableTag() {
		return visiableTag;
	}

	public void setVisiableTag(int visiableTag) {
		this.visiableTag = visiableTag;
	}
	
	public void setOnDeleteClick(OnDeleteClickCall onClick) {
		this.onDeleteClick = onClick;
	}
	
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_downloading_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg = (ImageView)convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtFileTitle = (TextView)convertView.findViewById(R.id.txtFileTitle);
			viewHolder.ivEditIcon = (ImageView)convertView.findViewById(R.id.ivEditIcon);
			viewHolder.txtDownState = (TextView)convertView.findViewById(R.id.txtDownState);
			viewHolder.progressLoading = (ProgressBar)convertView.findViewById(R.id.progressLoading);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DownFileInfo info = mList.get(position);
		// The tag "progress" plus the position lets code holding the list find this row's bar with
		// findViewWithTag, for example "progress0" for the first row.
		viewHolder.progressLoading.setTag("progress"+position);//设置进度条的标记
		viewHolder.txtFileTitle.setText(info.getFileName()+"");
		// Only the first entry gets the progress bar and delete icon; all later entries show their
		// state text, and their delete icon is gone.
		if(position == 0){
			viewHolder.ivEditIcon.setVisibility(View.VISIBLE);
			viewHolder.txtDownState.setVisibility(View.GONE);
			viewHolder.progressLoading.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ivEditIcon.setVisibility(View.GONE);
			viewHolder.txtDownState.setVisibility(View.VISIBLE);
			viewHolder.progressLoading.setVisibility(View.GONE);
		}
		
		viewHolder.ivEditIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClick.onDeleteClick(position,info);
			}
		});
		
		//加载图片
		String url = info.getFileIconUrl()+"";
		viewHolder.ivItemImg.setTag(position+"_"+url);
		if (!TextUtils.isEmpty(url)) {
			loadRemoteImage(url, viewHolder.ivItemImg, position);
		}
		
		return convertView;
	}
	static class ViewHolder {
		ImageView ivItemImg,ivEditIcon;
		TextView txtFileTitle,txtDownState;
		ProgressBar progressLoading;
	}
	
	public interface OnDeleteClickCall{
		public void onDeleteClick(int position,DownFileInfo info);
	}
	
	/**
	 * A placeholder is shown first; a bitmap returned at once is set directly, and a later one
	 * goes through the callback, which finds the view by its position_url tag in absListView. A
	 * row recycled for another item carries a different tag, so the late image is not drawn on it.
	 */
	private void loadRemoteImage(String url,ImageView imageView,int pos){
		final String tag = pos+"_"+url;
		imageView.setTag(tag);
		imageView.setImageResource(R.drawable.loadingpic);
		Bitmap _bit = exeLoader.loadDrawable(url, new ExecutorsImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable) {
				ImageView imageView = (ImageView) absListView.findViewWithTag(tag);
				if (imageDrawable != null && imageView != null) {
					imageView.setImageBitmap(imageDrawable);
				}
			}
		});
		if (_bit != null) {
			imageView.setImageBitmap(_bit);
		}
	}
}
