package org.videolan.vlc;

/**
 * Stand-in for the VLC media library (a player that can't be had here): thrown when the library
 * can't start.
 */
public class LibVlcException extends Exception {
	private static final long serialVersionUID = 1L;

	public LibVlcException(String message) {
		super(message);
	}
}
