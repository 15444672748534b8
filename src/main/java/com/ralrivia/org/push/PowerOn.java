/*
 * On screen-on, starts MessageService when the stored pushState flag is true; unlike the
 * screen-off receiver, it never stops the service.
 */
package com.ralrivia.org.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrivia.org.utils.ShareUtils;

/**
 * 监听打开屏幕的广播接收者
 * 
 */
public class PowerOn extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean isOpenPush = ShareUtils.getInstance(context).getBooleanValues("pushState");
		if (isOpenPush)
		{
			// 开启服务
			Intent serIntent = new Intent(context, MessageService.class);
			context.startService(serIntent);
		}

	}
}
