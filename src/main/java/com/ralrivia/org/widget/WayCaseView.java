/*
 * Shows the entries returned by WayConllectDao.findAllWayLines in a list inflated into this
 * layout. Deleting an entry removes it through the DAO and reloads the whole list. Tapping an
 * entry opens LivePlayerActivity with the entry's live address and name, then reports the visit to
 * a web service on a background thread. refreshDataList reloads the list from the DAO on demand.
 */
package com.ralrivia.org.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrivia.data.database.WayConllectDao;
import com.ralrivia.livesdk.LivePlayerActivity;
import com.ralrivia.wirelessqd.adapter.WayCaseAdapter;
import com.ralrivia.wirelessqd.entity.WayCaseInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.kzs.activity.R;

/**
 * 收藏线路
 * 
 */
public class WayCaseView extends RelativeLayout {
	private ListView lvBusCollect;
	private WayCaseAdapter adapter;
	private Context _mContext;
	private WayConllectDao wayDao;
	private WebRequestDataUtil webDataSubmitUtil;

	public WayCaseView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		_mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.app_listview,
				null);
		WayCaseView.this.addView(view);
		wayDao = WayConllectDao.getInstance(context);
		webDataSubmitUtil = WebRequestDataUtil.getInstance(context);
		lvBusCollect = (ListView) findViewById(R.id.lvAppListView);
		lvBusCollect.setHeaderDividersEnabled(false);
		lvBusCollect.setFooterDividersEnabled(false);
		adapter = new WayCaseAdapter(context);
		lvBusCollect.setAdapter(adapter);
		adapter.setAbsListView(lvBusCollect);
		adapter.setOnItemDeleteListener(new WayCaseAdapter.OnItemDeleteListener() {

			@Override
			public void onItemDelete(String nameValue, int pos) {
				// deleteWayLine returns a count, and one or more means success. The adapter is
				// then refilled from a fresh query instead of dropping a single row.
				long isDel = wayDao.deleteWayLine(nameValue);
				if (isDel >= 1) {
					adapter.clear();
					adapter.setList(wayDao.findAllWayLines(), false);
				} else {
					Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
				}
			}
		});
		lvBusCollect
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						try {
							// The whole handler is wrapped in try/catch, so a failed cast or a
							// null item is ignored silently.
							WayCaseInfo wi = (WayCaseInfo) adapter
									.getItem(position);
							// A camera saved without an address is stored as the text "null".
							if (TextUtils.isEmpty(wi.getLiveInfo() + "")
									|| "null".equals(wi.getLiveInfo() + "")) {
								showToast(R.string.noPlayUrl);
							} else {
								// Appending "" turns a null name or id into the text "null"
								// instead of throwing.
								toLivePalyer(wi.getLiveInfo() + "",
										wi.getLiveName() + "");
								liveCount(wi.getLiveId() + "");
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 跳转到直播播放窗口
	 * 
	 * @param play_url
	 *            播放地址
	 * @param play_title
	 *            播放标题
	 */
	public void toLivePalyer(final String play_url, final String play_title) {
		Intent m3u8Intent = new Intent(_mContext, LivePlayerActivity.class);
		m3u8Intent.putExtra("play_url", play_url);
		m3u8Intent.putExtra("play_title", play_title);
		_mContext.startActivity(m3u8Intent);
	}

	/**
	 * 直播访问统计
	 */
	private void liveCount(final String liveId) {
		// 发送服务统计
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request runs on its own thread to keep network work off the UI thread. Its
				// result is discarded, and nothing reports a failure.
				HashMap<String, Object> hashMaps = new HashMap<String, Object>();
				hashMaps.put("requestId", liveId);
				webDataSubmitUtil.getWebServiceData(hashMaps,
						"LiveInfoStatistics");
			}
		}).start();
	}

	protected void showToast(int rId) {
		Toast.makeText(_mContext, rId, Toast.LENGTH_LONG).show();
	}

	public void refreshDataList() {
		try {
			// The list is cleared before it is refilled, so a query failure after this point
			// leaves it empty.
			adapter.clear();
			@SuppressWarnings("unchecked")
			ArrayList<Object> mDatas = wayDao.findAllWayLines();
			adapter.setList(mDatas, false);
		} catch (Exception e) {
		}
	}
}
