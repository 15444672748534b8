/*
 * Polls an HTTP endpoint for push messages every 20 seconds on a private HandlerThread. Each poll
 * sends the client info as a header and parses the XML reply into a PushInfo, which is kept as the
 * latest result. When that reply carries a message, the poll broadcasts an action that
 * MessageService listens for. startPush begins the loop, and stopPush ends it for good because it
 * quits the thread.
 */
package com.ralrivia.org.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.ralrivia.org.utils.PushOrUpdateUrlUnits;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.webservice.ParamEntity;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 消息推送统一管理类
 * 
 * 
 */
public class PushMessageUtils {
	private MainApplication application;
	private PushInfo pushInfo;
	private Context _mContext;

	/** 默认20秒拉取一次*/
	private final static int PUSHTIME = 20 * 1000;

	public PushMessageUtils(Context context) {
		_mContext = context;
		application = MainApplication.getAppInstance();
	}

	/**
	 * 启动接口消息推送
	 */
	public void startPush() {

		// Removing pending runs first keeps a repeated startPush from running two polling chains;
		// the zero delay makes the first poll start right away on the push thread.
		sHandler.removeCallbacks(messageRunnable);
		sHandler.postDelayed(messageRunnable, 0);

	}

	/**
	 * 停止接口消息推送
	 */
	public void stopPush() {

		sHandler.removeCallbacks(messageRunnable);
		// After quit, the looper drops new posts, so this instance cannot be started again.
		pushThread.quit();

	}

	// The poll does network I/O, so it runs on its own thread, not the service's main thread.
	private HandlerThread pushThread = new HandlerThread("push");
	{ pushThread.start(); }
	/**
	 * Must follow the start block: fields and initializer blocks run in textual order, and
	 * getLooper returns null for a thread not yet started.
	 */
	private Handler sHandler = new Handler(pushThread.getLooper());
	private Runnable messageRunnable = new Runnable() {

		@Override
		public void run() {
			HttpURLConnection httpURLConnection = null;
			InputStream input = null;
			try {
				
				ParamEntity param = ParamEntity.getInstance(MainApplication.getAppInstance().getBaseContext());
				String _mPushUrl = PushOrUpdateUrlUnits.getLastUrl("http://ws.service.example:8004/PhonePush.ashx", param);
				// The stored request param is set just before the header reads it, so the header
				// normally carries this JSON; a fresh ParamEntity is serialized only when the
				// stored value is empty.
				application.setRequestParam(new Gson().toJson(param));
				URL url = new URL(_mPushUrl);
				httpURLConnection = (HttpURLConnection) url
						.openConnection();

				httpURLConnection.setReadTimeout(6000);// 设置超时时间
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
				httpURLConnection.setRequestProperty("Charset", "UTF-8");
				httpURLConnection.setRequestProperty("Referer", _mPushUrl);
				if (TextUtils.isEmpty(application.getRequestParam())) {
					httpURLConnection.setRequestProperty("Header_clientInfo",
							new Gson().toJson(new ParamEntity(application
									.getBaseContext())));
				} else {
					httpURLConnection.setRequestProperty("Header_clientInfo",
							application.getRequestParam());
				}

				Log.v("STEVEN", "--->_mPushUrl ="
						+ _mPushUrl);

				httpURLConnection.connect();

				// Any status other than 200 leaves the previous pushInfo in place; a null body
				// clears it.
				if (httpURLConnection.getResponseCode() == 200) {

					input = (InputStream) httpURLConnection.getContent();

					Log.v("push", "input-------->" + input);

					if (input != null) {

						PushParser messagesParser = new PushParser(input);
						PushInfo pushInfo = messagesParser.parserXml();

						setPushInfo(pushInfo);

						// Only an answer with a message (hasprog 1) is shown as a notification.
						if (pushInfo != null && "1".equals(pushInfo.getHasprog())) {
							Intent intent = new Intent();
							intent.setAction("kanzhoushan");
							_mContext.sendBroadcast(intent);
						}

					} else {
						setPushInfo(null);
					}
				}

			} catch (Exception e) {
				Log.v("push", " push messageRunnable->" + e.toString());
			} finally {
				try {
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}

			// Rescheduled after every run, whether it succeeded, failed or threw, so polling
			// continues until stopPush removes the callback.
			sHandler.postDelayed(messageRunnable, PUSHTIME);

		}

	};

	public PushInfo getPushInfo() {
		return pushInfo;
	}

	public void setPushInfo(PushInfo pushInfo) {

		if (pushInfo != null) {
			Log.v("STEVEN", "--->" + pushInfo.getProgid());
			Log.v("STEVEN", "--->" + pushInfo.getContent());
			Log.v("STEVEN", "--->" + pushInfo.getNewsAddress());
			Log.v("STEVEN", "--->" + pushInfo.getCategoryType());
		} else {
			Log.v("STEVEN", "setPushInfo--->pushInfo=null");

		}
		this.pushInfo = pushInfo;
	}

}
