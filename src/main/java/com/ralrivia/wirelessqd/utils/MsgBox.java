/*
 * Builds a dialog with the app's alert title and icon, the set message and an OK button, and shows
 * it. Callers set the message and listeners and then call show, or use the static alert for a
 * one-button notice. The cancel button exists only when a negative listener was set before show.
 */
package com.ralrivia.wirelessqd.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import net.ralrivia.kzs.activity.R;

/**
 * Confirm dialog: the message with an OK button, and a cancel button when a negative listener
 * is set.
 */
public class MsgBox {

	private String message;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public MsgBox() {
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}

	public void setNegativeListener(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}

	public void show(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alterTitle).setIcon(R.drawable.icon).setMessage(message)
				.setPositiveButton(R.string.dialogPositive, positiveListener);
		// Without a negative listener the dialog has only OK. Setting one after show does not
		// change a dialog already shown.
		if (negativeListener != null) {
			builder.setNegativeButton(R.string.dialogNegative, negativeListener);
		}
		builder.show();
	}

	/**
	 * A one-button notice.
	 */
	public static void alert(String msg, Context context, DialogInterface.OnClickListener listener) {
		MsgBox msgBox = new MsgBox();
		msgBox.setMessage(msg);
		msgBox.setPositiveListener(listener);
		msgBox.show(context);
	}
}
