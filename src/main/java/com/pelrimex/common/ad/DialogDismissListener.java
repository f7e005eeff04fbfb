/*
 * Handles the About dialog's close button: each click dismisses the dialog it belongs to, whatever
 * button index is reported.
 */
package com.pelrimex.common.ad;

import android.content.DialogInterface;

/**
 * 按下"关闭"按钮后，移除对话框的监听器。
 * 
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final CommonTitleFeature.AboutClickListener aboutListener;

	DialogDismissListener(CommonTitleFeature.AboutClickListener aboutclicklistener) {
		super();
		aboutListener = aboutclicklistener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
