package com.ralrivia.org.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.ralrivia.kzs.activity.R;

/**
 * List whose rows are moved by dragging their handle (view R.id.iv_hand_shank): while the finger
 * moves, the dragged row's item is taken out of the ArrayAdapter and put back at the row under
 * the finger, so the adapter's order is the order on screen.
 */
public class DragListView extends ListView {

	private int dragPosition = INVALID_POSITION;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				View item = getChildAt(position - getFirstVisiblePosition());
				View handle = item.findViewById(R.id.iv_hand_shank);
				if (handle != null) {
					Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
					offsetDescendantRectToMyCoords(handle, rect);
					if (rect.contains(x, y)) {
						dragPosition = position;
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int y = (int) ev.getY();
			int position = pointToPosition((int) ev.getX(), y);
			if (position == INVALID_POSITION) {
				position = y < 0 ? getFirstVisiblePosition() : (y >= getHeight() ? getLastVisiblePosition() : dragPosition);
			}
			if (position != dragPosition) {
				moveItem(dragPosition, position);
				dragPosition = position;
			}
			// Near the top or bottom edge the list scrolls, so rows out of sight can be reached.
			int edge = getHeight() / 6;
			if (y < edge) {
				smoothScrollBy(-edge / 2, 0);
			} else if (y > getHeight() - edge) {
				smoothScrollBy(edge / 2, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			break;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private void moveItem(int from, int to) {
		ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
		Object item = adapter.getItem(from);
		adapter.setNotifyOnChange(false);
		adapter.remove(item);
		adapter.insert(item, to);
		adapter.notifyDataSetChanged();
	}
}
