/*
 * Lets the user pick episodes of one video to download, one page of the episode list at a time.
 * onCreate reads the video name, cover URL and request id from the intent. init then wires the
 * title bar, the page radio group and a three-column grid fed by VideoDownItemAdapter. Ticking an
 * episode adds a DownFileInfo to the static DownUtils.choiceList, which the adapter also reads to
 * redraw its ticks. The right title button moves every choice into the download queue and opens
 * DownFileActivity.
 */
package com.ralrivia.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrivia.data.database.DownloadDao;
import com.ralrivia.download.adapter.VideoDownItemAdapter;
import com.ralrivia.download.entity.DownFileInfo;
import com.ralrivia.download.entity.VideoItemInfo;
import com.ralrivia.download.entity.VideoPageInfo;
import com.ralrivia.download.utils.DownUtils;
import com.ralrivia.download.utils.IDownState;
import com.ralrivia.download.utils.VideoPageBarUtits;
import com.ralrivia.download.utils.VideoPageUtils;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.Utils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

/**
 * 下载视频对应的集数选择页面
 * 
 */
public class VideoItemActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup landVideoGroup;
	private GridView gridVideoItems;

	private VideoPageBarUtits pageBarUtils;
	private VideoPageUtils pageUtils;

	private VideoDownItemAdapter itemAdapter;
	
	private DownloadDao downloadDao;

	private Bundle _mBundle;
	private String requestId;// 请求编号
	private String videoName;// 视频名字
	private String videoIconUrl;// 封面图片url
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
		// Rebuilds the grid from page 0 each time the activity returns to the foreground,
		// whichever page was shown before.
		showVideoItem(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
		// Choices that were not submitted are discarded on leaving the page; since the adapter
		// draws ticks from this list, they also show unticked on return.
		DownUtils.choiceList.clear();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		landVideoGroup.removeAllViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videodown_itemactivity);

		appClication = MainApplication.getAppInstance();// 应用程序对象
		appClication.setActivity(this);
		
		downloadDao = DownloadDao.getInstance(this);

		_mBundle = getIntent().getExtras();
		// Without extras all three fields are empty strings; with extras, a missing key gives null
		// from Bundle.getString.
		videoName = (_mBundle == null ? "" : _mBundle.getString("videoName"));
		videoIconUrl = (_mBundle == null ? "" : _mBundle.getString("videoIconUrl"));
		requestId = (_mBundle == null ? "" : _mBundle.getString("requestId"));

		pageBarUtils = new VideoPageBarUtits(this);
		pageUtils = new VideoPageUtils(24);

		itemAdapter = new VideoDownItemAdapter(this);

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);

		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setBackgroundResource(R.drawable.xmlapp_finish_click);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.videoItems);

		landVideoGroup = (RadioGroup) findViewById(R.id.landVideoGroup);

		landVideoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Page buttons are expected to carry ids of 1000 plus their page index, so id 1002
				// shows page 2.
				showVideoItem(checkedId - 1000);
			}
		});

		pageBarUtils.setRadioGroup(landVideoGroup);

		gridVideoItems = (GridView) findViewById(R.id.gridVideoItems);
		gridVideoItems.setNumColumns(3);
		gridVideoItems.setAdapter(itemAdapter);

		itemAdapter.setOnCheckedListener(new VideoDownItemAdapter.OnCheckedListener() {
			@Override
			public void onChecked(VideoItemInfo itemInfo, int posiotn, boolean isChecked) {
				if(isChecked){
					// An episode is added only when DownUtils.isExist returns -1 for its volume id
					// and the dao does not report it as downloaded.
					int result = DownUtils.isExist(""+itemInfo.getVolumeId());
					if(result == -1){
						//判断是否已下载
						if(!downloadDao.findDownAlready(""+itemInfo.getVolumeId())){
							addDownFile(itemInfo,posiotn);
						}
					}
				}else{
					//移除当前已选择的位置（只从选择列表中移除，不动下载队列）
					for (int i = 0; i < DownUtils.choiceList.size(); i++) {
						// Ids are compared as strings, because fileId was stored as "" plus the
						// volume id; only the first match is removed.
						if ((""+itemInfo.getVolumeId()).equals(DownUtils.choiceList.get(i).getFileId())) {
							DownUtils.choiceList.remove(i);
							break;
						}
					}
				}
			}
		});
		// 集数分页处理
		ArrayList<VideoPageInfo> list = pageUtils.pageList(VideoPageUtils.getItemVideos());

		// pageUtils cuts the full episode list into VideoPageInfo ranges; the page bar keeps them,
		// and showVideoItem reads them back through getLists to pick a page.
		pageBarUtils.setLists(list);
		pageBarUtils.initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			//提交开始下载
			submitDownFile();
			break;
		}
	}
	
	/**
	 * 提交开始下载
	 */
	private void submitDownFile() {
		// Choices enter the download queue in the order they were ticked; the list is then cleared
		// so a later submit does not queue the same entries again.
		for (int i = 0; i < DownUtils.choiceList.size(); i++) {
			DownUtils.addDownInfo(DownUtils.choiceList.get(i));
		}
		DownUtils.choiceList.clear();
		Intent intent = new Intent(this, DownFileActivity.class);
		startActivity(intent);
	}

	/**
	 * 选择添加下载文件
	 * @param itemInfo
	 * 		对象
	 * @param postion
	 * 		下载的第几集
	 */
	private void addDownFile(VideoItemInfo itemInfo,int postion){
		// Network and SD card are checked at choice time; if either is missing, only a toast is
		// shown and choiceList stays unchanged.
		if(NetUtils.isNetworkAvailable(this)){
			if(Utils.IsCanUseSdCard()){
				DownFileInfo fileInfo = new DownFileInfo();
				fileInfo.setFileId(""+itemInfo.getVolumeId());
				// With more than one episode, the name gets the episode's number in the whole
				// list, so the third episode of X becomes "X  第3集"; a single-episode video keeps
				// the plain name.
				if(VideoPageUtils.itemVideos.size() > 1){
					fileInfo.setFileName(videoName+"  第"+(VideoPageUtils.itemVideos.indexOf(itemInfo)+1)+"集");
				}else{
					fileInfo.setFileName(videoName);
				}
				fileInfo.setFileIconUrl(videoIconUrl);
				fileInfo.setFileUrl(""+itemInfo.getVA_FileUrlCape());
				fileInfo.setFileId(""+itemInfo.getVolumeId());
				fileInfo.setRequestId(requestId);
				// A new entry starts with zero sizes and the prepare state.
				fileInfo.setDownloadSize(0);
				fileInfo.setFileSize(0);
				fileInfo.setDownState(IDownState.DOWNLOAD_PREPARE);
				DownUtils.choiceList.add(fileInfo);
				Log.v("video", "---size = "+DownUtils.choiceList.size());
			}else{
				showToast(R.string.noSDCard);
			}
		}else{
			showToast(R.string.netWorkUnused);
		}
	}
	/**
	 * 展示指定的视频集数
	 * 
	 * @param number
	 * 		分页位置
	 */
	private void showVideoItem(int number) {

		try {

			// An empty page list leaves the grid as it is; an out-of-range page number or any
			// other exception is caught and only logged.
			if (pageBarUtils.getLists().size() > 0) {

				VideoPageInfo videoPage = (VideoPageInfo) pageBarUtils.getLists().get(number);

				itemAdapter.clear();
				// subList takes the page's start offset inclusive and end offset exclusive within
				// the whole list, so a range of 24 to 48 shows indices 24 to 47, labelled 第25集 to
				// 第48集.
				itemAdapter.setList(VideoPageUtils.getItemVideos().subList(videoPage.getStartSize(), videoPage.getEndSize()), true);
			}

		} catch (Exception e) {
			e.toString();
			Log.v("video", "-------"+e.toString());
		}
	}

}
