/*
 * Mutable bean with three String properties and no logic; the setters store any value, and nothing
 * here checks or parses the date formats.
 */
package com.torlelia.tuiguang.common.bean;

/**
 * One entry of a game's server-opening timeline: the server's name, its open day ("yyyy-MM-dd")
 * and its open time ("yyyy-MM-dd-HH-mm").
 */
public class ServerOpenItem {
	private String serverName;
	private String openDate;
	private String openTime;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
}
