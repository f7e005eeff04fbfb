/*
 * Button handler in a GamePacksInfoActivity dialog. It copies a fixed text to the system
 * clipboard, closes the dialog it was given and then shows a short toast confirming the copy.
 */
package com.garletor.activity;

import android.app.AlertDialog;
import android.text.ClipboardManager;
import android.view.View;

import com.torlelia.tuiguang.common.util.AppUtils;

class CopyToClipboardListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	private final String text;
	final GamePacksInfoActivity gamePacksInfo;

	CopyToClipboardListener(GamePacksInfoActivity gamePacksInfo, String text,
			AlertDialog dialog)
	{
		this.gamePacksInfo = gamePacksInfo;
		this.text = text;
		this.dialog = dialog;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v)
	{
		// 复制到剪贴板
		ClipboardManager cm = (ClipboardManager) (gamePacksInfo
				.getSystemService(gamePacksInfo.CLIPBOARD_SERVICE));
		// Uses the deprecated android.text.ClipboardManager, which holds plain text only; this is
		// why the deprecation warning is suppressed above.
		cm.setText(text);

		// 关闭dialog
		dialog.dismiss();

		// 弹出提示
		AppUtils.showToast(gamePacksInfo.getApplicationContext(), "成功复制到剪贴板",
				false);
	}
}
