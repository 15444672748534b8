/*
 * Adapter for the list of finished downloads: each row shows a DownFileInfo's name and cover
 * image, plus an edit icon that appears only when visiableTag is 1. The owner must call setOnClick
 * before the icon is tapped and setAbsListView before covers arrive, because the icon click and
 * the image callback use those fields directly. Covers come from ExecutorsImageLoader, either at
 * once from its return value or later through its callback.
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
import android.widget.TextView;

import com.ralrivia.download.entity.DownFileInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;

import net.ralrivia.kzs.activity.R;

/**
 * 下载完成适配器
 * 
 * 
 */
public class DownFinishAdapter extends DownBaseAdapter<DownFileInfo> {
	
	private OnClickCall onClick;
	
	private LayoutInflater inflater = null;
	
	/**
	 * 1 shows and enables the edit icon on every row; any other value hides and disables it.
	 */
	private int visiableTag = -1; //是否显示编辑图标
	
	private ExecutorsImageLoader exeLoader;
	
	private AbsListView absListView;
	
	
	public DownFinishAdapter(Context context) {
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
	
	public void setOnClick(OnClickCall onClick) {
		this.onClick = onClick;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_downfinish_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg = (ImageView)convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
			viewHolder.ivEditIcon = (ImageView)convertView.findViewById(R.id.ivEditIcon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DownFileInfo info = mList.get(position);
		viewHolder.txtTitle.setText(info.getFileName()+"");
		if(visiableTag == 1){
			viewHolder.ivEditIcon.setVisibility(View.VISIBLE);
			viewHolder.ivEditIcon.setEnabled(true);
		}else{
			viewHolder.ivEditIcon.setVisibility(View.GONE);
			viewHolder.ivEditIcon.setEnabled(false);
		}
		
		// A new listener is set on each bind, so a recycled row reports its current position and
		// item.
		viewHolder.ivEditIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick.onClick(position,info);
			}
		});
		
		// A null icon URL becomes the text "null", which passes the emptiness check below.
		String url = info.getFileIconUrl()+"";
		//加载图片
		viewHolder.ivItemImg.setTag(position+"_"+url);
		if (!TextUtils.isEmpty(url)) {
			loadRemoteImage(url, viewHolder.ivItemImg, position);
		}
		return convertView;
	}
	static class ViewHolder {
		ImageView ivItemImg,ivEditIcon;
		TextView txtTitle;
	}
	public interface OnClickCall{
		public void onClick(int position,DownFileInfo info);
	}
	
	/**
	 * Shows a placeholder, then sets the bitmap the loader returns at once or waits for its
	 * callback. The callback finds the view by its position_url tag inside absListView. If the row
	 * was recycled for another item in the meantime, no view matches and the late image is
	 * dropped.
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
