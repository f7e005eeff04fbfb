/*
 * Dialog bound to an AbstractBaseActivity, with two switches: cancelling with the back key and the
 * window's show/hide animation.
 */
package com.pelrimex.common.components;

import android.app.Dialog;

import com.pelrimex.common.activities.AbstractBaseActivity;

/**
 * 可设置返回键与显示动画的对话框。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(AbstractBaseActivity activity) {
		super(activity);
	}

	/**
	 * @param enabled 能否用返回键关闭对话框。
	 */
	public void setBackEnabled(boolean enabled) {
		setCancelable(enabled);
	}

	/**
	 * @param animated 显示与关闭时是否使用对话框动画。
	 */
	public void setAnimated(boolean animated) {
		// Passing 0 removes the dialog animation style.
		getWindow().setWindowAnimations(animated ? android.R.style.Animation_Dialog : 0);
	}
}
