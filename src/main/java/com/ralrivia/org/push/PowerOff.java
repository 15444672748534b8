/*
 * Reacts to the screen turning off by re-checking pushState: when it is true, this starts
 * MessageService again, which also re-marks the flag; when it is false, this stops the service.
 */
package com.ralrivia.org.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrivia.org.utils.ShareUtils;

/**
 * 监听关闭屏幕的广播接收者
 * 
 */
public class PowerOff extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean isOpenPush = ShareUtils.getInstance(context).getBooleanValues("pushState");

		Intent serIntent = new Intent(context, MessageService.class);

		if (isOpenPush) {
			// 开启服务
			context.startService(serIntent);

		} else {//关闭服务
			clearAbortBroadcast();
			context.stopService(serIntent);
		}

	}
}
