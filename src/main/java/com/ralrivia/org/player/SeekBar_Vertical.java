package com.ralrivia.org.player;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Vertical seek bar (bottom is 0, top is max), drawn as a SeekBar turned by -90 degrees.
 * Dragging reports changes with fromUser true; setProgress from code reports a change with
 * fromUser false, and only when the value really changes.
 */
public class SeekBar_Vertical extends SeekBar {

	private OnSeekBarChangeListener mListener;
	private boolean mTracking = false;

	public SeekBar_Vertical(Context context) {
		super(context);
	}

	public SeekBar_Vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
		// SeekBar calls its listener only when the progress value changed.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mListener != null) {
					mListener.onProgressChanged(SeekBar_Vertical.this, progress, fromUser || mTracking);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The thumb position is computed in onSizeChanged, so it follows a change from code too.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTracking = true;
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			trackTouch(event);
			mTracking = false;
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		if (available <= 0) {
			return;
		}
		float y = Math.max(0, Math.min(available, event.getY() - getPaddingTop()));
		setProgress(getMax() - (int) (getMax() * y / available));
	}

	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBar_Vertical VerticalSeekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekBar_Vertical VerticalSeekBar);

		void onStopTrackingTouch(SeekBar_Vertical VerticalSeekBar);
	}
}
