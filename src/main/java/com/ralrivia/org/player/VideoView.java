package com.ralrivia.org.player;

import android.content.Context;

/**
 * 视频播放控件
 * The platform VideoView, measured to the whole size its parent offers instead of the video's
 * aspect ratio, so VideoModule's full / default size buttons (which size the parent frame) decide
 * the picture size.
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
