/*
 * Builds and at once shows a one-button alert dialog, taking title, icon and button label as
 * resource ids and the message as text; callback runs when the button is pressed.
 */
package com.ralrivia.org.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageAlertUtil {

	public static void AlertMessage(Context context, int titleId,
			String showMessage, int iconid, int butName,
			DialogInterface.OnClickListener callback) {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(context);

		builder2.setTitle(titleId)
				.setMessage(showMessage)
				.setMessage(showMessage)
				.setIcon(iconid)
				.setPositiveButton(butName, callback).show();

	}

}
