/*
 * Runs a search screen. It shows a grid of hot keywords fetched from a web service and a grid of
 * past searches read from a local record store, and passes any chosen keyword on to the result
 * screen. onCreate builds the DAO and both adapters before init wires the views and starts the
 * hot-keyword fetch. onResume then reloads history from the store each time the screen comes back.
 * Typed text, hot-grid taps and history taps all end in startSearch, which records the key before
 * launching SearchResultActivity with it under "searchKey".
 */
package net.ralrivia.kzs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.data.database.SearchRecordDao;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.adapter.SearchKeyAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.SearchKeyInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText etxtSearchKey;
	private ImageView ivSearch;
	private InputMethodManager inputManager;

	private GridView gridHot;
	private GridView gridHistory;
	private SearchKeyAdapter keyAdapter;
	private SearchKeyAdapter histroyAdapter;
	private TextView txtNoHistory;
	private WebRequestDataUtil dataSubmitUtil;
	private RequestDataTask dataTask;
	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;
	private SearchRecordDao baseDao;

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this); // visit trace
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this); // visit trace
		super.onResume();
		// onResume runs after onCreate, so the adapter already exists here. Clearing it first
		// means fillHistory rebuilds the grid from the store, which picks up any key that
		// startSearch recorded before leaving.
		histroyAdapter.clear();
		this.fillHistory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen explicitly, and the event is still handed to the base handler
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		MobileProbe.onCreate(this);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard hidden when the screen opens, even though the layout holds an
		// edit field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The single record store shared by fillHistory, startSearch and deleteHistory.
		baseDao = SearchRecordDao.getInstance(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		keyAdapter = new SearchKeyAdapter(this);
		// Two separate adapters are needed because GridItemClick reads the item from whichever
		// grid was tapped, chosen by its tag.
		histroyAdapter = new SearchKeyAdapter(this);
		// Must come after the adapters are built, because init attaches them to the grids.
		this.init();
	}

	private void init() {
		txtTitleLeft = (TextView) this.findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) this.findViewById(R.id.txtTitleRight);
		// The right title button acts as the clear-history control. fillHistory shows it and a
		// successful delete hides it.
		txtTitleRight.setBackgroundResource(R.drawable.xmlapp_clear_click);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) this.findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.moreSearch);

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		etxtSearchKey = (EditText) findViewById(R.id.etxtSearchKey);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		ivSearch.setOnClickListener(this);

		gridHot = (GridView) findViewById(R.id.gridHot);
		gridHot.setAdapter(keyAdapter);
		gridHistory = (GridView) findViewById(R.id.gridHistory);
		gridHistory.setAdapter(histroyAdapter);

		txtNoHistory = (TextView) findViewById(R.id.txtNoHistory);
		// Tag 0 marks the hot grid and tag 1 the history grid. GridItemClick uses the tag to pick
		// keyAdapter or histroyAdapter.
		gridHot.setOnItemClickListener(new GridItemClick(0));
		gridHistory.setOnItemClickListener(new GridItemClick(1));

		inputManager.hideSoftInputFromWindow(etxtSearchKey.getWindowToken(), 0);
		// Without a network the fetch is skipped and the load-fail panel is shown. Tapping its
		// image retries through onClick.
		if (NetUtils.isNetworkAvailable(this)) {
			dataTask = new RequestDataTask();
			dataTask.execute();
		} else {
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSearch:
			String searchKey = etxtSearchKey.getText().toString();
			// Only an exactly empty field is rejected with a hint. Text made of spaces is not
			// equal to "" and is searched as typed.
			if (searchKey.equals("")) {
				showToast(R.string.searchKeyHint);
			} else {
				startSearch(searchKey);
			}
			break;

		case R.id.ivLoadFail:
			// Retry path for the load-fail panel, using the same network check as init.
			if (NetUtils.isNetworkAvailable(this)) {
				dataTask = new RequestDataTask();
				dataTask.execute();
			} else {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.txtTitleLeft:
			finish();
			break;

		case R.id.txtTitleRight:
			deleteHistory();
			break;

		}
	}

	private class GridItemClick implements AdapterView.OnItemClickListener {
		/**
		 * 0 for the hot grid, 1 for the history grid, as set in init.
		 */
		private int viewTag = 0;

		public GridItemClick(int tag) {
			viewTag = tag;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String searchKey = "";
			if (viewTag == 0) {
				SearchKeyInfo keyinfo = (SearchKeyInfo) keyAdapter
						.getItem(position);
				// Concatenating with "" turns the title into a String before it is passed to
				// startSearch.
				searchKey = "" + keyinfo.getTitle();
			} else if (viewTag == 1) {
				SearchKeyInfo keyinfo = (SearchKeyInfo) histroyAdapter
						.getItem(position);
				searchKey = "" + keyinfo.getTitle();
			}
			startSearch(searchKey);
		}
	}

	private void fillHistory() {
		ArrayList<Object> list = baseDao.findAllHistory();
		// A null or empty history shows the placeholder text and hides the grid. Otherwise the
		// grid and the clear button are shown.
		if (list != null && list.size() != 0) {
			txtNoHistory.setVisibility(View.GONE);
			gridHistory.setVisibility(View.VISIBLE);
			txtTitleRight.setVisibility(View.VISIBLE);
			histroyAdapter.setList(list, true);
		} else {
			txtNoHistory.setVisibility(View.VISIBLE);
			gridHistory.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the keyboard only while the input method is active, then stores the key in history
	 * before opening the result screen. Any exception is reported through MobileProbe.onError
	 * instead of being thrown.
	 */
	private void startSearch(String searchKey) {
		try {
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(
						etxtSearchKey.getApplicationWindowToken(), 0);
			}
			baseDao.addHistoryInfo(searchKey);
			Intent intent = new Intent(this, SearchResultActivity.class);
			// SearchResultActivity reads this extra back from its bundle to build its request.
			intent.putExtra("searchKey", searchKey);
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
	}

	private class RequestDataTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			// Always asks for page "1" with a page size of 18 under the HotSearchRequestModel
			// request name.
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("pageIndex", "1");
			hashMaps.put("pageSize", 18);
			return dataSubmitUtil.getWebServiceData(hashMaps,
					SearchKeyInfo.class, "HotSearchRequestModel");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// The load-fail panel is hidden only when keywords arrive. A null or empty result
			// leaves the screen as it was.
			if (null != result && result.size() > 0) {
				rlayLoadFail.setVisibility(View.GONE);
				keyAdapter.setList(result, true);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Asks for confirmation before deleting every stored search. The negative button only
	 * dismisses the dialog.
	 */
	private void deleteHistory() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
		builder.setTitle(R.string.alterTitle);
		builder.setMessage(R.string.clearHistory);
		builder.setPositiveButton(R.string.dialogPositive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							long ssrl = baseDao.deleteAllHistory();
							// deleteAllHistory returns a count, and a count of zero is treated as
							// failure and reported with a toast.
							if (ssrl > 0) {
								histroyAdapter.clear();
								txtNoHistory.setVisibility(View.VISIBLE);
								txtTitleRight.setVisibility(View.GONE);
							} else {
								showToast(R.string.deleteHistoryFail);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton(R.string.dialogNegative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
