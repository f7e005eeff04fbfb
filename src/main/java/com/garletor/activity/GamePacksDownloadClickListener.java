/*
 * Dialog button handler that picks a server request based on the pack's faState, then dismisses
 * the dialog.
 */
package com.garletor.activity;

import android.app.AlertDialog;
import android.view.View;

import com.torlelia.tuiguang.common.ServerApi;

class GamePacksDownloadClickListener implements View.OnClickListener
{
	final GamePacksInfoActivity gamePacksInfo;
	private final AlertDialog dialog;

	GamePacksDownloadClickListener(GamePacksInfoActivity gamePacksInfo,
			AlertDialog dialog)
	{
		this.gamePacksInfo = gamePacksInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// States 1 and 3 call fetchPackDetail, and state 2 calls downloadPack. Any other value
		// sends no request but still closes the dialog.
		if (gamePacksInfo.packInfo.getFaState() == 1
				|| gamePacksInfo.packInfo.getFaState() == 3)
		{
			ServerApi.fetchPackDetail(gamePacksInfo.getApplicationContext(),
					gamePacksInfo, gamePacksInfo.packInfo.getId());
		}
		else if (gamePacksInfo.packInfo.getFaState() == 2)
		{
			ServerApi.downloadPack(gamePacksInfo.getApplicationContext(),
					gamePacksInfo, gamePacksInfo.packInfo.getId());
		}
		dialog.dismiss();
	}
}
