package org.videolan.vlc;

/**
 * Implemented by views that must redraw when the playing file changes.
 */
public interface IAudioPlayer {

	/**
	 * Update all interface elements according to a new file
	 */
	public abstract void update();
}
