/*
 * Shows a keyword-searchable list of common questions and their replies as expandable groups. A
 * DataRequestTask load runs at creation, on the search image and on the fail image. Each of these
 * sets currentPage to 0 before starting, and onPreExecute increments it, so page 1 is what gets
 * requested. onPause cancels an unfinished load and hides the spinner, and onResume reloads if
 * that task was cancelled. Group taps come through the adapter's own listener, which keeps at most
 * one group open and closes an open group when it is tapped.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.wirelessqd.adapter.FeedbackExpAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.FeedbakeInfo;
import com.ralrivia.wirelessqd.entity.FeedbakeListInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 反馈列表页
 * 
 */
public class FeedListActivity extends BaseActivity implements View.OnClickListener
{
	
	private WebRequestDataUtil dataSubmitUtil;	
	private FeedbackExpAdapter expAdapter;
	
	/**
	 * Dividers are removed in onCreate, so rows run together with no separator height.
	 */
	private ExpandableListView expListView;
	private RelativeLayout rlayProgress,rlayLoadFail;
	private EditText etxtSearchKey;
	private ImageView ivSearch,ivLoadFail;
	/**
	 * 当前所在页码
	 */
	private int currentPage = 0;
	/**
	 * 请求数据的异步线程
	 */
	private DataRequestTask dataTask;
	/**
	 * Re-entry guard for the adapter's expand listener: false only while that listener is itself
	 * collapsing or expanding groups.
	 */
	private boolean expanding = true;
	/**
	 * Back finishes the page and still passes the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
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
	protected void onPause() 
	{
		super.onPause();
		MobileProbe.onPause(this);
		// The spinner is hidden here because a cancelled task never reaches onPostExecute, which
		// would otherwise hide it.
		if(dataTask!=null && dataTask.getStatus()!=AsyncTask.Status.FINISHED)
		{
			dataTask.cancel(true);
			rlayProgress.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobileProbe.onResume(this);
		// A load is restarted only when the last task was cancelled; without network the fail
		// panel shows instead.
		if(dataTask!=null && dataTask.isCancelled())
		{
			if (NetUtils.isNetworkAvailable(this)) 
			{
				// Set to 0 so that onPreExecute's increment makes the request for page 1.
				currentPage=0;
				dataTask = new DataRequestTask();
				dataTask.execute();
			}
			else
			{
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedbacklist);
		MobileProbe.onCreate(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
	
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText("常见问题");
		
		etxtSearchKey=(EditText)findViewById(R.id.etxtSearchKey);
		ivSearch=(ImageView)findViewById(R.id.ivSearch);
		ivSearch.setOnClickListener(this);
		
		expAdapter=new FeedbackExpAdapter(this);
		expListView=(ExpandableListView)findViewById(R.id.expListView);
		expListView.setDivider(null);
		expListView.setChildDivider(null);
		expListView.setDividerHeight(0);
		expListView.setAdapter(expAdapter);
		// 单选模式
		expAdapter.setOnGroupExpandListener(new FeedbackExpAdapter.OnGroupExpandListener() 
		{
			
			@Override
			public void onGroupExpand(int groupPosition) 
			{
				Log.v("++++", "setOnGroupExpandListener "+groupPosition);
				// Tapping a closed group collapses every group and then expands that one; tapping
				// an open group only collapses it. Example: group 1 open and group 3 tapped: all
				// collapse, 3 opens. Tapping 3 again closes it, leaving none open. Any call back
				// into this listener from these list calls sees expanding false and does nothing.
				if(expanding)// 展开模式为1个列表
				{					
					expanding=false;
					if(!expListView.isGroupExpanded(groupPosition))
					{
						for(int i=0;i<expAdapter.getGroupCount();i++)
						{  
						    expListView.collapseGroup(i);
						}  	
						expListView.expandGroup(groupPosition);						
					}
					else
					{
						expListView.collapseGroup(groupPosition);
					}
					expanding=true;
				}
			}
		});
		rlayProgress=(RelativeLayout)findViewById(R.id.rlayProgress);
		rlayLoadFail=(RelativeLayout)findViewById(R.id.rlayLoadFail);
		ivLoadFail=(ImageView)findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(this);
		// Without network the fail panel shows and dataTask stays null, so onResume will not load
		// later.
		if (NetUtils.isNetworkAvailable(this)) 
		{
			dataTask = new DataRequestTask();
			dataTask.execute();
		}
		else
		{
			rlayLoadFail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// Search and retry do the same thing: cancel any running load, reset the page and
			// start a new task, which reads the current search text when it runs.
			case R.id.ivSearch:
				if (NetUtils.isNetworkAvailable(this)) 
				{
					if (dataTask != null) 
					{
						dataTask.cancel(true);
					}
					currentPage=0;
					dataTask = new DataRequestTask();
					dataTask.execute();
				} 
				else 
				{
					rlayLoadFail.setVisibility(View.VISIBLE);
				}
				
				break;
			case R.id.ivLoadFail:
				if (NetUtils.isNetworkAvailable(this)) 
				{
					if (dataTask != null) 
					{
						dataTask.cancel(true);
					}
					currentPage=0;
					dataTask = new DataRequestTask();
					dataTask.execute();
				} 
				else 
				{
					rlayLoadFail.setVisibility(View.VISIBLE);
				}
				
				break;
			case R.id.txtTitleLeft:
				finish();
				break;
			case R.id.txtTitleRight:
				// Opens IndexActivity and closes this page, so back from there will not return
				// here.
				Intent intent=new Intent(this, IndexActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;

		}
	}
	
	/**
	 * 得到网路数据
	 * 
	 * 
	 */
	private class DataRequestTask extends
			AsyncTask<String, String, ArrayList<Object>> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			rlayProgress.setVisibility(View.VISIBLE);
			// Page goes from 0 to 1, because every caller resets it to 0 before starting.
			currentPage++;
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params)
		{
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();			
			hashMaps.clear();			
			// The key is read from the edit box when the background work runs, so the text at that
			// moment is what gets searched.
			hashMaps.put("key", etxtSearchKey.getText().toString());
			hashMaps.put("indexPage", currentPage+"");
			// Values are sent as strings; a page size of 10000 fetches the whole list in one
			// request.
			hashMaps.put("pageSize", "10000");
			
			return dataSubmitUtil.getWebServiceData(hashMaps,
					FeedbakeInfo.class, FeedbakeListInfo.class,
					"UserFeedbackReply", "UserFeedbackReply", "listItem");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result)
		{
			super.onPostExecute(result);
			rlayProgress.setVisibility(View.GONE);
			rlayLoadFail.setVisibility(View.GONE);
			// The list is cleared before the result is checked, so a failed load leaves an empty
			// list under the fail panel.
			expAdapter.clear();
			if (result == null) 
			{
				rlayLoadFail.setVisibility(View.VISIBLE);
			}
			else
			{
				int listSize=result.size();
				if(listSize>0)
				{
					// Only the first element is used, cast to FeedbakeInfo. Its listItem holds the
					// rows, and a null one is replaced by an empty list so the adapter always gets
					// a list.
					FeedbakeInfo info=(FeedbakeInfo)result.get(0);					
					ArrayList<FeedbakeListInfo> list=info.getListItem();
					if(list==null)
					{
						list=new ArrayList<FeedbakeListInfo>();
					}
					expAdapter.setList(list, true);
				}
			}
		}
	}
}
