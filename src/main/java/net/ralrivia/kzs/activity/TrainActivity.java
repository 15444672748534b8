/*
 * Runs a three-panel train page that the radio group switches between: a query form, a guide list
 * fetched from a web service, and a contact list built locally. The query form checks input in
 * emptyValide and opens TrainSearchActivity with either a train number or a start and end stop.
 * The guide list is loaded through the pull-to-refresh header, which starts a RequestListDataTask
 * only while guideList is still empty, so once a non-empty result arrives later refreshes reuse
 * it. Contact rows come from two string arrays paired with iconType and either dial the number or
 * open an email chooser.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.widget.PullToRefreshView;
import com.ralrivia.wirelessqd.adapter.TrainContactAdapter;
import com.ralrivia.wirelessqd.adapter.TrainGuideAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.TrainContactInfo;
import com.ralrivia.wirelessqd.entity.TrainGuideInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlayTrainQuery, rlayTrainGuide, rlayTrainContactWay, rlayLoadFail;
	private TrainGuideAdapter guideAdapter;
	private RequestListDataTask requestData;
	private WebRequestDataUtil dataSubmitUtil;
	private List<Object> contactList, guideList;
	private TrainContactAdapter contactAdapter;
	private ListView myListView, listViewContact;
	private PullToRefreshView refreshView;
	private RadioGroup radoGroup;
	private Bundle _mBundle;
	private EditText etxtTrainNo, etxtTStartStop, etxtTEndStop;
	private String trainNo, startStop, endStop;
	private TextView txtTrainQueryByNo, txtTrainQueryByStop;
	private HashMap<String, Object> hashMap;
	private ImageView ivLoadFail;
	/**
	 * Per contact row: 1 means the entry is a phone number to call, anything else an email
	 * address; position i pairs with the i-th entry of both string arrays.
	 */
	private int iconType[] = new int[] { 1, 1, 1, 1, 0 };

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this);
		super.onPause();
		// Leaving the page empties all three input fields, so returning shows a blank query form.
		clearText();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (guideList != null) {
			guideList.clear();
		}
		if (contactList != null) {
			contactList.clear();
		}
	}

	/**
	 * 返回键结束当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void clearText() {
		etxtTrainNo.setText("");
		etxtTStartStop.setText("");
		etxtTEndStop.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);
		MobileProbe.onCreate(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		_mBundle = getIntent().getExtras();
		guideAdapter = new TrainGuideAdapter(this);
		contactAdapter = new TrainContactAdapter(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		String title[] = getResources().getStringArray(R.array.trainConTitle);
		String conWay[] = getResources().getStringArray(R.array.trainConWay);
		contactList = new ArrayList<Object>();
		// title, conWay and iconType are indexed together, so conWay needs at least as many
		// entries as title, and title at most five.
		for (int i = 0; i < title.length; i++) {
			TrainContactInfo info = new TrainContactInfo();
			info.setTitle(title[i]);
			info.setPhoneNum(conWay[i]);
			info.setIconType(iconType[i]);
			contactList.add(info);
		}

		contactAdapter.setList(contactList, true);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		txtTitleLeft = (TextView) this.findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) this.findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) this.findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(_mBundle == null ? "" : _mBundle.getString("title"));

		rlayTrainQuery = (RelativeLayout) this.findViewById(R.id.rlayTrainQuery);
		rlayTrainGuide = (RelativeLayout) this.findViewById(R.id.rlayTrainGuide);
		rlayTrainContactWay = (RelativeLayout) this.findViewById(R.id.rlayTrainContactWay);
		radoGroup = (RadioGroup) this.findViewById(R.id.radoGroup);
		radoGroup.setOnCheckedChangeListener(new CheckChangeListener());
		etxtTrainNo = (EditText) this.findViewById(R.id.etxtTrainNo);
		etxtTStartStop = (EditText) this.findViewById(R.id.etxtTStartStop);
		etxtTEndStop = (EditText) this.findViewById(R.id.etxtTEndStop);

		txtTrainQueryByNo = (TextView) this.findViewById(R.id.txtTrainQueryByNo);
		txtTrainQueryByNo.setOnClickListener(this);
		txtTrainQueryByStop = (TextView) this.findViewById(R.id.txtTrainQueryByStop);
		txtTrainQueryByStop.setOnClickListener(this);

		rlayLoadFail = (RelativeLayout) this.findViewById(R.id.rlayLoadFail);
		ivLoadFail = (ImageView) this.findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);

		refreshView = (PullToRefreshView) this.findViewById(R.id.refreshView);
		myListView = (ListView) this.findViewById(R.id.myListView);
		myListView.setHeaderDividersEnabled(false);
		myListView.setFooterDividersEnabled(false);
		myListView.setAdapter(guideAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Concatenating with "" turns a null title or address into the text "null"
					// instead of a null extra; any exception, such as a failed cast, is swallowed
					// and the tap does nothing.
					TrainGuideInfo info = (TrainGuideInfo) guideAdapter.getItem(position);
					Intent intent = new Intent(TrainActivity.this, WebViewUrlActivity.class);
					intent.putExtra("title", "" + info.getAnnouncementTitle());
					intent.putExtra("addressUrl", "" + info.getAddress());
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		});
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The list stays disabled while loading; it is re-enabled here when rows are
				// already held, or in onPostExecute when rows arrive.
				myListView.setEnabled(false);
				// Rows already held skip the request, so a pull refresh after a successful load
				// just closes the header without contacting the service.
				if (guideList != null && guideList.size() > 0) {
					rlayLoadFail.setVisibility(View.GONE);
					myListView.setEnabled(true);
					refreshView.onHeaderRefreshComplete();
				} else if (NetUtils.isNetworkAvailable(TrainActivity.this)) {
					requestData = new RequestListDataTask();
					requestData.execute();
				} else {
					// With no network and no rows held, the failure layout is shown; its image
					// retries through onClick.
					rlayLoadFail.setVisibility(View.VISIBLE);
					refreshView.onHeaderRefreshComplete();
				}
			}
		});

		listViewContact = (ListView) this.findViewById(R.id.listViewContact);
		listViewContact.setAdapter(contactAdapter);
		listViewContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					TrainContactInfo info = (TrainContactInfo) contactAdapter.getItem(position);
					if (info.getIconType() == 1) {
						Intent dial = new Intent();
						dial.setAction("android.intent.action.CALL");
						dial.setData(Uri.parse("tel://" + info.getPhoneNum()));
						startActivity(dial);
					} else {
						Intent email = new Intent(android.content.Intent.ACTION_SEND);
						email.setType("plain/text");
						email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { info.getPhoneNum() });
						startActivity(Intent.createChooser(email, "选择邮件软件"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.v("csh", "--->" + e.toString());
				}
			}
		});
		// Starts a header refresh once every view and listener is in place.
		refreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		// One Intent is created for every click, but only the two query branches fill and start
		// it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ivLoadFail:
			refreshView.headerRefreshing();
			break;
		case R.id.txtTitleLeft:
			this.finish();
			break;
		case R.id.txtTitleRight:
			this.finish();
			break;
		case R.id.txtTrainQueryByNo:
			// Tag 1 is the train-number search and any other tag the station search; see
			// emptyValide.
			if (emptyValide(1)) {
				intent.putExtra("typeKey", "typeA");
				intent.putExtra("trainNo", trainNo);
				intent.setClass(this, TrainSearchActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.txtTrainQueryByStop:
			if (emptyValide(-1)) {
				intent.putExtra("typeKey", "typeB");
				intent.putExtra("startStop", startStop);
				intent.putExtra("endStop", endStop);
				intent.setClass(this, TrainSearchActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads all three inputs into trainNo, startStop and endStop on every call, so the fields hold
	 * what onClick passes on. For any tag other than 1 it checks the start stop first, then the
	 * end stop, showing a toast, focusing the first empty one and returning false; with tag 1 no
	 * field is checked and the result is true.
	 */
	private boolean emptyValide(int tag) {
		boolean flag = true;
		trainNo = etxtTrainNo.getText().toString();
		startStop = etxtTStartStop.getText().toString();
		endStop = etxtTEndStop.getText().toString();
		if (tag != 1) {
			if (startStop.equals("")) {
				flag = false;
				showToast("请输入岀发站点");
				etxtTStartStop.requestFocus();
			} else if (endStop.equals("")) {
				flag = false;
				showToast("请输入目的站点");
				etxtTEndStop.requestFocus();
			}
		}

		return flag;
	}

	private void showLayout(int tag) {
		// All three panels are hidden first so only the chosen one becomes visible; an unknown id
		// leaves all of them hidden.
		rlayTrainQuery.setVisibility(View.GONE);
		rlayTrainGuide.setVisibility(View.GONE);
		rlayTrainContactWay.setVisibility(View.GONE);
		switch (tag) {
		case R.id.radioLeft:
			rlayTrainQuery.setVisibility(View.VISIBLE);
			break;
		case R.id.radioRight:
			rlayTrainContactWay.setVisibility(View.VISIBLE);
			break;
		case R.id.radioMiddle:
			// Opening the guide panel also starts a header refresh; the refresh listener in init
			// skips the request when guideList already has rows.
			refreshView.headerRefreshing();
			rlayTrainGuide.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radioLeft:
				showLayout(R.id.radioLeft);
				break;
			case R.id.radioRight:
				showLayout(R.id.radioRight);
				break;
			case R.id.radioMiddle:
				showLayout(R.id.radioMiddle);
				break;
			default:
				break;
			}
		}
	}

	private class RequestListDataTask extends AsyncTask<String, String, List<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The radio group is disabled for the length of the request and re-enabled in
			// onPostExecute whatever the result.
			radoGroup.setEnabled(false);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			return dataSubmitUtil.getWebServiceData(hashMap, TrainGuideInfo.class, "GetFillingMessageList");
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// A null result leaves guideList and the screen unchanged. An empty one is still
			// stored, so guideList stays empty, the next refresh requests again, and the failure
			// layout is shown.
			if (result != null) {
				guideList = result;
				int size = result.size();
				if (size > 0) {
					myListView.setEnabled(true);
					rlayLoadFail.setVisibility(View.GONE);
					if (guideAdapter != null) {
						guideAdapter.clear();
					}
					guideAdapter.setList(result, true);
					guideAdapter.setListView(myListView);
				} else {
					rlayLoadFail.setVisibility(View.VISIBLE);
					myListView.setEnabled(false);
				}
			}
			// The refresh header is closed in every outcome, including a null result.
			refreshView.onHeaderRefreshComplete();
			radoGroup.setEnabled(true);
			super.onPostExecute(result);
		}
	}
}
