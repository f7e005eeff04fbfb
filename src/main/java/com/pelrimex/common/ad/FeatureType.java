package com.pelrimex.common.ad;

/**
 * 功能列表。
 * 
 */
public class FeatureType {

	/** 通用标题功能。 **/
	public static final int COMMON_TITLE = 224;

	/** 关于对话框功能。 **/
	public static final int ABOUT = 225;

	/** Flash画面功能。 **/
	public static final int FLASH = 226;

	/** 空置 **/
	public static final int UNUSED_227 = 227;
	
	/** CommonTab功能。 **/
	public static final int COMMON_TAB = 228;

	/** 功能点的最大值。 **/
	public static final int MAX_FEATURE = 299;
}
