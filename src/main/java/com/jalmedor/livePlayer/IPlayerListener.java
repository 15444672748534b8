package com.jalmedor.livePlayer;

/**
 * Callbacks of LivePlayer. Each returns true when the call was handled.
 */
public interface IPlayerListener {

	/**
	 * 播放时间更新，单位为秒；实时流的总长度为0
	 */
	public interface ITimeUpdateListener {
		boolean OnTimeUpdate(int iCurPos, int iDuration);
	}

	/**
	 * 缓冲进度，百分比
	 */
	public interface IBufferingUpdateListener {
		boolean OnBufferingUpdate(int iBufferingPercent);
	}

	/**
	 * 播放出错，错误码见LivePlayer.ERROR_*
	 */
	public interface IErrorListener {
		boolean OnError(int iErrorCode, String errorString);
	}

	/**
	 * 播放信息，见LivePlayer.INFO_PLAYER和INFO_OVER
	 */
	public interface IInfoListener {
		boolean OnInfo(int iInfoCode, String data);
	}
}
