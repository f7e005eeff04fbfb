/*
 * Plain holder pairing a splash url with a long time value.
 */
package com.torlelia.tuiguang.common.model;

public class SplashInfo {

	public String url;
	public long time;
}
