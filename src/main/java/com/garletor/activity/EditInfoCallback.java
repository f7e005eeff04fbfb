package com.garletor.activity;

import com.garletor.loading.TipController;

/**
 * Tapping the tip resets the editor, but only if the activity has created one.
 */
class EditInfoCallback implements TipController.TipListener {
	final EditInfoActivity activity;

	EditInfoCallback(EditInfoActivity editInfoActivity) {
		activity = editInfoActivity;
	}

	@Override
	public void onTipClick() {
		if (activity.editor != null) {
			activity.editor.reset();
		}
	}
}
