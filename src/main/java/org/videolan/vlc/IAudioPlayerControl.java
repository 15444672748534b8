package org.videolan.vlc;

import android.graphics.Bitmap;

/**
 * Playback commands and metadata of the current media, offered to player screens.
 */
public interface IAudioPlayerControl {

	/**
	 * Play media
	 */
	public abstract void play();

	/**
	 * Pause media
	 */
	public abstract void pause();

	/**
	 * Get the current play/pause state of the player.
	 * 
	 * @return <b>true</b> if the player is currently playing<br/>
	 *         <b>false</b> if the player is currently paused
	 */
	public abstract boolean isPlaying();

	/**
	 * Returns the Time for a file
	 * 
	 */
	public int getTime();

	/**
	 * Returns the Length of a File
	 * 
	 */
	public int getLength();

	/**
	 * Returns the Title from a file
	 * 
	 */
	public String getTitle();

	/**
	 * Returns the Artist from a file
	 * 
	 */
	public String getArtist();

	/**
	 * Returns the Album from a file
	 * 
	 */
	public String getAlbum();

	/**
	 * Sets repeat type
	 * 
	 * @param type
	 *            The type of repetition
	 */
	public void setRepeatType(RepeatType type);

	/**
	 * 
	 * @return The type of repetition
	 */
	public RepeatType getRepeatType();

	/**
	 * Select a random media from the playlist or disable random.
	 * 
	 */
	public void shuffle();

	/**
	 * Reports the state that shuffle() switches on or off.
	 */
	public boolean isShuffling();

	public void detectHeadset(boolean enable);

	/**
	 * Checked separately from previous() and next(), which take no precondition here.
	 */
	public boolean hasPrevious();

	public boolean hasNext();

	public void next();

	public void previous();

	public float getRate();

	public Bitmap getCover();

	/**
	 * Tells whether any media is loaded for the getters above to describe.
	 */
	public boolean hasMedia();

}
