/*
 * Process-wide static fields with no initial values here, so all three are null until they are
 * assigned.
 */
package com.torlelia.tuiguang.common.download;

/**
 * Channel names read from the manifest meta-data (HomeTabActivity sets them) and the download
 * login switch.
 */
public class DownloadConfig {
	public static String appChannel;
	public static String umengChannel;
	/** A download asks for a login only while this is non-empty. */
	public static String loginRequiredFlag;
}
