/*
 * Lists a fixed set of nearby-place categories and opens BaiduMapAvtivity with a search keyword
 * taken either from the typed text or from the tapped category. onCreate reads the optional extras
 * bundle for the title, then init binds the views and calls fillData. fillData builds one
 * AroundInfo per category and hands the list to AroundAdapter. Both the free-text search and the
 * list tap pass the keyword through the same "searchKey" intent extra.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.kzs.map.activity.BaiduMapAvtivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.wirelessqd.adapter.AroundAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.AroundInfo;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.List;

public class BaiduAroundActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lvNewsList;
	private Bundle _mBundle;
	private AroundAdapter adapter;
	private EditText etxtSearchKey;
	private ImageView ivAroundSearch;
	/**
	 * Icon names and labels pair up by index, so both arrays must keep the same order, and
	 * iconName must be at least as long as arrStr because fillData loops over arrStr's length.
	 */
	private final String[] iconName = new String[] { "near_bank", "near_gas_station", "near_cvs", "near_cinema",
			"near_restaurant", "near_hotel", "near_view" };
	private final String[] arrStr = new String[] { "银行", "加油站", "便利店", "电影院", "餐饮", "酒店", "景点" };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baiduaround);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		_mBundle = getIntent().getExtras();
		init();
	}

	private void init() {
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		// Extras are null when the launching intent carried none, which gives an empty title
		// instead of a NullPointerException.
		txtTitleContent.setText(_mBundle == null ? "" : _mBundle.getString("title"));
		etxtSearchKey = (EditText) findViewById(R.id.etxtSearchKey);
		ivAroundSearch = (ImageView) findViewById(R.id.ivAroundSearch);
		ivAroundSearch.setOnClickListener(this);

		lvNewsList = (ListView) findViewById(R.id.myListView);
		lvNewsList.setVerticalScrollBarEnabled(false);
		fillData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAroundSearch:
			// Trimming makes input of only spaces count as empty, so it shows the toast and does
			// not open the map.
			String strKey = etxtSearchKey.getText().toString().trim();
			if (TextUtils.isEmpty(strKey)) {
				Toast.makeText(this, R.string.notEmptySearch, Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(this, BaiduMapAvtivity.class);
			intent.putExtra("searchKey", strKey);
			startActivity(intent);
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Failures here, such as an item that is not an AroundInfo, are reported through
		// MobileProbe.onError instead of crashing the screen.
		try {
			AroundInfo info = (AroundInfo) adapter.getItem(position);
			Intent intent = new Intent(this, BaiduMapAvtivity.class);
			intent.putExtra("searchKey", info.getSearchKey());
			startActivity(intent);
		} catch (Exception e) {
			MobileProbe.onError(this, e.getMessage());
		}
	}

	private void fillData() {
		List<Object> list = new ArrayList<Object>();
		list.clear();
		// For example, index 0 yields an AroundInfo with the first label and icon "near_bank", and
		// the loop builds seven entries in all.
		for (int i = 0; i < arrStr.length; i++) {
			AroundInfo info = new AroundInfo();
			info.setSearchKey(arrStr[i]);
			info.setIconName(iconName[i]);
			list.add(info);
		}
		adapter = new AroundAdapter(this);
		// adapter is assigned just above, before the list is given this listener, because
		// onItemClick reads it to look up the tapped item.
		lvNewsList.setOnItemClickListener(this);
		lvNewsList.setAdapter(adapter);
		adapter.setList(list, true);
	}
}
