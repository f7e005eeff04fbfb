package com.garletor.activity;

import com.garletor.loading.TipController;

/**
 * Tapping the tip saves the field again, but only if the activity has created an editor.
 */
class EditInfoCallback implements TipController.TipListener {
	final EditInfoActivity activity;

	EditInfoCallback(EditInfoActivity editInfoActivity) {
		activity = editInfoActivity;
	}

	@Override
	public void onTipClick() {
		if (activity.editor != null) {
			activity.editor.save();
		}
	}
}
