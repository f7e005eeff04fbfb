/*
 * Confirm handler for the ID card editor's MessageDialog. It sends shareText as a profile update
 * through ServerApi, then hides the dialog.
 */
package com.garletor.activity;

import android.view.View;

import com.garletor.dialog.MessageDialog;
import com.torlelia.tuiguang.common.ServerApi;

class EditInfoSecondClickListener implements View.OnClickListener
{
	private final String shareText;
	private final MessageDialog dialog;
	final EditInfoActivity.IdCardEditor editInfo;

	EditInfoSecondClickListener(EditInfoActivity.IdCardEditor editInfo,
			String shareText, MessageDialog dialog)
	{
		this.editInfo = editInfo;
		this.shareText = shareText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// shareText is placed in the fifth of the seven string arguments, and the rest are left as
		// empty strings.
		ServerApi.updateProfile(editInfo.row.getContext(), editInfo.activity,
				"", "", "", "", shareText, "", "");
		dialog.hideDialog();
	}
}
