/*
 * Shows the offline download screen, with a tab for queued downloads held in the shared static
 * DownUtils.allList and a tab for finished files loaded from DownloadDao. While the queue is
 * non-empty, a Handler polls every 300 ms through updateProgress, which reads the entry at
 * DownUtils.downIndex. It then advances that entry's progress bar, removes it on success and asks
 * DownTaskUtils for the next file, or starts the next file when the state is DOWNLOAD_PREPARE.
 * Polling starts in init and onResume and stops in onPause or when the network is lost. The radio
 * group switches tabs and sets isShowDownList, which gates visible progress updates.
 */
package com.ralrivia.download.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrivia.data.database.DownloadDao;
import com.ralrivia.download.adapter.DownFinishAdapter;
import com.ralrivia.download.adapter.DownloadingAdapter;
import com.ralrivia.download.entity.DownFileInfo;
import com.ralrivia.download.utils.DownTaskUtils;
import com.ralrivia.download.utils.DownUtils;
import com.ralrivia.download.utils.IDownState;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.player.VideoModule;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.utils.MsgBox;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.List;

import net.ralrivia.kzs.activity.R;

/**
 * @category 离线下载页
 */
public class DownFileActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup radoDownGroup;
	private ListView lvDownloing, lvDownFinish;
	private TextView txtNoRecord;
	private DownloadingAdapter downloadingAdpter;
	private DownFinishAdapter downFinishAdapter;
	private DownTaskUtils _mDownUtils;
	private List<DownFileInfo> downFinishList;
	private DownloadDao dataBaseDao = null;
	// 定义刷新UI时间
	private final int UPUITIME = 300;
	/**
	 * Edit mode for the finished list: 0 until the first right-title tap, then 1 for the rest of
	 * the activity's life, since editorList never sets it back.
	 */
	private int editorTag = 0;
	private Handler _mHandler = new Handler();
	/**
	 * Static, so it is shared by every instance of this activity; onResume recomputes it from the
	 * checked radio button to keep it in step with this screen.
	 */
	private static boolean isShowDownList = true;
	/**
	 * Polls progress every 300 ms by reposting itself. It is posted from init and onResume (with a
	 * queue) and removed in onPause.
	 */
	private Runnable UIRunnable = new Runnable() {
		@Override
		public void run() {
			_mHandler.postDelayed(UIRunnable, UPUITIME);
			updateProgress();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		 MobileProbe.onPause(this);
		// Removing the runnable stops the self-reposting loop so no polling runs while the screen
		// is paused.
		_mHandler.removeCallbacks(UIRunnable);
	}

	@Override
	protected void onResume() {
		 MobileProbe.onResume(this);
		super.onResume();
		isShowDownList = radoDownGroup.getCheckedRadioButtonId() != R.id.radioDownFinish;
		if (DownUtils.allList.size() > 0) {
			// Removing any pending post first keeps a single polling chain; without it the resume
			// that follows init's post would start a second loop and poll twice as often.
			_mHandler.removeCallbacks(UIRunnable);
			_mHandler.postDelayed(UIRunnable, UPUITIME);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downfile);
		 MobileProbe.onCreate(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		// The DAO, both adapters and the download utility are created before init, which wires
		// them to the views.
		dataBaseDao = DownloadDao.getInstance(this);
		downloadingAdpter = new DownloadingAdapter(this);
		downFinishAdapter = new DownFinishAdapter(this);
		_mDownUtils = DownTaskUtils.getInstance(this);
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setBackgroundResource(R.drawable.xmlapp_editor_click);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.selfOffLine);
		radoDownGroup = (RadioGroup) findViewById(R.id.radoDownGroup);
		radoDownGroup.setOnCheckedChangeListener(this);
		txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);
		lvDownloing = (ListView) findViewById(R.id.lvDownloing);
		lvDownFinish = (ListView) findViewById(R.id.lvDownFinish);
		lvDownFinish.setOnItemClickListener(this);
		lvDownFinish.setAdapter(downFinishAdapter);
		downFinishAdapter.setAbsListView(lvDownFinish);
		downFinishAdapter.setOnClick(new DownFinishAdapter.OnClickCall() {

			@Override
			public void onClick(int position, DownFileInfo deleteInfo) {
				if (dataBaseDao.deleteDownFileUrl(deleteInfo.getFileUrl()) > 0) {
					showFinishList();
				} else {
					showToast(R.string.deleteFail);
				}
				// The file is removed whatever the database result, while the finished list is
				// reloaded only when at least one row was deleted.
				_mDownUtils.deleteOffFile(deleteInfo.getFileUrl());
			}
		});

		downloadingAdpter.setOnDeleteClick(new DownloadingAdapter.OnDeleteClickCall() {

			@Override
			public void onDeleteClick(int position, DownFileInfo delete) {
				// After removing the current task, the downloading adapter is refilled from
				// allList and reattached, and showDownList switches to the empty-record text if
				// nothing remains.
				_mDownUtils.removeCurrent();
				downloadingAdpter.getList().clear();
				downloadingAdpter.setList(DownUtils.allList, false);
				lvDownloing.setAdapter(downloadingAdpter);
				showDownList();
			}
		});

		// The downloading list is bound and polling started only when the queue has entries;
		// showDownList then makes the downloading tab the initial view either way.
		if (DownUtils.allList.size() > 0) {
			downloadingAdpter.setList(DownUtils.allList, false);
			lvDownloing.setAdapter(downloadingAdpter);
			downloadingAdpter.setAbsListView(lvDownloing);
			_mHandler.postDelayed(UIRunnable, UPUITIME);
		}
		showDownList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			this.finish();
			break;
		case R.id.txtTitleRight:
			editorList();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioDownloading:
			isShowDownList = true;
			showDownList();
			break;
		case R.id.radioDownFinish:
			isShowDownList = false;
			showFinishList();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Plays the tapped finished file in VideoModule with its URL, a load flag of true and its
		// name; any exception is ignored, so a failed lookup does nothing.
		try {
			DownFileInfo info = (DownFileInfo) downFinishAdapter
					.getItem(position);
			Log.v("video", "path-->" + info.getFileUrl());
			Intent in = new Intent(DownFileActivity.this, VideoModule.class);
			in.putExtra("url", info.getFileUrl());
			in.putExtra("load", true);
			in.putExtra("playname", info.getFileName());
			startActivity(in);
		} catch (Exception e) {
		}
	}

	/**
	 * 显示下载中列表
	 */
	private void showDownList() {
		lvDownFinish.setVisibility(View.GONE);
		// The right-title edit button is hidden here because editing applies only to the finished
		// list.
		txtTitleRight.setVisibility(View.GONE);
		if (DownUtils.allList.size() > 0) {
			lvDownloing.setVisibility(View.VISIBLE);
			txtNoRecord.setVisibility(View.GONE);
		} else {
			lvDownloing.setVisibility(View.GONE);
			txtNoRecord.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示已下载列表
	 */
	private void showFinishList() {
		lvDownloing.setVisibility(View.GONE);
		txtTitleRight.setVisibility(View.VISIBLE);
		// The finished list is reloaded from the database on every call, and the edit button is
		// disabled when the result is null or empty.
		downFinishList = dataBaseDao.findAllDownFile();
		downFinishAdapter.getList().clear();
		if (downFinishList != null && downFinishList.size() > 0) {
			txtNoRecord.setVisibility(View.GONE);
			txtTitleRight.setEnabled(true);
			lvDownFinish.setVisibility(View.VISIBLE);
			downFinishAdapter.setList(downFinishList, false);
			lvDownFinish.setAdapter(downFinishAdapter);
		} else {
			txtNoRecord.setVisibility(View.VISIBLE);
			txtTitleRight.setEnabled(false);
		}
	}

	/**
	 * One value serves the whole list and is reset on completion and on failure.
	 */
	private int tempPre = 0;//缓存上一次下载进度，进度条只前进不后退

	/**
	 * 更新下载进度
	 */
	private void updateProgress() {
		int listSize = DownUtils.allList.size();
		if (listSize > 0) {
			if (NetUtils.isNetworkAvailable(this)) {
				// Relies on DownUtils.downIndex pointing at an entry in allList; that entry is the
				// one currently downloading.
				DownFileInfo currentInfo = DownUtils.allList
						.get(DownUtils.downIndex);
				if (currentInfo != null) {
					// A negative stored size is read as its magnitude, e.g. -2048 becomes 2048.
					int fileSize = Math.abs(currentInfo.getFileSize());
					int downSize = currentInfo.getDownloadSize();
					int downState = currentInfo.getDownState();
					// Rows are matched by tag, e.g. "progress0" for index 0; findViewWithTag gives
					// null when no such row is laid out, and the update is then skipped.
					ProgressBar proBar = (ProgressBar) lvDownloing
							.findViewWithTag("progress" + DownUtils.downIndex);
					Log.v("down", "-----" + downState);
					switch (downState) {
					case IDownState.DOWNLOADING:
						/*
						 * 如果不是当前显示下载列表时，不处理
						 * DownUtils.downIndex 为当前正在下载的位置，对应Adapter的index
						 */
						if (isShowDownList) {
							if (proBar != null) {
								// Requiring a positive size avoids dividing by zero before the
								// size is known.
								if (fileSize > 0) {
									// Example: 512 of 2048 bytes gives 25. The product is taken
									// as a long, so files past 21,474,836 bytes do not overflow.
									int percent = (int) (downSize * 100L / fileSize);
									// The bar only moves forward: with tempPre at 40, a reading of
									// 35 leaves the bar at 40, and a reading of 0 is never stored.
									if (tempPre< percent && percent>0) {
										tempPre=percent;
									}
									proBar.setProgress(tempPre);
									Log.v("down", tempPre + "-------->"
											+ percent);
								}
							}
						}
						break;
					case IDownState.DOWNLOAD_SUCCESS:// 下载完成
						tempPre = 0;// 重置缓存在滚动条上的百分比进度                      
						// Removing at downIndex shifts the next entry into that index: with [A, B,
						// C] and index 0, finishing A leaves B at index 0 for downNextFile.
						DownUtils.allList.remove(DownUtils.downIndex);
						downloadingAdpter.getList().clear();
						downloadingAdpter.setList(DownUtils.allList,false);
						lvDownloing.setAdapter(downloadingAdpter);
						//注意：allList已变化，在DownUtils内downIndex自然位未变 
						if (DownUtils.allList.size()>0){
							// List size 有变化时，需重新getInstance
							_mDownUtils = DownTaskUtils.getInstance(this);
							_mDownUtils.downNextFile();
						}else{
							DownTaskUtils.isDownloading = false;	
						}						
						if (isShowDownList) {
							showDownList();
						}
						break;
					case IDownState.DOWNLOAD_PREPARE:
						// 当前下载失败，列表不为空时下载下一个
						tempPre = 0;
						if (DownUtils.allList.size() > 0) {							
							// A new or failed head stays in allList; downNextFile starts it only
							// when no task is still running (DownTaskUtils.isDownloading).
							_mDownUtils.downNextFile();
						}
						break;
					}
				}
			} else {// 无网络时
				// Polling stops before the dialog appears and is not restarted here; onResume
				// restarts it only if the queue still has entries.
				_mHandler.removeCallbacks(UIRunnable);
				netWorkUnavailable();
			}
		}else {
			// An empty queue also clears the shared downloading flag, as the success branch does
			// when its last entry finishes.
			DownTaskUtils.isDownloading = false;
		}
	}

	/**
	 * 编辑下载列表
	 */
	private void editorList() {
		// The first tap switches the icon to the clear drawable and sets the finished adapter's
		// tag to 1; every later tap opens the clear-all confirmation.
		if (editorTag == 0) {
			editorTag = 1;
			txtTitleRight.setBackgroundResource(R.drawable.xmlapp_clear_click);
			downFinishAdapter.setVisiableTag(1);
			downFinishAdapter.notifyDataSetChanged();
		} else if (editorTag == 1) {
			editorTag = 1;
			deleteNotice();
		}
	}

	/**
	 * 删除文件对话框
	 */
	private void deleteNotice() {
		MsgBox msg = new MsgBox();
		msg.setMessage(getString(R.string.clearOfflineDataTip));
		msg.setPositiveListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The confirm handler passes null instead of a URL to both the database delete and
				// the file delete, and reloads the finished list only when rows were removed.
				if (dataBaseDao.deleteDownFileUrl(null) > 0) {
					showFinishList();
				} else {
					showToast(R.string.deleteFail);
				}
				_mDownUtils.deleteOffFile(null);
				dialog.dismiss();
			}
		});
		msg.setNegativeListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		msg.show(this);
	}

	/**
	 * 无网络提示
	 */
	private void netWorkUnavailable() {
		MsgBox msg = new MsgBox();
		msg.setMessage(getString(R.string.downFailByNetWork));
		msg.setPositiveListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Confirming empties the shared queue and the adapter's list, so a later onResume
				// finds no entries and does not restart polling.
				DownUtils.allList.clear();
				downloadingAdpter.getList().clear();
				downloadingAdpter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		msg.show(this);
	}

}
