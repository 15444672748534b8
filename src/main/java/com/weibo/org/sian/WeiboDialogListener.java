/*
 * Callbacks for authorization outcome: success values, load error, cancel, or Weibo error.
 */
package com.weibo.org.sian;

import android.os.Bundle;

public interface WeiboDialogListener {

	public void onComplete(Bundle values);

	public void onError(DialogError e);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
