/*
 * Lists locally stored records of type "Video" and lets the user open one, delete one, or clear
 * them all. onResume re-queries CollectRecordDao every time the screen shows, so changes made
 * elsewhere appear. The right title button steps through editorTag: the first tap switches the
 * adapter with setVisiableTag(1), and later taps open a dialog to clear every Video record. Single
 * deletions arrive through the adapter's OnClickCall and update both the database and the
 * in-memory list.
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
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.wirelessqd.adapter.RecordAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.utils.MsgBox;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.List;

public class WatchRecordActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private CollectRecordDao dataBaseDao = null;
	private TextView txtNoRecord;
	private ListView listView;
	private List<Object> list;

	private RecordAdapter adapter;

	/**
	 * 0 means browsing, 1 means edit mode, and 2 means the clear dialog has been requested. See
	 * editorList.
	 */
	private int editorTag = 0;

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		if (list != null) {
			list.clear();
		}
		// Re-queried on every resume so records added or removed elsewhere are reflected.
		list = dataBaseDao.findRecordsByType("Video");
		adapter.clear();
		if (list != null && list.size() > 0) {
			adapter.setList(list, true);
			txtNoRecord.setVisibility(View.GONE);
			txtTitleRight.setEnabled(true);
		} else {
			// With no records, the empty text is shown and the edit button is disabled. The other
			// branch undoes both of these.
			txtNoRecord.setVisibility(View.VISIBLE);
			txtTitleRight.setEnabled(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_record);
		// //以下是cnzz 中的代码
		MobileProbe.onCreate(this);
		// //end
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataBaseDao = CollectRecordDao.getInstance(this);
		adapter = new RecordAdapter(this);
		init();
	}

	private void init() {

		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setBackgroundResource(R.drawable.xmlapp_editor_click);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.selfDibbleRecord);

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);

		adapter.setOnClick(new RecordAdapter.OnClickCall() {

			@Override
			public void onClick(int position, CollectRecordInfo info) {
				// The in-memory list changes only when the DAO reports a positive deleted count.
				// The row at position is removed, the adapter is refilled, and edit mode stays on.
				if (dataBaseDao.deleteRecordBy(info.getRecordId(), "1") > 0) {
					list.remove(position);
					adapter.getList().clear();
					adapter.setList(list, true);
					adapter.setVisiableTag(1);

					// Deleting the last record shows the empty text and disables the edit button,
					// the same as onResume's empty case.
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
			this.finish();
			break;
		case R.id.txtTitleRight:
			editorList();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Exceptions here are caught and ignored, so a row that cannot be read opens nothing.
			CollectRecordInfo info = (CollectRecordInfo) adapter
					.getItem(position);
			Intent intent = new Intent();
			intent.setClass(this, VideoDetailActivity.class);
			// The record id is passed under the "requestId" key.
			intent.putExtra("requestId", info.getRecordId());
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	private void editorList() {
		// The first tap enters edit mode. The second tap asks to clear all records. Taps after
		// that ask again.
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

	private void deleteNotice() {
		MsgBox msg = new MsgBox();
		msg.setMessage(getString(R.string.collctDeleteNotice));
		msg.setPositiveListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes all Video records. On success the adapter is emptied and the empty text
				// is shown; otherwise a failure toast appears.
				if (dataBaseDao.deleteRecordByType("Video", "") > 0) {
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
				// Cancel only closes the dialog and leaves the records untouched.
				dialog.cancel();
			}
		});
		msg.show(this);
	}

}
