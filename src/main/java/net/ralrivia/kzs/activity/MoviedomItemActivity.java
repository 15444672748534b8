/*
 * Shows one cinema. A non-selectable header holds the name, address, opening time, phone and call
 * button, and below it is the list of films loaded for cinemaId. The header refresh listener
 * starts two independent background tasks when there is no cached list and the network is up.
 * DataRequestTask fills the film list, and RequestTitleInfo fills the header and may replace
 * cinemaId with the id the server returns. The adapter calls back with a clicked view id and item,
 * which opens either the synopsis page or the teaser player. Back and the left title button close
 * the screen, while the right title button opens IndexActivity and then closes this one.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.player.VideoModule;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.MoviedomItemAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.MovieItemInfo;
import com.ralrivia.wirelessqd.entity.MovieItemMoreInfo;
import com.ralrivia.wirelessqd.entity.MovieTitleInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

public class MoviedomItemActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView myListView;
	private PullToRefreshView refreshView;

	private RelativeLayout rlayLoadFail;
	private ImageView ivLoadFail;
	private Bundle _mBundle;

	private MoviedomItemAdapter adapter;

	private WebRequestDataUtil dataSubmitUtil;
	private DataRequestTask vedioTask;
	private ArrayList<Object> dataList;

	private View headView;

	private TextView txtTheatreName;
	private TextView txtTheatreAddress;
	private TextView txtTheatreOpenTime;
	private TextView txtTheatrePhone;
	private ImageView ivCallTheatre;

	/**
	 * Defaults to "0" when there are no extras. It is null when extras exist without the key, and
	 * RequestTitleInfo overwrites it with the server's id.
	 */
	private String cinemaId;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(MoviedomItemActivity.this);
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(MoviedomItemActivity.this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moviedomitem);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		adapter = new MoviedomItemAdapter(this);

		dataSubmitUtil = WebRequestDataUtil.getInstance(this);

		_mBundle = getIntent().getExtras();
		cinemaId = _mBundle == null ? "0" : _mBundle.getString("cinemaId");
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent
				.setText(_mBundle == null ? "" : _mBundle.getString("title"));

		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		myListView = (ListView) findViewById(R.id.myListView);

		// 头部为影院信息
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);

		// /////////影院信息部分////////////////
		headView = this.getLayoutInflater().inflate(
				R.layout.movie_theatreinfo_layout, null);
		// Passing false makes the header unselectable. It is added before setAdapter, which older
		// Android versions require for header views.
		myListView.addHeaderView(headView, null, false);
		txtTheatreName = (TextView) headView.findViewById(R.id.txtTheatreName);
		txtTheatreAddress = (TextView) headView
				.findViewById(R.id.txtTheatreAddress);
		txtTheatreOpenTime = (TextView) headView
				.findViewById(R.id.txtTheatreOpenTime);
		txtTheatrePhone = (TextView) headView
				.findViewById(R.id.txtTheatrePhone);
		ivCallTheatre = (ImageView) headView.findViewById(R.id.ivCallTheatre);
		ivCallTheatre.setOnClickListener(this);

		// /////////////////影片信息/////////////////
		myListView.setAdapter(adapter);
		adapter.setAbsListView(myListView);
		adapter.setOnClick(new MoviedomItemAdapter.OnClickCall() {
			@Override
			public void onClick(int id, MovieItemInfo dataInfo) {
				try {
					Intent intent = new Intent();
					// The drama id opens a web view with the film plot as its address, and the
					// teaser id opens VideoModule with the path, a load flag and the film name.
					// Any other id leaves the intent without a target, so startActivity throws and
					// the catch reports the error to MobileProbe.
					if (id == R.id.txtMovieDrama) {
						intent.setClass(MoviedomItemActivity.this,
								WebViewUrlActivity.class);
						intent.putExtra("title",
								getResources().getString(R.string.movieSynopsis));
						intent.putExtra("addressUrl",
								"" + dataInfo.getMoviePlot());
					} else if (id == R.id.txtMovieTeaser) {
						intent.setClass(MoviedomItemActivity.this,
								VideoModule.class);
						intent.putExtra("url", "" + dataInfo.getMoviePath());
						intent.putExtra("load", true);
						intent.putExtra("playname", "" + dataInfo.getMovieName());
					}
					startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
					MobileProbe.onError(MoviedomItemActivity.this,
							ex.getMessage());
				}
			}
		});

		rlayLoadFail = (RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// This uses the same cache rule as the cinema list: a non-empty dataList completes
				// the refresh without any request.
				if (dataList != null && dataList.size() > 0) {
					myListView.setEnabled(true);
					rlayLoadFail.setVisibility(View.GONE);
					refreshView.onHeaderRefreshComplete();
				} else {
					if (NetUtils.isNetworkAvailable(MoviedomItemActivity.this)) {
						if (vedioTask != null)
							vedioTask.cancel(true);
						vedioTask = new DataRequestTask();
						vedioTask.execute();
					} else {
						rlayLoadFail.setVisibility(View.VISIBLE);
						refreshView.onHeaderRefreshComplete();
					}

					// The header info is requested separately from the film list. It is not
					// cancelled or tracked, so each refresh that misses the cache starts a new
					// one.
					if (NetUtils.isNetworkAvailable(MoviedomItemActivity.this)) {
						new RequestTitleInfo().execute();
					}
				}
			}
		});

		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTitleLeft:
			finish();
			break;
		// Unlike the left button, this one returns to IndexActivity before closing.
		case R.id.txtTitleRight:
			Intent _intent = new Intent(MoviedomItemActivity.this, IndexActivity.class);
			startActivity(_intent);
			finish();
			break;
		case R.id.ivLoadFail:
			myListView.setEnabled(false);
			refreshView.headerRefreshing();
			break;
		case R.id.ivCallTheatre:
			try {
				// The number dialled is whatever the header shows. When no phone is known the
				// button is disabled, so the placeholder text is not dialled. ACTION_CALL dials
				// directly and needs the CALL_PHONE permission, and a failure is only printed.
				String phoneNum = txtTheatrePhone.getText().toString();
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNum));
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	private class DataRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.clear();
			// The film-list call uses the key "cinemaId", while the cinema-info call uses
			// "CinemaID".
			hashMap.put("cinemaId", cinemaId);
			return dataSubmitUtil.getWebServiceData(hashMap,
					MovieItemInfo.class, MovieItemMoreInfo.class,
					"getMovieList", "MovieTime", "itemList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// Only the adapter is cleared here. dataList is replaced only by a non-empty result,
			// so a null or empty result leaves the cache empty and the next refresh retries.
			if (adapter != null)
				adapter.clear();
			if (result != null) {
				rlayLoadFail.setVisibility(View.GONE);
				int listSize = result.size();
				if (listSize > 0) {
					dataList = result;
					adapter.setList(result, true);
				}
			}
			myListView.setEnabled(true);
			refreshView.onHeaderRefreshComplete();
		}
	}

	private class RequestTitleInfo extends
			AsyncTask<String, String, ArrayList<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.clear();
			hashMap.put("CinemaID", cinemaId);
			return dataSubmitUtil.getWebServiceData(hashMap,
					MovieTitleInfo.class, "getCinemaInfo");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			try {
				// A null or empty result throws here and is caught, which leaves the header with
				// its layout defaults.
				MovieTitleInfo dataInfo = (MovieTitleInfo) result.get(0);
				// Later requests use the id the server returns rather than the one passed in.
				cinemaId = "" + dataInfo.getId();
				String noData = getResources()
						.getString(R.string.noOrDataNull);

				txtTheatreName.setText("" + dataInfo.getFilmName());
				txtTheatreAddress.setText(dataInfo.getFileAddress() == null ? noData
						: "" + dataInfo.getFileAddress());
				txtTheatreOpenTime.setText(dataInfo.getFilmTime() == null ? noData
						: "" + dataInfo.getFilmTime());
				// The value from getFilePhoto is used as the phone number. When it is null, the
				// placeholder is shown and calling is disabled.
				Object phone = dataInfo.getFilePhoto();
				txtTheatrePhone.setText(phone == null ? noData : ""
						+ dataInfo.getFilePhoto());
				// Nothing here re-enables the button, so it stays disabled after a null phone.
				if (phone == null)
					ivCallTheatre.setEnabled(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
