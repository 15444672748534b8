/*
 * Lets the user drag the rows returned by IndexMainDBDao.findShowInfo into a new order and save
 * it. init fills the adapter once. The right title button starts SavaSortTask, which writes each
 * row's list position back as its order, sets the ViewCfg sort tag and closes the screen. onPause
 * cancels the progress dialog and any save that is running.
 */
package net.ralrivia.kzs.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.data.database.IndexMainDBDao;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.widget.DragListView;
import com.ralrivia.wirelessqd.adapter.SortListAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.IndexMainEntity;
import com.ralrivia.wirelessqd.utils.ViewCfg;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.List;

public class SortListActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog progress;
	private SortListAdapter adapter;
	private DragListView dragList;

	private IndexMainDBDao dataBaseDao;
	private SavaSortTask saveSortTask;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and still passes the event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		// Leaving the screen cancels the save. A cancelled AsyncTask skips onPostExecute, so the
		// task does not finish the activity; onCancelled still sets the sort tag after every row.
		if (progress != null) {
			progress.cancel();
		}
		if (saveSortTask != null) {
			saveSortTask.cancel(true);
		}
		super.onPause();
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.sortlist_activity);
		MobileProbe.onCreate(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);

		dataBaseDao = IndexMainDBDao.getInstance(this);

		init();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			this.finish();
			break;
		case R.id.txtTitleRight:
			saveSortTask = new SavaSortTask();
			saveSortTask.execute();
			break;
		}
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.sortTitle);

		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		// The right title button becomes the finish button that saves the order.
		txtTitleRight.setBackgroundResource(R.drawable.xmlapp_finish_click);
		txtTitleRight.setOnClickListener(this);

		dragList = (DragListView) findViewById(R.id.draglist);
		dragList.setVerticalScrollBarEnabled(false);
		dragList.setHorizontalScrollBarEnabled(false);

		// The dialog is created here and shown by the task, so init must run before any save.
		progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(getResources().getString(R.string.saveProgress));

		adapter = new SortListAdapter(this, 0, dataBaseDao.findShowInfo());
		dragList.setAdapter(adapter);
	}

	/**
	 * Writes positions in adapter order, so the row at index 0 gets order 0; dragging an item into
	 * the third slot stores 2 for its advertise id. The id is read from its string form with
	 * Integer.valueOf.
	 */
	private class SavaSortTask extends AsyncTask<Void, Void, List<IndexMainEntity>>{

		@Override
		protected void onPreExecute() {
			progress.show();
			super.onPreExecute();
		}

		@Override
		protected List<IndexMainEntity> doInBackground(Void... params) {
			if (adapter != null) {
				for (int i = 0; i < adapter.getCount(); i++) {

					IndexMainEntity iMain = (IndexMainEntity) adapter.getItem(i);

					dataBaseDao.updateOrder(
							Integer.valueOf(iMain.getAdvertiseId().toString()), i);
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(List<IndexMainEntity> result) {
			// The sort tag is set before the screen closes; the dialog is hidden, not dismissed.
			ViewCfg.setSortTag(true);
			progress.hide();
			SortListActivity.this.finish();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Runs after doInBackground has returned, so every row has been written.
			ViewCfg.setSortTag(true);
			super.onCancelled();
		}
		
	}


}
