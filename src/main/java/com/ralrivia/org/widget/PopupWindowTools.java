/*
 * Wraps a PopupWindow around a given content view. The constructor measures the content and sets
 * up the window so that a touch outside it closes it. Callers toggle the popup with
 * showDropDownPopup and close it with dimisPopup. outAnimation only builds a fade-out, which the
 * caller must apply itself.
 */
package com.ralrivia.org.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * 弹窗管理类
 */
public class PopupWindowTools {

	private int rootHeight;
	private View contentView;
	private int rawY;
	private int rawX;
	private PopupWindow popupWindow;
	private int rootWidth;

	public PopupWindowTools(View contentView, Context context) {
		this.contentView = contentView;
		popupWindow = new PopupWindow(context);
		// Only ACTION_OUTSIDE is consumed, after the popup is dismissed; every other event returns
		// false, so it still reaches the popup's own content.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false; // false 事件会穿透，下边的监听还执行
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					flag = true;
				}
				return flag;

			}
		});
		contentView.measure(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The measured size is cached once, here. Later size changes of the content view are not
		// picked up by rootWidth or rootHeight.
		rootWidth = this.contentView.getMeasuredWidth();
		rootHeight = this.contentView.getMeasuredHeight();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);// 允许点击屏幕外关闭
		popupWindow.setContentView(contentView);
	}

	// 显示位置
	private void showAtLocation(View clickView, View parentView) {
		try {
			int[] location = new int[2];
			clickView.getLocationInWindow(location);
			// Puts the popup's right edge at the clicked view's left edge and its top just below
			// that view. For example, a view at (300,200) with height 50 and a popup 120 wide
			// gives (180,250).
			rawX = location[0] - rootWidth;
			rawY = location[1] + clickView.getHeight();
			popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, rawX,
					rawY);
		} catch (Exception e) {
		}
	}

	private void showAsDropDown(View clickView) {
		popupWindow.showAsDropDown(clickView, 0, 0);
	}

	/**
	 * Acts as a toggle: a call while the popup is showing closes it, otherwise it opens anchored
	 * under clickView with no offset.
	 */
	public void showDropDownPopup(View clickView) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			showAsDropDown(clickView);
		}
	}

	public void dimisPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	// 动画
	public Animation outAnimation() {
		// Fades alpha from 1 to 0 over 200 ms, speeding up toward the end.
		Animation outtoRight = new AlphaAnimation(1.0f, 0.0f);
		outtoRight.setDuration(200);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

}
