/*
 * Lays out its children side by side, each page as wide as the view, and shows one page at a time
 * through its own scrollX. onInterceptTouchEvent watches each gesture and takes it over only for a
 * clearly horizontal move or to stop a running snap. onTouchEvent then drags the content within
 * the page bounds. When the finger lifts, snapToScreen picks a page, updates mCurScreen and starts
 * a Scroller animation that computeScroll advances on every frame.
 */
package com.ralrivia.org.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: the children sit side by side, one page each as wide as this view. A swipe
 * or fling moves one page and snaps to it, taps still reach the children, and every page change
 * is reported to the PageListener. setEnabled(false) stops paging.
 */
public class LandScrollView extends ViewGroup {

	/**
	 * In pixels per second. A lift faster than this moves exactly one page in the fling direction,
	 * however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mCurScreen = 0;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mScrolling = false;
	private PageListener pageListener;

	public LandScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The view's height is the tallest child's, adjusted to the parent's constraint.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width up to (i+1)*width. For a width of 480, child 2 sits at
			// 960..1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (changed) {
			// After a size change this keeps the current page in view at the new width.
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// If a snap is still running, a new touch is taken over so the page can be caught
			// instead of the tap reaching a child.
			mScrolling = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - mLastMotionX);
			// With a slop of 16, a move of dx 20 and dy 10 is taken over, while dx 20 and dy 30
			// stays with the child.
			if (dx > mTouchSlop && dx > Math.abs(y - mLastMotionY)) {
				mScrolling = true;
				// Resets the start point so the first drag step in onTouchEvent does not jump by
				// the slop distance.
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mScrolling = false;
			break;
		}
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			// Keeps the drag between the first and last page. Three pages of width 480 give a
			// range of 0..960.
			int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, which goes back one page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mScrolling = false;
			break;
		}
		return true;
	}

	/**
	 * Snaps to the page that covers more than half of the view.
	 */
	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Adding half a width rounds to the nearest page. With width 480, scrollX 700 gives
			// (700+240)/480 = 1, and scrollX 730 gives 2.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	public void snapToScreen(int whichScreen) {
		// With no children the upper bound is -1, and the outer max turns that into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The snap takes 2 ms per pixel, so 240 px takes 480 ms. It also runs when the target is
		// the current page, which springs the view back.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (pageListener != null) {
				// The listener is called as soon as the snap starts, before the animation ends,
				// and only when the page actually changes.
				pageListener.page(whichScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// The Scroller only computes positions, so each frame applies one and asks for another
			// draw until the animation ends.
			postInvalidate();
		}
	}

	public interface PageListener {
		void page(int page);
	}
}
