/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay (com.baidu.mapapi), which can't be had: a layer
 * of pins that draws nothing. populate() takes the subclass's items; a tap whose point falls
 * within an item's marker bounds (placed at the item, at the MapView's scale) calls onTap(index),
 * the last item first.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	/** Bounds so that the bottom centre of the marker sits on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, 1 - h, w - w / 2, 1);
		return marker;
	}

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = items.size() - 1; i >= 0; i--) {
			int[] d = MapView.offset(items.get(i).getPoint(), point);
			if (marker.getBounds().contains(d[0], d[1])) {
				return onTap(i);
			}
		}
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}
}
