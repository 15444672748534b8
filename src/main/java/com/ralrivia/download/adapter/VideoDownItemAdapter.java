/*
 * Draws one checkbox per episode of the current page, labelled by the episode's place in the whole
 * list. Each bind restores the tick from two sources. Episodes the dao reports as downloaded are
 * ticked and locked; others are ticked when DownUtils.choiceList holds their volume id. User ticks
 * go to the OnCheckedListener, which must be set before the grid is touched.
 */
package com.ralrivia.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralrivia.data.database.DownloadDao;
import com.ralrivia.download.entity.DownFileInfo;
import com.ralrivia.download.entity.VideoItemInfo;
import com.ralrivia.download.utils.DownUtils;
import com.ralrivia.download.utils.VideoPageUtils;
import com.ralrivia.org.base.ArrayListAdapter;

import net.ralrivia.kzs.activity.R;

/**
 * 视频集中显示下载选择适配器
 * 
 */
public class VideoDownItemAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater inflater = null;
	private OnCheckedListener onCheckedListener;
	private DownloadDao downloadDao;
	public VideoDownItemAdapter(Context context) {
		super(context);
		downloadDao = DownloadDao.getInstance(context);
		inflater = LayoutInflater.from(context);
	}
	
	public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
		this.onCheckedListener = onCheckedListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_itemdown_item, null);
			viewHolder = new VHolder();
			viewHolder.checkVideoItem = (CheckBox)convertView.findViewById(R.id.checkVideoItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VHolder) convertView.getTag();
		}
		final VideoItemInfo videoItemInfo = (VideoItemInfo)mList.get(position);
		// The label is the episode's place in the whole episode list plus one, so the first
		// episode shows 第1集 whichever page it is on.
		viewHolder.checkVideoItem.setText("第"+(VideoPageUtils.getItemVideos().indexOf(videoItemInfo)+1)+"集");
		
		// A recycled box keeps its old listener: it goes before the state is set, so no choice is lost.
		viewHolder.checkVideoItem.setOnCheckedChangeListener(null);
		// The whole choice list is scanned and any match counts: volume 7 with choices "3" and "7"
		// gives true, and an empty list gives false.
		boolean chosen = false;
		for (DownFileInfo choice : DownUtils.choiceList) {
			chosen |= (""+videoItemInfo.getVolumeId()).equals(choice.getFileId());
		}
		// A downloaded episode stays ticked and disabled whatever choiceList holds, so it cannot
		// be chosen again.
		if(downloadDao.findDownAlready(""+videoItemInfo.getVolumeId())){
			viewHolder.checkVideoItem.setChecked(true);
			viewHolder.checkVideoItem.setEnabled(false);
		}else{
			viewHolder.checkVideoItem.setChecked(chosen);
			viewHolder.checkVideoItem.setEnabled(true);
		}
		// Attached only after setChecked, so restoring the state never calls back; the position
		// passed on is the index within the current page.
		viewHolder.checkVideoItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				onCheckedListener.onChecked(videoItemInfo,position,isChecked);
			}
		});
		
		return convertView;
	}
	
	static class VHolder {
		CheckBox checkVideoItem;
	}
	
	public  interface OnCheckedListener{
		public void onChecked(VideoItemInfo itemInfo,int posiotn,boolean isChecked);
	}
}
