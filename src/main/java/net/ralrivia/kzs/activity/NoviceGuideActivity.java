/*
 * A swipeable first-run guide built from the four drawables in welcomeIcon, one full-screen page
 * each, shown through GuideAdapter in a ViewPager. Only the last page shows the enter button, and
 * only that page gets a click listener. Tapping it either simply closes the guide, when launched
 * with the extra skipTag equal to "skipTag", or opens IndexActivity and then closes the guide.
 * Before building the pages, onCreate empties the application's image cache.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.wirelessqd.adapter.GuideAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;

public class NoviceGuideActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager guideViewPager;
	private ArrayList<View> alViews;

	private Bundle _mBundle;
	
	private int[] welcomeIcon = { R.drawable.newguide0, R.drawable.newguide1,
			R.drawable.newguide2, R.drawable.newguide3 };

	/**
	 * When extras exist, the string is the extra plus "", so a missing key becomes "null". That
	 * does not equal "skipTag", so the button leads to IndexActivity.
	 */
	private String skipTag = "";

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
		if (alViews != null) {
			alViews.clear();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (guideViewPager != null) {
			guideViewPager.removeAllViews();
			guideViewPager.destroyDrawingCache();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noviceguide);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		_mBundle = getIntent().getExtras();
		if (_mBundle != null) {
			skipTag = _mBundle.getString("skipTag") + "";
		}
		MainApplication.getAppInstance().getImagesCache().clear();
		initData();
	}

	public void initData() {
		guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
		alViews = new ArrayList<View>();
		alViews.clear();

		RelativeLayout view = null;
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);

		// size is 4 here, so only page index 3 gets the visible enter button.
		int imageId, size = welcomeIcon.length;
		for (int i = 0; i < size; i++) {
			imageId = welcomeIcon[i];
			view = (RelativeLayout) layoutInflater.inflate(
						R.layout.item_guide_item, null);
			// Each page is tagged with its index as a string, for example "0" through "3".
			view.setTag(i + "");
			view.setBackgroundResource(imageId);

			ImageView ivwelcome = (ImageView) view
					.findViewById(R.id.ivEnterApp);
			if (i == (size - 1)) {
				ivwelcome.setOnClickListener(this);
				ivwelcome.setVisibility(View.VISIBLE);
			} else {
				ivwelcome.setVisibility(View.GONE);
			}

			alViews.add(view);
		}

		GuideAdapter myAdapter = new GuideAdapter(alViews);
		guideViewPager.setAdapter(myAdapter);
		// Always opens on the first guide page.
		guideViewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivEnterApp:
			// Finishing alone returns to whichever screen launched the guide with this tag.
			if (skipTag.equals("skipTag")) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, IndexActivity.class);
				startActivity(intent);

				finish();
			}
			break;
		}
	}

}
