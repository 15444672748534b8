/*
 * Starts the background push service after a boot broadcast, but only when the stored pushState
 * flag is true; MessageService sets that flag on each start and clears it on destroy.
 */
package com.ralrivia.org.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrivia.org.utils.ShareUtils;

/**
 * 监听开机广播的广播接受器
 * 
 */
public class BootBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean isOpPush = ShareUtils.getInstance(context).getBooleanValues("pushState");

		if (isOpPush) {
			//若是开机启动，启动后台消息推送服务
			context.startService(new Intent(context, MessageService.class));

		}

	}

}
