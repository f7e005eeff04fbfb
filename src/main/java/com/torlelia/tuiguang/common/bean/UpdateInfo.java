/*
 * Mutable record with public fields and no behaviour; the fields default to null and 0.
 */
package com.torlelia.tuiguang.common.bean;

/**
 * A newer version known for an installed package (a row of MarketProvider).
 */
public class UpdateInfo {
	public String id;
	public String packageName;
	public String newVersionName;
	public int newVersionCode;
}
