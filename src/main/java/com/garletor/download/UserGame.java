/*
 * A mutable holder that pairs a Game with its status code, DownloadInfo and download id. Nothing
 * checks the status that is set, and isActive derives from the status alone.
 */
package com.garletor.download;

import com.garletor.bean.Game;
import com.torlelia.tuiguang.common.download.DownloadInfo;

import java.io.Serializable;

/**
 * One game together with its download and install state.
 * Status: 0 none, 1 and 2 paused, 9 downloaded, 10 update, 11 installed, any other value downloading.
 */
public class UserGame implements Serializable {
	private static final long serialVersionUID = 1L;

	private Game game;
	private int status;
	/**
	 * Transient, so it is not serialized and is null in a deserialized copy.
	 */
	private transient DownloadInfo downloadInfo;
	private long downloadId;

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public void setDownloadInfo(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	/**
	 * The id of this game's download, the one DownloadManager.pauseDownload/resumeDownload take.
	 */
	public long getDownloadedSize() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	/** Downloading or paused. */
	public boolean isActive() {
		// Example: status 5 is active (downloading), status 2 is active (paused), and status 9 is
		// not.
		return status != 0 && status != 9 && status != 10 && status != 11;
	}
}
