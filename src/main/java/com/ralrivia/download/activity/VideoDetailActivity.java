/*
 * Shows the detail screen for one video, picked by the requestId extra of the launching intent. If
 * the network is up, onCreate starts RequestDataTask, whose result fills itemList (the episodes)
 * and cInfo (the record used for collecting, playing and downloading), fills the views and splits
 * the episodes into pages driven by a radio bar and a grid. The buttons act on that loaded state:
 * play, collect, download, comment, share, and top or stepon votes through TopOrSetponTask. Local
 * DAOs record collected and voted videos, and onResume re-reads them to dim those buttons. While
 * nothing has loaded, cInfo and itemList stay null, and the handlers then show a toast or disable
 * widgets.
 */
package com.ralrivia.download.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.data.database.CollectRecordDao;
import com.ralrivia.data.database.CollectRecordInfo;
import com.ralrivia.data.database.TopSetponDao;
import com.ralrivia.download.adapter.VideoItemAdapter;
import com.ralrivia.download.entity.VideoDetailInfo;
import com.ralrivia.download.entity.VideoItemInfo;
import com.ralrivia.download.entity.VideoPageInfo;
import com.ralrivia.download.utils.VideoPageBarUtits;
import com.ralrivia.download.utils.VideoPageUtils;
import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.kzs.main.activity.WelcomeActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.player.VideoModule;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.NetImageView;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.RequstResultInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.weibo.org.share.ShareSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.kzs.activity.CommentsListActivity;
import net.ralrivia.kzs.activity.R;

public class VideoDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String Tag = "VideoDetailActivity";
	/**
	 * Gates the Log.d calls that trace requestId; with false they are skipped.
	 */
	private boolean DEBUG = false;

	private Bundle _mBundle;
	/**
	 * Key sent to the detail and vote services, passed to the comment and offline screens, and
	 * used as the id in both local DAOs.
	 */
	private String requestId; // 标签

	private ImageView ivVideoPlayer; // 播放
	private NetImageView ivVideoIcon; // 视频缩略图
	private TextView txtVideoName; // 视频名称
	private TextView txtVideoLength; // 视频播放时长
	private TextView txtVideoPeriods; // 发布时间
	private Button btnTopNum; // 顶数量
	private Button btnSteponNum; // 踩数量
	private ImageView ivVideoComment; // 评论按钮
	private ImageView ivVideoShare; // 分享按钮
	private ImageView ivVideoCollect; // 收藏
	private ImageView ivVideoOffline; // 离线

	private RelativeLayout rlayVideoItem; // 点播信息
	private GridView gridVideoItems; // 视频点播列表
	private RadioGroup landVideoGroup;

	private CollectRecordDao baseDao;
	/**
	 * Built by getCollectInfo after a successful load; stays null otherwise, and the vote, collect
	 * and play paths check or rely on that.
	 */
	private CollectRecordInfo cInfo;
	private TopSetponDao topDao;

	// 简介
	private TextView txtVideoDetailIntro; // 视频简介

	private RelativeLayout rlayProgress; // 进度

	private RequestDataTask requestDataTask;
	private TopOrSetponTask topOrSetTask;
	private WebRequestDataUtil reqestDataUtil;

	private VideoItemAdapter itemAdapter;
	/**
	 * Episodes of the loaded video as returned by the service; null until loaded or when the video
	 * has none.
	 */
	private List<Object> itemList;
	private VideoPageBarUtits pageBarUtils;
	private VideoPageUtils pageUtils;
	
	/**
	 * Background and drawable alpha (0–255 scale) used to dim buttons the user can no longer use;
	 * 225 is the undimmed level in checkTop.
	 */
	private int alpha = 95;
	/**
	 * Stays false until the page bar is built, so radio changes fired before or during
	 * pageBarUtils.initView do not page the grid.
	 */
	private boolean showItemGrid = false;
	private boolean pustTag;// 是否是推送消息过来的

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onBack runs before super handles the key, so a push-launched screen can start the
		// welcome screen first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so a vote or collect recorded elsewhere is reflected
		// here.
		super.onResume();
		MobileProbe.onResume(this);
		// 检查是否顶过
		checkTop();
		// 检查是否收藏过
		checkCollect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.videodetail_activity);

		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);

		_mBundle = getIntent().getExtras();
		// With no extras the id falls back to an empty string, which checkCollect treats as
		// "nothing to look up".
		requestId = _mBundle == null ? "" : _mBundle.getString("requestId");
		if (DEBUG) {
			Log.d(Tag, "获取到的requesId : " + requestId);
		}
		
		pustTag = _mBundle == null?false:_mBundle.getBoolean("push");
		
		reqestDataUtil = WebRequestDataUtil.getInstance(this);
		baseDao = CollectRecordDao.getInstance(this);
		topDao = TopSetponDao.getInstance(this);

		pageBarUtils = new VideoPageBarUtits(this);
		pageUtils = new VideoPageUtils(12);
		itemAdapter = new VideoItemAdapter(this);
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.videoDetails);

		ivVideoPlayer = (ImageView) findViewById(R.id.ivVideoPlayer);
		ivVideoPlayer.setOnClickListener(this);
		ivVideoIcon = (NetImageView) findViewById(R.id.ivVideoIcon);
		txtVideoName = (TextView) findViewById(R.id.txtVideoName);
		txtVideoLength = (TextView) findViewById(R.id.txtVideoLength);
		txtVideoPeriods = (TextView) findViewById(R.id.txtVideoPeriods);
		btnTopNum = (Button) findViewById(R.id.btnTopNum);
		btnTopNum.setOnClickListener(this);
		btnSteponNum = (Button) findViewById(R.id.btnSteponNum);
		btnSteponNum.setOnClickListener(this);
		ivVideoComment = (ImageView) findViewById(R.id.ivVideoComment);
		ivVideoComment.setOnClickListener(this);
		ivVideoShare = (ImageView) findViewById(R.id.ivVideoShare);
		ivVideoShare.setOnClickListener(this);
		ivVideoCollect = (ImageView) findViewById(R.id.ivVideoCollect);
		ivVideoCollect.setOnClickListener(this);
		ivVideoOffline = (ImageView) findViewById(R.id.ivVideoOffline);
		ivVideoOffline.setOnClickListener(this);

		rlayVideoItem = (RelativeLayout) findViewById(R.id.rlayVideoItem);
		landVideoGroup = (RadioGroup) findViewById(R.id.landVideoGroup);
		landVideoGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Example: the radio button with id 1002 selects page index 2 of
						// pageBarUtils.getLists().
						if (showItemGrid) {
							// 分页按钮的id从1000开始
							showVideoItem(checkedId - 1000);
						}
					}
				});
		pageBarUtils.setRadioGroup(landVideoGroup);
		gridVideoItems = (GridView) findViewById(R.id.gridVideoItems);
		gridVideoItems.setAdapter(itemAdapter);
		gridVideoItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter position is relative to the current page slice; indexOf maps the
				// item back to its index in the full itemList, taking the first equal element if
				// there are duplicates.
				playVideo(itemList.indexOf(itemAdapter.getItem(position)));
			}
		});

		txtVideoDetailIntro = (TextView) findViewById(R.id.txtVideoDetailIntro);

		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);

		// Without a network no task runs, so itemList and cInfo stay null and later taps hit their
		// null branches.
		if (NetUtils.isNetworkAvailable(this)) // 网络是否可用
		{
			requestDataTask = new RequestDataTask();
			requestDataTask.execute();
		} else {
			rlayProgress.setVisibility(View.GONE);
			showToast(R.string.netWorkUnused);
		}
	}

	private void onBack(){
		// A push-launched screen may be the only one in the task; when the entry Activity has not
		// been created, the welcome screen is started so leaving here does not close the app.
		if(pustTag){//是推送消息过来的
			if(appClication.isInActivity()){//是否已经创建入口Activity
				finish();
			}else{
				startActivity(new Intent(this,WelcomeActivity.class));
				finish();
			}
		}else{
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			onBack();
			break;
		case R.id.txtTitleRight:
			startActivity(new Intent(this, IndexActivity.class));
			finish();
			break;
		case R.id.ivVideoPlayer:
			// Plays the first episode, index 0 of itemList.
			playVideo(0);
			break;
		case R.id.btnTopNum:
			if (NetUtils.isNetworkAvailable(this)) // 网络是否可用
			{
				if(cInfo != null){
					// Type "0" is sent for top and "1" for stepon; the cInfo check skips voting
					// until details have loaded.
					topOrSetTask = new TopOrSetponTask("0");
					topOrSetTask.execute();
				}
				
			} else {
				showToast(R.string.netWorkUnused);
			}
			break;
		case R.id.btnSteponNum:
			if (NetUtils.isNetworkAvailable(this)) // 网络是否可用
			{
				if(cInfo != null){
					topOrSetTask = new TopOrSetponTask("1");
					topOrSetTask.execute();
				}
			} else {
				showToast(R.string.netWorkUnused);
			}
			break;
		case R.id.ivVideoComment:
			Intent intentComment = new Intent(this, CommentsListActivity.class);
			intentComment.putExtra("requestId", requestId);
			startActivity(intentComment);
			break;
		case R.id.ivVideoCollect:
			// State 0 marks a collect the user asked for, which shows a toast and dims the button;
			// playVideo uses state 1 silently.
			addCollect(0);
			break;
		case R.id.ivVideoOffline:
			downLoadFile();
			break;
		case R.id.ivVideoShare:
			ShareSelectDialog.show(this, txtVideoName.getText().toString());
			break;
		}
	}

	private void getCollectInfo(VideoDetailInfo info) {

		String noData = getString(R.string.noOrDataNull);
		// Builds the record that addCollect stores and that playVideo and downLoadFile read;
		// itemList must already be set, because the file URL comes from its first episode.
		cInfo = new CollectRecordInfo();
		cInfo.setRecordId(requestId);
		cInfo.setRecordName(info.getV_VideoTitle() + "");
		cInfo.setRecordIconUrl(info.getV_FileIdResolution() + "");
		cInfo.setRecordType("Video");

		if (itemList != null && itemList.size() > 0) {

			cInfo.setRecordFileUrl(((VideoItemInfo) itemList.get(0)).getVA_FileUrlCape() + "");
		}

		String iconPath = info.getV_FileIdResolution() + "";
		if(!TextUtils.isEmpty(iconPath)){
			ivVideoIcon.setImageUrl(iconPath);			
		}
		// The parser leaves the list null when the video has no episodes.
		VideoItemInfo videoiteminfo = itemList == null || itemList.isEmpty() ? null
				: (VideoItemInfo) info.getVolumeAddressList().get(0);

		// Each field falls back to the noOrDataNull string when the service left it null.
		txtVideoName.setText(info.getV_VideoTitle() == null ? noData : info
				.getV_VideoTitle() + "");
		txtVideoLength.setText(videoiteminfo == null || videoiteminfo.getPlayTime() == null ? noData
				: videoiteminfo.getPlayTime() + "");
		txtVideoPeriods.setText(info.getCreateDate() == null ? noData : info
				.getCreateDate() + "");
		btnTopNum.setText(info.getV_TotalPart() == null ? noData : info
				.getV_TotalPart() + "");
		btnTopNum.setText(videoiteminfo == null || videoiteminfo.getTotalTop() == null ? noData
				: videoiteminfo.getTotalTop() + "");
		btnSteponNum.setText(videoiteminfo == null || videoiteminfo.getTotalStepOn() == null ? noData
				: videoiteminfo.getTotalStepOn() + "");

		// The intro is indented by eight spaces, and each "##x000A;" marker becomes a line break
		// followed by the same indent. Example: "A##x000A;B" is shown as "        A", newline, "
		// B".
		String strSpace = "        ";
		txtVideoDetailIntro
				.setText(info.getV_Content() == null ? "" : strSpace
						+ info.getV_Content().toString()
								.replace("##x000A;", "\n" + strSpace));
	}

	private void playVideo(int index) {
		try {
			if (itemList != null && itemList.size() > 0) {
				// index is absolute within itemList, so grid taps must translate their
				// page-relative position first.
				VideoItemInfo info = (VideoItemInfo) itemList.get(index);
				Intent intent = new Intent(this, VideoModule.class);
				intent.putExtra("url", info.getVA_FileUrlCape() + "");
				intent.putExtra("load", true);
				intent.putExtra("playname", cInfo.getRecordName());
				startActivity(intent);
				// Records the video with state "1" after launching the player; with that state
				// addCollect shows no toast and leaves the collect button as is.
				addCollect(1);
			} else {
				showToast(R.string.videoNoInfo);
			}
		} catch (Exception e) {
		}

	}

	private class RequestDataTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("requestId", requestId);

			if (DEBUG) {
				Log.d(Tag, "请求网络参数 ： requestId ：  " + requestId);
			}

			// The service is asked for a VideoDetailInfo whose "VolumeAddressList" part is parsed
			// into VideoItemInfo items; element 0 of the result is read as the detail.
			return reqestDataUtil.getWebServiceData(hashMap,
					VideoDetailInfo.class, VideoItemInfo.class, "VideoInfo",
					"VolumeAddressList", "VolumeAddressList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			rlayProgress.setVisibility(View.GONE);
			if (result != null && result.size() > 0) {
				VideoDetailInfo info = (VideoDetailInfo) result.get(0);
				if (info != null) {
					// itemList is set before getCollectInfo, which reads it; a non-null itemList
					// therefore always comes with a non-null cInfo.
					itemList = info.getVolumeAddressList();
					getCollectInfo(info);
					int size = itemList == null ? 0 : itemList.size();

					if (size > 0) {
						ArrayList<VideoPageInfo> list = pageUtils.pageList(itemList);
						pageBarUtils.setLists(list);
						pageBarUtils.initView();
						// The flag is set only after initView, so only checks made after the bar
						// is built reach showVideoItem; page 0 is then shown directly.
						showItemGrid = true;
						showVideoItem(0);
					} else {
						rlayVideoItem.setVisibility(View.GONE);
					}
				} else {
					// A null detail disables the widgets without a toast; an empty or null result
					// does both.
					prohibitWidget();
				}
			} else {
				showToast(R.string.noData);
				prohibitWidget();
			}
			super.onPostExecute(result);
		}
	}

	private class TopOrSetponTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		private String _topType = "";

		private TopOrSetponTask(String topType) {
			this._topType = topType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Both vote buttons stay disabled while a request is in flight, so a second tap cannot
			// start a parallel vote.
			btnSteponNum.setEnabled(false);
			btnTopNum.setEnabled(false);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("RequestId", requestId);
			hashMaps.put("Type", _topType);
			return reqestDataUtil.getWebServiceData(hashMaps,
					RequstResultInfo.class, "TopandStepOn");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {

			super.onPostExecute(result);

			btnSteponNum.setEnabled(true);
			btnTopNum.setEnabled(true);

			if (result != null && result.size() > 0) {
				RequstResultInfo info = (RequstResultInfo) result.get(0);
				try {
					String strResult = info.getStatus() == null ? "" : info
							.getStatus() + "";
					// The count is read back from the button that was voted on; "暂无" is the
					// no-data text and counts as 0.
					Button countButton = "0".equalsIgnoreCase(_topType) ? btnTopNum
							: btnSteponNum;
					String strCount = countButton.getText().toString();
					if (strCount.equals("暂无")) {
						strCount = "0";
					}
					// On success the displayed count is raised by one locally instead of being
					// refetched. Example: "12" becomes "13". The vote is then stored so checkTop
					// disables both buttons.
					if ("Success".equalsIgnoreCase(strResult)) {

						if ("0".equalsIgnoreCase(_topType)) {
							int allCount = Integer.parseInt(strCount) + 1;
							btnTopNum.setText(allCount + "");
						} else {
							int allCount = Integer.parseInt(strCount) + 1;
							btnSteponNum.setText(allCount + "");
						}
						topDao.addTopOrSetpon(requestId);
					} else {
						if ("0".equalsIgnoreCase(_topType)) {
							showToast(R.string.videoTopFail);
						} else {
							showToast(R.string.videoSetponFail);
						}
					}

					// Re-applies the stored vote state after the unconditional re-enable above, so
					// a successful vote ends with both buttons dimmed.
					checkTop();

				} catch (Exception e) {
					if ("0".equalsIgnoreCase(_topType)) {
						showToast(R.string.videoTopFail);
					} else {
						showToast(R.string.videoSetponFail);
					}
				}
			} else {
				if ("0".equalsIgnoreCase(_topType)) {
					showToast(R.string.videoTopFail);
				} else {
					showToast(R.string.videoSetponFail);
				}
			}
		}
	}

	/**
	 * 检查视频是否顶过
	 */
	private void checkTop() {
		// One stored vote, either top or stepon, disables and dims both buttons.
		if (topDao.findTopRecordBy(requestId)) {
			btnTopNum.setEnabled(false);
			btnSteponNum.setEnabled(false);
			btnTopNum.getBackground().setAlpha(alpha);
			btnSteponNum.getBackground().setAlpha(alpha);
		} else {
			btnTopNum.setEnabled(true);
			btnSteponNum.setEnabled(true);
			btnTopNum.getBackground().setAlpha(225);
			btnSteponNum.getBackground().setAlpha(225);
		}
	}

	private void checkCollect() {
		// The lookup is skipped for an empty id; a count above zero means the video is already
		// collected.
		if (!requestId.equals("")) {
			int result = baseDao.findCollectById(requestId, "Video");
			if (result > 0) {
				prohibitCollect();
			}
		}
	}

	/**
	 * 已收藏按钮设置为不可点击
	 */
	private void prohibitCollect() {
		ivVideoCollect.setImageResource(R.drawable.video_already_collect);
		ivVideoCollect.getDrawable().setAlpha(alpha);
		// With clicks turned off, onClick no longer receives ivVideoCollect, so a second manual
		// collect cannot be stored.
		ivVideoCollect.setClickable(false);
	}

	/**
	 * 收藏视频
	 */
	private void addCollect(int state) {
		if (cInfo != null) {
			cInfo.setRecordState(state + "");
			// A return of 0 from addCollectRecord is treated as failure; toasts and dimming happen
			// only for state 0, the manual collect.
			if (baseDao.addCollectRecord(cInfo) == 0) {
				if (state < 1) {
					showToast(R.string.collectFail);
				}
			} else {
				if (state < 1) {
					prohibitCollect();
					showToast(R.string.collectSuccess);
				}
			}
		} else {
			showToast(R.string.videoNoInfo);
			prohibitWidget();
		}
	}

	/**
	 * 下载文件
	 */
	private void downLoadFile() {
		if (itemList == null) {

			prohibitWidget();
		} else {
			// The episode list is handed to the next screen through the static field, while only
			// the name, icon URL and id go as extras; cInfo is non-null here because it is built
			// whenever itemList is set.
			VideoPageUtils.itemVideos = itemList;
			Intent intent = new Intent(this, VideoItemActivity.class);
			intent.putExtra("videoName", cInfo.getRecordName());
			intent.putExtra("videoIconUrl", cInfo.getRecordIconUrl());
			intent.putExtra("requestId", cInfo.getRecordId());
			startActivity(intent);
		}
	}

	/**
	 * 当列表为空的时候把意图查看详情等按钮都变为不可用
	 */
	private void prohibitWidget() {
		// The title buttons and share stay enabled, so the user can still leave or share.
		ivVideoPlayer.setEnabled(false);
		btnTopNum.setEnabled(false);
		btnSteponNum.setEnabled(false);
		ivVideoComment.setEnabled(false);
		ivVideoCollect.setEnabled(false);
		ivVideoOffline.setEnabled(false);
	}

	/**
	 * The grid shows only the slice from the selected page's start to end index, in place of the
	 * previous page. With one episode or none the whole item section is hidden. Failures are only
	 * logged.
	 */
	private void showVideoItem(int position) {
		try {
			if (itemList.size() > 1) {

				// position is a page index into the lists given to pageBarUtils; a null itemList
				// or an index past the last page throws and ends in the catch below.
				VideoPageInfo info = (VideoPageInfo) pageBarUtils.getLists().get(position);
				itemAdapter.clear();
				itemAdapter.setStartSize(info.getStartSize());
				// subList is end-exclusive and gives a view of itemList, so the grid shows
				// episodes from getStartSize up to, but not including, getEndSize.
				itemAdapter.setList(itemList.subList(info.getStartSize(),
						info.getEndSize()), true);
			} else {

				rlayVideoItem.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.toString();
			Log.v("video", "-------" + e.toString());
		}
	}
}
