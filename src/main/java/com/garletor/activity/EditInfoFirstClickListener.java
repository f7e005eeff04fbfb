/*
 * Confirm handler for the Alipay editor's MessageDialog. It sends shareText as a profile update
 * through ServerApi, then hides the dialog.
 */
package com.garletor.activity;

import android.view.View;

import com.garletor.dialog.MessageDialog;
import com.torlelia.tuiguang.common.ServerApi;

class EditInfoFirstClickListener implements View.OnClickListener
{
	private final String shareText;
	private final MessageDialog dialog;
	final EditInfoActivity.AlipayEditor editInfo;

	EditInfoFirstClickListener(EditInfoActivity.AlipayEditor editInfo,
			String shareText, MessageDialog dialog)
	{
		this.editInfo = editInfo;
		this.shareText = shareText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// shareText fills the first of the seven string arguments, and the other six are passed as
		// empty strings.
		ServerApi.updateProfile(editInfo.row.getContext(), editInfo.activity,
				shareText, "", "", "", "", "", "");
		dialog.hideDialog();
	}
}
