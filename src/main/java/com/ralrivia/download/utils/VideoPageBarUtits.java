/*
 * Fills a RadioGroup with one button per page from a VideoPageInfo list, such as the list built by
 * VideoPageUtils.pageList. The radio group and the list must both be set before initView is
 * called.
 */
package com.ralrivia.download.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrivia.download.entity.VideoPageInfo;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

/**
 * 视频分页加载相关类
 *
 */
public class VideoPageBarUtits{
	private Context mcontext;
	private RadioGroup radioGroup;
	private ArrayList<VideoPageInfo> lists = null;
	
	public VideoPageBarUtits (Context context){
		this.mcontext = context;
	}

	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public void setRadioGroup(RadioGroup radioGroup) {
		this.radioGroup = radioGroup;
	}
	
	public ArrayList<VideoPageInfo> getLists() {
		return lists;
	}

	public void setLists(ArrayList<VideoPageInfo> lists) {
		this.lists = lists;
	}

	public void clearhistory(){
		if(lists != null){
			lists.clear();
		}
	}
	
	public void initView(){
		if(radioGroup != null){
			radioGroup.removeAllViews();
		}
		// Each button is tagged with its VideoPageInfo, and page i gets id i + 1000 (for example,
		// 1000, 1001, 1002). The list must be non-null, and it must be non-empty for the first
		// button to be checked at the end.
		for (int i = 0; i < lists.size(); i++) {
			VideoPageInfo onceloadInfos = lists.get(i);
			RadioButton button = (RadioButton) LayoutInflater.from(mcontext).inflate(R.layout.videopage_landbar, null);
			button.setTag(onceloadInfos);
			button.setId(i + 1000);
			button.setPadding(6, 2, 6, 2);
			button.setText(onceloadInfos.getPageTitle()+"");
			radioGroup.addView(button);
		}
		((RadioButton)radioGroup.getChildAt(0)).setChecked(true);  
	}
}
