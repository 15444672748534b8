package org.videolan.vlc;

/**
 * Stand-in for the VLC media library (a player that can't be had here): one track of the opened
 * media.
 */
public class TrackInfo {
	public static final int TYPE_AUDIO = 0;
	public static final int TYPE_VIDEO = 1;

	public int Type;
	public int Width;
	public int Height;
}
