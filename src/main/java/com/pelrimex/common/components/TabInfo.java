/*
 * Immutable value object: the constructor stores all seven arguments as given, and the getters
 * return them unchanged. No argument is checked, so any object argument may be null.
 */
package com.pelrimex.common.components;

import android.os.Bundle;
import android.view.View;

/**
 * 通用标签中一个标签按钮的信息。
 */
public class TabInfo {

	private final CharSequence title;
	private final String name;
	private final Class<?> targetClass;
	private final boolean standalone;
	private final boolean finishOnClick;
	/**
	 * Stored by reference and returned by getExtras as the same Bundle, so later changes the
	 * caller makes to it show up here too.
	 */
	private final Bundle extras;
	/**
	 * Returned as given; this class never invokes it.
	 */
	private final View.OnClickListener clickListener;

	/**
	 * @param title 按钮文字。
	 * @param name 按钮名称，用于按名称查找。
	 * @param targetClass 点击后打开的Activity，可以为null。
	 * @param standalone true：单独启动目标Activity；false：在标签页容器中打开。
	 * @param finishOnClick 单独启动时是否关闭当前Activity。
	 * @param extras 传给目标Activity的参数，可以为null。
	 * @param clickListener 点击时先执行的操作，可以为null。
	 */
	public TabInfo(CharSequence title, String name, Class<?> targetClass, boolean standalone,
			boolean finishOnClick, Bundle extras, View.OnClickListener clickListener) {
		this.title = title;
		this.name = name;
		this.targetClass = targetClass;
		this.standalone = standalone;
		this.finishOnClick = finishOnClick;
		this.extras = extras;
		this.clickListener = clickListener;
	}

	public CharSequence getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public boolean isStandalone() {
		return standalone;
	}

	public boolean isFinishOnClick() {
		return finishOnClick;
	}

	public Bundle getExtras() {
		return extras;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
