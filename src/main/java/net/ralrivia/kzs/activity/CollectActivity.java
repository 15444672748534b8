/*
 * Shows the user's saved collection records from CollectRecordDao in a list, reloads them on every
 * resume, and opens a news or video detail screen when a row is tapped. The right title button
 * drives a small edit state held in editorTag. The first tap puts the adapter into per-row delete
 * mode, and later taps prompt to clear everything. Per-row deletes go through the adapter's
 * callback, which removes the record from the database first and only then from the shared list
 * field and the adapter.
 */
package net.ralrivia.kzs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrivia.data.database.CollectRecordDao;
import com.ralrivia.data.database.CollectRecordInfo;
import com.ralrivia.download.activity.VideoDetailActivity;
import com.ralrivia.kzs.news.activity.NewsContentActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.wirelessqd.adapter.RecordAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.utils.MsgBox;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.List;

/**
 * 收藏记录
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private RecordAdapter adapter;
	private CollectRecordDao dataBaseDao = null;
	private TextView txtNoRecord;
	/**
	 * In state 2 a tap on the right title button asks again, as in state 1, so cancelling,
	 * dismissing the prompt or a failed clear leaves the button working.
	 */
	private int editorTag = 0; // 0不编辑，1编辑中，2已提示清空
	private List<Object> list;

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		// The list is rebuilt from the database on each resume, so records added or removed
		// elsewhere appear here. With no records, the empty label is shown and the edit button is
		// disabled, so the edit flow cannot start on an empty list.
		MobileProbe.onResume(this);
		super.onResume();
		if (list != null) {
			list.clear();
		}
		list = dataBaseDao.findAllRecords();
		adapter.clear();
		if (list != null && list.size() > 0) {
			adapter.setList(list, true);
			txtNoRecord.setVisibility(View.GONE);
			txtTitleRight.setEnabled(true);
		} else {
			txtNoRecord.setVisibility(View.VISIBLE);
			txtTitleRight.setEnabled(false);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		MobileProbe.onCreate(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		// The DAO and adapter must exist before init(), which binds the adapter to the list view
		// and registers the delete callback that uses the DAO.
		dataBaseDao = CollectRecordDao.getInstance(this);
		adapter = new RecordAdapter(this);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setBackgroundResource(R.drawable.xmlapp_editor_click);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.selfCollect);

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);

		// 删除操作
		adapter.setOnClick(new RecordAdapter.OnClickCall() {
			@Override
			public void onClick(final int position, final CollectRecordInfo crInfo) {
				// The database delete runs first, and the row leaves the in-memory list only when
				// the delete reports more than zero. A failed delete therefore leaves the list,
				// the adapter and the database unchanged.
				long state = dataBaseDao.deleteRecordBy(crInfo.getRecordId(), "0");
				if (state > 0) {
					list.remove(position);
					adapter.getList().clear();
					adapter.setList(list, true);
					// Visible tag 1 is set again after the list is replaced, so the adapter stays
					// in the delete mode that editorList entered.
					adapter.setVisiableTag(1);
					// Removing the last row shows the empty label and disables the edit button,
					// matching what onResume does for an empty database.
					if (list.size() == 0) {
						txtNoRecord.setVisibility(View.VISIBLE);
						txtTitleRight.setEnabled(false);
					}
				} else {
					showToast(R.string.deleteFail);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			editorList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// A null record type throws at equalsIgnoreCase. That exception, like any other from
			// building or starting the intent, is reported through MobileProbe.onError instead of
			// crashing the screen.
			CollectRecordInfo info = (CollectRecordInfo) adapter.getItem(position);
			Intent intent = new Intent();
			String tag = info.getRecordType();
			// News rows pass the id, article URL, title and icon URL, while video rows pass only
			// the id.
			if (tag.equalsIgnoreCase("News"))
             {
				intent.setClass(CollectActivity.this, NewsContentActivity.class);
				intent.putExtra("requestId", info.getRecordId());
				intent.putExtra("newAddress", info.getRecordFileUrl());
				intent.putExtra("newsTitle", info.getRecordName());
				intent.putExtra("newsIcoUrl", info.getRecordIconUrl());
             }
			else if (tag.equalsIgnoreCase("Video"))
			{
				intent.setClass(CollectActivity.this, VideoDetailActivity.class);
				intent.putExtra("requestId", info.getRecordId());
			}
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
	}

	/**
	 * 编辑列表
	 */
	private void editorList() {
		// Example: from 0, a tap moves to 1 and only swaps the button to the clear icon and shows
		// the delete controls. Any later tap sets 2 and opens the clear-all prompt.
		if (editorTag == 0) {
			editorTag = 1;
			txtTitleRight.setBackgroundResource(R.drawable.xmlapp_clear_click);
			adapter.setVisiableTag(1);
			adapter.notifyDataSetChanged();
		} else if (editorTag == 1 || editorTag == 2) {
			editorTag = 2;
			deleteNotice();
		}
	}

	/**
	 * 删除提示
	 */
	private void deleteNotice() {
		MsgBox msg = new MsgBox();
		msg.setMessage(getString(R.string.collctDeleteNotice));
		msg.setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both type arguments are null here. A result above zero empties the adapter and
				// shows the empty label, while zero or less keeps the rows and shows a failure
				// toast.
				long state = dataBaseDao.deleteRecordByType(null, null);
				if (state > 0) {
					adapter.clear();
					adapter.notifyDataSetChanged();
					txtNoRecord.setVisibility(View.VISIBLE);
				} else {
					showToast(R.string.collctClearFail);
				}

			}
		});
		msg.setNegativeListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		msg.show(this);
	}

}
