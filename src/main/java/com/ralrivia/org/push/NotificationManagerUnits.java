package com.ralrivia.org.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The system notification manager, for showing and cancelling the push notifications.
 */
public class NotificationManagerUnits {

	public static NotificationManager getInstance(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
