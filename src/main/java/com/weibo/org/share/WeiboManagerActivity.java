/*
 * Shows the accounts as a list with their bound state, read from ShareUtils flags. showWeiboList
 * rebuilds the list on every onResume, so it reflects flags changed by authorization screens.
 * Tapping a row's image either deletes the stored credentials or starts that platform's
 * authorization.
 */
package com.weibo.org.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrivia.org.base.BaseActivity;
import com.weibo.org.sian.Weibo;
import com.weibo.org.tencent.TencentAuthorActivity;
import com.weibo.org.utils.ShareUtils;

import java.util.ArrayList;

import net.ralrivia.kzs.activity.R;

public class WeiboManagerActivity extends BaseActivity {

	private ImageView ivManageBack;
	private ListView lvWeiboManage;
	private ShareUtils _mShareUtils;
	/**
	 * icons and weiboTag are index-aligned with each other, with the names in R.array.arrayWeibo
	 * and with the state array built in showWeiboList. The loop runs over icons.length, so each
	 * array needs at least two entries.
	 */
	private int[] icons = new int[] { R.drawable.share_sina_icon,
			R.drawable.share_tencent_icon };
	private String[] weiboTag = new String[] { "sina",
			"tencent" };
	private WeiboManageAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();
		showWeiboList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_weibomanage);
		adapter = new WeiboManageAdapter(this);
		_mShareUtils = ShareUtils.getInstance(this);
		ivManageBack = (ImageView) findViewById(R.id.ivManageBack);
		lvWeiboManage = (ListView) findViewById(R.id.lvWeiboManage);

		ivManageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 清空数据，重新显示数据
	 */
	private void showWeiboList() {
		ArrayList<WeiboInfo> lists = new ArrayList<WeiboInfo>();
		lists.clear();

		String[] weiboName = getResources().getStringArray(R.array.arrayWeibo);
		boolean sinaStatus = _mShareUtils
				.getBooleanValues("sina_bound");
		boolean tencentStatus = _mShareUtils
				.getBooleanValues("tencent_bound");
		boolean[] weiboState = new boolean[] { sinaStatus, tencentStatus };
		for (int i = 0; i < icons.length; i++) {
			WeiboInfo info = new WeiboInfo();
			info.setWeiboTag(weiboTag[i]);
			// The resource id is stored as text, and the adapter converts it back with
			// Integer.valueOf.
			info.setIconName(icons[i] + "");
			info.setWeiboName(weiboName[i]);

			info.setWeiboBound(weiboState[i]);

			lists.add(info);
		}
		adapter.setList(lists);
		lvWeiboManage.setAdapter(adapter);
		adapter.setItemCcncel(new WeiboManageAdapter.MoreItemCancle() {
			@Override
			public void cancelClick(WeiboInfo item) {
				opreateManage(item);
			}
		});
	}

	/**
	 * Unbinding removes the flag and token (plus the expiry for sina or the token secret for
	 * tencent). The consumer key and secret stay, so binding again can reuse them. Binding only
	 * starts authorization and changes no flag here.
	 */
	private void opreateManage(WeiboInfo item) {
		if (item.getWeiboTag().equals("sina")) {
			if (item.isWeiboBound()) {
				_mShareUtils.removeShareValues("sina_expires");
				_mShareUtils.removeShareValues("sina_bound");
				_mShareUtils.removeShareValues("sina_token");
			} else {
				Weibo weibo = Weibo.getInstance();
				weibo.setupConsumerConfig(
						_mShareUtils.getStringValues("sina_key"),
						_mShareUtils.getStringValues("sina_secret"));
				weibo.setRedirectUrl(_mShareUtils
						.getStringValues("sina_redirect_url"));
				weibo.authorize(this);
			}
		} else if (item.getWeiboTag().equals("tencent")) {
			if (item.isWeiboBound()) {
				_mShareUtils.removeShareValues("tencent_bound");
				_mShareUtils
						.removeShareValues("tencent_token_secret");
				_mShareUtils.removeShareValues("tencent_token");
			} else {
				Intent intent = new Intent(this, TencentAuthorActivity.class);
				startActivity(intent);
			}
		}
		// Redraws at once so an unbind shows immediately; after authorization, the new state
		// appears when onResume runs this again.
		showWeiboList();
	}

}
