/*
 * Shows a two-level list of sub-columns for the column id passed in the launch extras and opens a
 * video list for a tapped child. onCreate wires the views and starts DataRequestTask when the
 * network is up, or else shows the load-fail panel; tapping the fail image starts a fresh task.
 * onPause cancels an unfinished task and onResume restarts one that was cancelled, so the task's
 * cancelled state carries over between them. The expanding flag keeps only one group open at a
 * time. The right title button opens BrokeActivity for the 95973 column and closes the page for
 * any other.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.kzs.news.activity.NewsVideoListActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.adapter.ExpandableAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.ExpChildInfo;
import com.ralrivia.wirelessqd.entity.ExpGroupInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandaActivity extends BaseActivity implements View.OnClickListener,
		ExpandableListView.OnChildClickListener {

	/**
	 * Log tag for the debug output, which is printed only while DEBUG is true.
	 */
	private static final String Tag = "ExpandaActivity";
	/**
	 * 精采播客主栏目ID：95973
	 */
	public static final String AttrbutionId_JCBK = "95973";
	/**
	 * 栏目大巴主栏目ID：212
	 */
	public static final String AttrbutionId_LMDB = "212";
	/**
	 * Every Log.d call in this class is guarded by this flag, so nothing is logged while it stays
	 * false.
	 */
	private boolean DEBUG = false;
	private WebRequestDataUtil dataSubmitUtil;
	private ExpandableListView expListView;// 扩展的List
	private ExpandableAdapter expAdapter;
	private RelativeLayout rlayProgress, rlayLoadFail;
	private ImageView ivLoadFail;
	private Bundle _mBundle;
	/**
	 * Sent to the service as the column parameter and compared with AttrbutionId_JCBK; it is ""
	 * when there are no extras and null when the extras lack the key.
	 */
	private String AttrbutionId = "";
	/**
	 * Reset to 1 in onPreExecute before each request, so the initial 0 is never sent.
	 */
	private int pageIndex = 0;
	/**
	 * The load in progress or last started; onPause and onResume use its status and cancelled
	 * state to pause and resume loading.
	 */
	private DataRequestTask dataTask;
	/**
	 * Re-entry guard for the group-expand listener: false only while that listener is collapsing
	 * and expanding groups itself.
	 */
	private boolean expanding = true;

	/**
	 * Back finishes the page and the key is still passed to the superclass for its default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 页面不活动，则停止层级加载动画
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
		// A task cancelled with cancel(true) does not reach onPostExecute, so onResume starts a
		// cancelled load again.
		if (dataTask != null && dataTask.getStatus() != AsyncTask.Status.FINISHED) {
			dataTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
		// Only a cancelled task is restarted; a finished task, or a null one when the network was
		// down in onCreate, leaves the page as it is.
		if (dataTask != null && dataTask.isCancelled()) {
			dataTask = new DataRequestTask();
			dataTask.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expandable);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		_mBundle = getIntent().getExtras();
		// getString gives null when the extras exist but lack the key; "" is used only when there
		// are no extras at all.
		AttrbutionId = (_mBundle == null) ? "" : _mBundle
				.getString("AttrbutionId"); // 栏目id(属性id)

		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		// The constant is on the left, so a null AttrbutionId gives false rather than throwing.
		if (AttrbutionId_JCBK.equals(AttrbutionId)) {
			// 当是精采播客的时候，显示上传的图标
			txtTitleRight
					.setBackgroundResource(R.drawable.xmlapp_upload_click);
		}
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText((_mBundle == null) ? "" : _mBundle
				.getString("title"));
		expAdapter = new ExpandableAdapter(this);
		expListView = (ExpandableListView) findViewById(R.id.expListView);
		expAdapter.setAbsListView(expListView);
		expListView.setAdapter(expAdapter);
		/**
		 * 二级列表点击事件
		 */
		expListView.setOnChildClickListener(this);

		// 单选模式
		expListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					// Collapsing every group and expanding the tapped one fires this listener
					// again; because expanding is false then, that nested call returns at once.
					// Example: group 0 open, group 2 tapped: groups 0..n-1 collapse, group 2
					// expands, the nested onGroupExpand(2) does nothing, and the flag is set back
					// to true.
					public void onGroupExpand(int groupPosition) {
						if (expanding)// 展开模式为1个列表
						{
							expanding = false;
							for (int i = 0; i < expAdapter.getGroupCount(); i++) {
								expListView.collapseGroup(i);
							}
							expListView.expandGroup(groupPosition);
							expanding = true;
						}
					}
				});
		rlayProgress = (RelativeLayout) findViewById(R.id.rlayProgress);
		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		// With no network, dataTask stays null, so onResume will not start a load later; only the
		// fail image can retry.
		if (NetUtils.isNetworkAvailable(this)) {
			dataTask = new DataRequestTask();
			dataTask.execute();
		} else {
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLoadFail:
			if (NetUtils.isNetworkAvailable(this)) {
				// The old task is cancelled first; a cancelled AsyncTask skips onPostExecute, so
				// only the new task's result reaches the list.
				if (dataTask != null) {
					dataTask.cancel(true);
				}
				dataTask = new DataRequestTask();
				dataTask.execute();
			} else {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			/**
			 * 当处于精采播客的时候，可以进行上传；当为大巴的时候，点击按钮，页面会关闭
			 */
			if (AttrbutionId_JCBK.equals(AttrbutionId)) {
				if (DEBUG)
					Log.d(Tag, "精彩播客--点击了播客上传");
				Intent intent = new Intent(this, BrokeActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Any exception while building the intent is reported to MobileProbe with its message and
		// dropped, so the tap just does nothing.
		try {
			ExpChildInfo childInfo = expAdapter.getChild(groupPosition,
					childPosition);// 二级列表数据
			Intent intent = new Intent(this, NewsVideoListActivity.class);// NewsVideoListActivity
			// Concatenating with "" turns a null name or id into the text "null" rather than a
			// null extra.
			intent.putExtra("title", childInfo.getC_Name() + "");
			intent.putExtra("ColumnId", childInfo.getColumnId() + "");
			if (DEBUG)
				Log.d(Tag, "传递到NewsVideoListActivity的数据：title："
						+ childInfo.getC_Name() + "  ColumnId:"
						+ childInfo.getColumnId());
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
		// Returning false tells the list the click was not consumed.
		return false;
	}

	/**
	 * 得到网路数据
	 * 
	 */
	private class DataRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			// Every load, retries included, asks for the first page and replaces what is shown.
			pageIndex = 1;
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.clear();
			hashMaps.put("AttrbutionId", AttrbutionId);// 栏目id
			hashMaps.put("pageIndex", pageIndex);
			// The page size is fixed at 20, and because pageIndex is always 1 only the first page
			// is ever requested.
			hashMaps.put("pageSize", 20);
			if (DEBUG)
				Log.d(Tag, "网络请求参数:AttrbutionId：  " + AttrbutionId + "   pageIndex : "
						+ pageIndex + "    pageSize: 20");
			// onPostExecute treats a null result as a failed load and an empty list as nothing to
			// show.
			return dataSubmitUtil.getWebServiceData(hashMaps,
					ExpGroupInfo.class, ExpChildInfo.class,
					"VideoAttributionList", "TchildType", "TchildType");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			rlayProgress.setVisibility(View.GONE);
			if (result == null) {
				if (DEBUG)
					Log.d(Tag, "onPostExecute数据为空");
				// A null result hides the spinner and shows the fail panel. An empty list changes
				// nothing else, so the fail panel keeps whatever visibility it had.
				rlayLoadFail.setVisibility(View.VISIBLE);
			} else {
				int listSize = result.size();
				if (listSize > 0) {
					if (DEBUG)
						Log.d(Tag, "onPostExecute数据不为空");
					rlayLoadFail.setVisibility(View.GONE);
					// Replaces the shown data; opening group 0 then runs the single-group
					// listener, which collapses every other group.
					expAdapter.setList(result, true);
					expListView.expandGroup(0);
				} 
			}
		}
	}

}
