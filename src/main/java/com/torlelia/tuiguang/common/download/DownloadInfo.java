/*
 * Plain mutable fields with no logic; each DownloadManager task owns one instance and hands out
 * that same object, so readers see every later update.
 */
package com.torlelia.tuiguang.common.download;

/**
 * State of one download as the download UI reads it; DownloadManager writes it on the main thread.
 */
public class DownloadInfo {
	/** Android Downloads.Impl codes: 190 pending, 192 running, 193 paused, 195 waiting for network, 200 done, other = failed. */
	public int status;
	/** Percent, 0..100. */
	public int progress;
	public String filePath;
	public long currentBytes;
	/** -1 while the size is not known. */
	public long totalBytes = -1;
	/** Bytes per second. */
	public long speed;
}
