/*
 * Confirm handler for the name editor's MessageDialog. It sends shareText as a profile update
 * through ServerApi, then hides the dialog.
 */
package com.garletor.activity;

import android.view.View;

import com.garletor.dialog.MessageDialog;
import com.torlelia.tuiguang.common.ServerApi;

class EditInfoThirdClickListener implements View.OnClickListener
{
	private final String shareText;
	private final MessageDialog dialog;
	final EditInfoActivity.NameEditor editInfo;

	EditInfoThirdClickListener(EditInfoActivity.NameEditor editInfo,
			String shareText, MessageDialog dialog)
	{
		this.editInfo = editInfo;
		this.shareText = shareText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// shareText fills the fourth of the seven string arguments, and all the others are empty
		// strings.
		ServerApi.updateProfile(editInfo.row.getContext(), editInfo.activity,
				"", "", "", shareText, "", "", "");
		dialog.hideDialog();
	}
}
