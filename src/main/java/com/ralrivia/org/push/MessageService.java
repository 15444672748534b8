/*
 * Runs the polling loop for push messages and turns each announced message into a status-bar
 * notification. onCreate starts a PushMessageUtils poller and registers three receivers. When a
 * message arrives, the poller broadcasts the ACTIONTAG action, and UpdateReceiver answers by
 * calling notification(), which reads the poller's latest PushInfo. The shared pushState
 * preference is set true on every start and false in onDestroy; the boot and screen receivers read
 * it to decide whether to start the service again.
 */
package com.ralrivia.org.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralrivia.org.utils.ShareUtils;

import java.util.Calendar;

import net.ralrivia.kzs.activity.R;

/**
 * 后台消息推送服务
 * 
 */
public class MessageService extends Service
{

	private UpdateReceiver updateReceiver;
	private PowerOff powerOff;
	private PowerOn powerOn;
	/**
	 * 消息推送统一管理类
	 */
	private PushMessageUtils _pushUtils;
	private ShareUtils _mShareUtils;
	
	public static NotificationManager myNotificationManager = null;

	/** 通知 */
	public static Notification myNotification;

	/**
	 * Must equal the action string PushMessageUtils broadcasts, or UpdateReceiver never fires and
	 * no notification is shown.
	 */
	public final static String ACTIONTAG = "kanzhoushan";

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.v("STEVEN", "Service ---->onCreate");

		_mShareUtils = ShareUtils.getInstance(this);

		// A fresh poller is made on each create, because a stopped poller's thread has quit and
		// cannot poll again.
		_pushUtils = new PushMessageUtils(MessageService.this);
		_pushUtils.startPush();

		// 注册广播，处理推送返回结果
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction(ACTIONTAG);
		updateReceiver = new UpdateReceiver();
		registerReceiver(updateReceiver, updateFilter);

		// 关闭屏幕的广播
		IntentFilter filter_off = new IntentFilter("android.intent.action.SCREEN_OFF");
		powerOff = new PowerOff();
		registerReceiver(powerOff, filter_off);

		// 打开屏幕广播
		IntentFilter filter_on = new IntentFilter("android.intent.action.SCREEN_ON");
		powerOn = new PowerOn();
		registerReceiver(powerOn, filter_on);

	}

	/**
	 * 广播消息推送接收结果
	 * 
	 */
	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			//通知
			notification();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start request, including those from the boot and screen receivers, records push as
		// on, so those receivers keep starting the service until onDestroy clears the flag.
		_mShareUtils.setBooleanValues("pushState", true);
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_pushUtils.stopPush();
		_mShareUtils.setBooleanValues("pushState", false);//当服务销毁时 设置状态是关闭
		// Unregistering all three receivers here balances the registrations in onCreate; a
		// receiver left registered would leak with the destroyed service.
		unregisterReceiver(updateReceiver);
		unregisterReceiver(powerOff);
		unregisterReceiver(powerOn);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 发送通知
	 */
	private void notification()
	{
		myNotificationManager = NotificationManagerUnits.getInstance(this);

		// 点击通知跳转，携带参数
		Intent intent = new Intent();

		intent.setComponent(new ComponentName(getPackageName(), getPackageName() + ".FirstActivity"));
		intent.setAction(Intent.ACTION_VIEW);

		PushInfo pushInfo = _pushUtils.getPushInfo();
		// A missing or empty progid becomes "0", which then serves as both the PendingIntent
		// request code and the notification id, so messages sharing a progid replace one another;
		// e.g. two pushes with progid 12 leave one notification with id 12.
		String progid = pushInfo == null ? "" : pushInfo.getProgid();
		if (TextUtils.isEmpty(progid))
		{
			progid = "0";
		}
		// Without pushInfo the intent carries no extras and the notification text is empty.
		if (pushInfo != null)
		{
			// 启动指定栏目并到指定详情页
			intent.putExtra("push", true);
			intent.putExtra("requestId", progid);
			intent.putExtra("categoryType", pushInfo.getCategoryType());
			intent.putExtra("newsAddress", pushInfo.getNewsAddress());
			intent.putExtra("TotalComm", pushInfo.getTotalComm());
			Log.v("STEVEN", " 启动的包名" + getPackageName() + ".FirstActivity");
		}

		// FLAG_UPDATE_CURRENT makes a repeat with the same request code refresh the extras of the
		// existing PendingIntent instead of keeping stale ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(progid), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		myNotification = new Notification();
		myNotification.icon = R.drawable.icon;
		myNotification.flags = Notification.FLAG_AUTO_CANCEL;//点击消失通知
		myNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_message);
		myNotification.defaults = Notification.DEFAULT_SOUND;
		myNotification.contentView.setTextViewText(R.id.notification_title, getResources().getString(R.string.app_name));
		myNotification.contentView.setTextViewText(R.id.notification_time, getSystemTime());
		myNotification.contentView.setTextViewText(R.id.notification_content, pushInfo == null ? "" : pushInfo.getContent());
		myNotification.contentIntent = pendingIntent;
		// 以progid作为通知id
		myNotificationManager.notify(Integer.valueOf(progid), myNotification);

	}

	/**
	 * Formats the current time as hour:minute, padding only the minute; e.g. 9:05 gives "9:05" and
	 * 14:30 gives "14:30".
	 */
	private String getSystemTime()
	{
		Calendar calendar = Calendar.getInstance();
		String SystemTime;
		if (calendar.get(Calendar.MINUTE) >= 10)
		{
			SystemTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
		} else {
			SystemTime = calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE);
		}

		return SystemTime;

	}

}
