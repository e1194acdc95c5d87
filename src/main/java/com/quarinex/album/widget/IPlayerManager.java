package com.quarinex.album.widget;

/** The player a progress bar controls. */
public interface IPlayerManager {
	void startOrResumePlay();

	void pausePlay();

	void stopPlay();

	boolean isPlaying();

	boolean isFullScreen();

	void toFullScreen();

	void toNormalScreen();
}
