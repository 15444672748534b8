package com.weibo.org.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.weibo.org.utils.IShareUtils;

import net.ralrivia.kzs.activity.R;

/**
 * The platform chooser behind the share buttons: a list of R.array.arrayWeibo (rows of
 * share_select_weibolist_layout); the chosen platform opens ShareWeiboActivity with the text.
 */
public class ShareSelectDialog {
	/** Matched by index with R.array.arrayWeibo, as in WeiboManagerActivity. */
	private static final int[] ICONS = { R.drawable.share_sina_icon, R.drawable.share_tencent_icon };
	private static final String[] TAGS = { IShareUtils.SINA_TAG, IShareUtils.TENCENT_TAG };

	public static void show(final Activity activity, final String content) {
		// A screen inside an activity group shows its dialogs in the group's window.
		Activity owner = activity.getParent() != null ? activity.getParent() : activity;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(owner,
				R.layout.share_select_weibolist_layout, R.id.txtWeiboName,
				activity.getResources().getStringArray(R.array.arrayWeibo)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				view.findViewById(R.id.ivWeiboIcon).setBackgroundResource(ICONS[position]);
				return view;
			}
		};
		new AlertDialog.Builder(owner).setTitle(R.string.shareDialogTitle)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, ShareWeiboActivity.class);
						intent.putExtra(IShareUtils.SHARE_PLATFORM, TAGS[which]);
						intent.putExtra(IShareUtils.SHARE_CONTENT, content);
						activity.startActivity(intent);
					}
				}).show();
	}
}
