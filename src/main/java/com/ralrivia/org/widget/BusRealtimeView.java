/*
 * Compound view that lists the user's saved bus lines from BusConllectDao and offers a search box
 * whose suggestions come from a web-service call. Tapping a suggestion or a saved line starts
 * BusRealInfoActivity with the line's name and ids; saved lines also pass stop and type details.
 * Deleting a saved line through the adapter reloads the whole list from the DAO, and refreshList
 * does the same for outside callers.
 */
package com.ralrivia.org.widget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrivia.data.database.BusCollectInfo;
import com.ralrivia.data.database.BusConllectDao;
import com.ralrivia.wirelessqd.adapter.BusLineConllectAdapter;
import com.ralrivia.wirelessqd.adapter.BusNextBusAdapter;
import com.ralrivia.wirelessqd.entity.BusLineInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.kzs.activity.BusRealInfoActivity;
import net.ralrivia.kzs.activity.R;

public class BusRealtimeView extends RelativeLayout {

	/**
	 * Bus lines last returned by the web service; initData reuses them instead of querying again
	 * when the list is non-empty.
	 */
	private ArrayList<Object> listData;

	public ArrayList<Object> getListData() {
		return listData;
	}

	public void setListData(ArrayList<Object> listData) {
		this.listData = listData;
	}
   
	private Context _mContext;
	
	private BusConllectDao busDao;
	
	private BusLineConllectAdapter adapter;
	
	private AutoCompleteTextView autoTxtBusRealSearch;
	// web 数据提交工具类
	private WebRequestDataUtil webDataSubmitUtil;
	private ListView lvBusCollect;
	
	public BusRealtimeView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		_mContext = context;

		View view = LayoutInflater.from(context).inflate(
				R.layout.bus_realtime_layout, null);
		addView(view);
		
		busDao = BusConllectDao.getInstance(context);

		// 页面数据提交接口
		webDataSubmitUtil = WebRequestDataUtil.getInstance(context);
		autoTxtBusRealSearch = (AutoCompleteTextView) findViewById(R.id.autoTxtBusRealSearch);
		// Stays disabled until RquestDataTask finishes, whether or not any lines came back.
		autoTxtBusRealSearch.setEnabled(false);

		lvBusCollect = (ListView) findViewById(R.id.lvBusCollect);
		lvBusCollect.setHeaderDividersEnabled(false);
		lvBusCollect.setFooterDividersEnabled(false);

		adapter = new BusLineConllectAdapter(context);
		lvBusCollect.setAdapter(adapter);

		adapter.setList(busDao.findAllBusLines(), false);

		adapter.setOnItemDeleteListener(new BusLineConllectAdapter.OnItemDeleteListener() {

			@Override
			public void onItemDelete(String busId) {
				// deleteBusLine returns a count; one or more means success, and the adapter is
				// then cleared and refilled from the DAO.
				if (busDao.deleteBusLine(busId) >= 1) {
					adapter.clear();
					adapter.setList(busDao.findAllBusLines(), false);

				} else {
					Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
				}
			}
		});

		autoTxtBusRealSearch
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {

							// The adapter is the BusNextBusAdapter installed by initData or
							// onPostExecute; a null line field or a failed cast is only logged,
							// and the text is cleared only after the activity start succeeds.
							BusNextBusAdapter adapter = (BusNextBusAdapter) parent
									.getAdapter();
							
							List<Object> vector = adapter.getmObjects();
							BusLineInfo info = (BusLineInfo) vector.get(position);
							
							Intent intent = new Intent(
									context,
									BusRealInfoActivity.class);
							intent.putExtra("busLineName", info.getBusLineName()
									.toString());
							intent.putExtra("busLineId", info.getBusLineId()
									.toString());
							intent.putExtra("busOnewayId", info
									.getBusOnewayId().toString());
							context.startActivity(intent);
							autoTxtBusRealSearch.getText().clear();
						} catch (Exception e) {
							Log.v("ccc", "**********" + e.toString());
						}

					}
				});

		lvBusCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Unlike search hits, saved entries also carry stop number, stop name and line
					// type; any exception here is silently dropped.
					BusLineConllectAdapter adapter = (BusLineConllectAdapter) lvBusCollect
							.getAdapter();
					BusCollectInfo info = (BusCollectInfo) adapter
							.getItem(position);
					Intent intent = new Intent(context,
							BusRealInfoActivity.class);
					intent.putExtra("busLineName", info.getBusLineName());
					intent.putExtra("busLineId", info.getBusLineId());
					intent.putExtra("busOnewayId", info.getBusOnewayId());
					intent.putExtra("busStopNumber", info.getBusStopsNumber());
					intent.putExtra("busStopName", info.getBusStopName());
					intent.putExtra("busLineType", info.getBusLineType());

					context.startActivity(intent);
				} catch (Exception e) {

				}

			}

		});

		// When run from the constructor, listData has not been set yet, so this always starts a
		// web request.
		initData();
	}

	private void initData() {

		if (listData != null && listData.size() > 0) {
			BusNextBusAdapter adapter = new BusNextBusAdapter(_mContext,
					listData, -1);
			autoTxtBusRealSearch.setAdapter(adapter);
		} else {
			new RquestDataTask().execute();
		}

	}

	public void refreshList() {
		adapter.clear();
		adapter.setList(busDao.findAllBusLines(), false);
	}
	
	/**
	 * Fetches the bus line list off the UI thread: getWebServiceData gets keyCode 10090, the
	 * method name getBusLineInfoList and BusLineInfo as the result class.
	 */
	private class RquestDataTask extends AsyncTask<Void, Void, ArrayList<Object>> {

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			HashMap<String, Object> hashMaps = new HashMap<String, Object>();
			hashMaps.put("keyCode", 10090);
			return webDataSubmitUtil.getWebServiceData(hashMaps,
					BusLineInfo.class, "getBusLineInfoList");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			autoTxtBusRealSearch.setEnabled(true);
			// Null or empty results leave listData and the suggestions unchanged, so the
			// now-enabled box offers nothing.
			if (result != null && result.size() > 0) {
				setListData(result);
				BusNextBusAdapter adapter = new BusNextBusAdapter(
						_mContext, result, -1);
				autoTxtBusRealSearch.setAdapter(adapter);
			}
			super.onPostExecute(result);
		}

	}

}
