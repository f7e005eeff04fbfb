/*
 * Reuses the list-item base for a dialog body, caching its title, content, OK and Cancel views so
 * the caller can set their texts and attach click listeners. The OK and Cancel controls are
 * TextViews, not Buttons.
 */
package com.garletor.layout;

import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class OkCancelDialogHolder extends BaseListItem {

	public TextView dialogTitle;

	public TextView dialogContent;

	public TextView dialogOk;

	public TextView dialogCancel;

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_ok_cancel;
	}

	@Override
	protected void bindViews() {
		dialogTitle = (TextView) itemView.findViewById(R.id.dialog_title);
		dialogContent = (TextView) itemView.findViewById(R.id.dialog_content);
		dialogOk = (TextView) itemView.findViewById(R.id.dialog_ok);
		dialogCancel = (TextView) itemView.findViewById(R.id.dialog_cancel);
	}


}
