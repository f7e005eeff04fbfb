/*
 * Click handler that only dismisses the AlertDialog passed in; onClick does not use the stored
 * activity reference.
 */
package com.garletor.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
	private final AlertDialog dialog;
	final GamePacksInfoActivity gamePacksInfo;

	DialogDismissClickListener(GamePacksInfoActivity gamePacksInfo,
			AlertDialog dialog)
	{
		this.gamePacksInfo = gamePacksInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
