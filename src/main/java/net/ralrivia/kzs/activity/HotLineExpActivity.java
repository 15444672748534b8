/*
 * Loads the hotline phone numbers for the typeId passed in the intent and shows them in an
 * expandable list with one group open at a time; tapping an entry places a call. DataRequestTask
 * fetches the list off the main thread and toggles a progress panel and a load-failure panel,
 * whose image acts as a retry button. onPause cancels an unfinished fetch, and onResume starts a
 * new one when the last one was cancelled, so leaving the screen mid-load reloads it on return.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.adapter.HotLineExpAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.HotLineInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

public class HotLineExpActivity extends BaseActivity implements View.OnClickListener {
	
	private WebRequestDataUtil dataSubmitUtil;
	private DataRequestTask dataTask;
	private Bundle _mBundle;
	private HotLineExpAdapter expAdapter;
	private ExpandableListView expListView;
	/**
	 * Guards the group-expand listener against the expandGroup call it makes itself.
	 */
	private boolean expanding=true;
	private RelativeLayout rlayProgress,rlayLoadFail;
	private ImageView ivLoadFail;
		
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
		MobileProbe.onPause(this);
		// Only an unfinished task is cancelled; onResume checks isCancelled to decide whether to
		// restart.
		if(dataTask!=null&&dataTask.getStatus()!=AsyncTask.Status.FINISHED){
			dataTask.cancel(true);
		}
	}
	
	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
		// A task that finished normally is not rerun, so a loaded screen keeps its data. When no
		// task was ever started because the network was down, nothing runs here either.
		if(dataTask!=null&&dataTask.isCancelled()){
			dataTask=new DataRequestTask();
			dataTask.execute();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotline);
		
		appClication=MainApplication.getAppInstance();
		appClication.setActivity(this);
		
		_mBundle=this.getIntent().getExtras();
		dataSubmitUtil=WebRequestDataUtil.getInstance(this);
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight=(TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		// When the extras are absent, the title here and the TypeId sent by the task fall back to
		// empty text.
		txtTitleContent.setText(_mBundle==null?"":_mBundle.getString("title"));
		
		expAdapter=new HotLineExpAdapter(this);
		expListView=(ExpandableListView) findViewById(R.id.expListView);
		expAdapter.setAbsListView(expListView);
		expListView.setAdapter(expAdapter);
		//设置成只打开一组
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				// expandGroup below fires this listener again, and clearing the flag first makes
				// that nested call do nothing. For example, with group 0 open, expanding group 2
				// collapses every group and then re-expands group 2 once.
				if(expanding){
					expanding=false;
					for(int i=0;i<expAdapter.getGroupCount();i++){
						expListView.collapseGroup(i);
					}
					expListView.expandGroup(groupPosition);
					expanding=true;
				}
			}
		});
		
		expAdapter.setItemClick(new HotLineExpAdapter.OnClickCall() {
			@Override
			public void onClick(int position,HotLineInfo info) {
				try {
					Intent dial = new Intent(); 
					dial.setAction(Intent.ACTION_CALL); 
					dial.setData(Uri.parse("tel:"+info.getP_Phone().toString().trim())); 
					startActivity(dial);
				} catch (Exception e) {
					// Any failure while building or starting the call is reported to MobileProbe
					// instead of crashing the screen.
					MobileProbe.onError(HotLineExpActivity.this, e.getMessage());
				}
			}
		});
		
		rlayProgress=(RelativeLayout) findViewById(R.id.rlayProgress);
		rlayLoadFail=(RelativeLayout) findViewById(R.id.rlayLoadFail);
		ivLoadFail=(ImageView) findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		
		// Without a network no fetch starts, and the failure panel with its retry image is shown
		// instead.
		if (NetUtils.isNetworkAvailable(this)) {
			dataTask=new DataRequestTask();
			dataTask.execute();
		}else{
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLoadFail:
			if (NetUtils.isNetworkAvailable(this)) {
				if(dataTask!=null){
					// A previous fetch is cancelled before the new one starts, so only one task
					// updates the list.
					dataTask.cancel(true);
				}
				dataTask=new DataRequestTask();
				dataTask.execute();
			}else{
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.txtTitleLeft:
			finish();
			break;
		case R.id.txtTitleRight:
			finish();
			break;
		}
	}
	private class DataRequestTask extends AsyncTask<String, String, ArrayList<Object>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs before every fetch, including retries, so a stale failure panel is cleared.
			rlayLoadFail.setVisibility(View.GONE);
			rlayProgress.setVisibility(View.VISIBLE);
		}
		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			HashMap<String, Object> hashMaps=new HashMap<String, Object>();
			hashMaps.clear();
			hashMaps.put("keyCode",10050);
			// An absent bundle sends an empty TypeId.
			hashMaps.put("TypeId",_mBundle==null?"":_mBundle.getString("typeId"));
			return dataSubmitUtil.getWebServiceData(hashMaps, HotLineInfo.class,
					HotLineInfo.class, "GetPhoneList", "PhoneList", "levelList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			rlayProgress.setVisibility(View.GONE);
			// A null result means the request failed and shows the retry panel. An empty list
			// leaves the list unchanged, with neither panel visible.
			if (result==null) {
				rlayLoadFail.setVisibility(View.VISIBLE);
			}else{
				int listSize=result.size();
				if (listSize>0) {
					expAdapter.setList(result, true);
				}
			}
		}
	}
}
