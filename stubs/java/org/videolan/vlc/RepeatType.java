package org.videolan.vlc;

/**
 * Stand-in for the VLC media library (a player that can't be had here): repeat modes of
 * IAudioPlayerControl.
 */
public enum RepeatType {
	None, Once, All
}
