/*
 * Wraps UpdateHelper.showPromptDialog in a Runnable so it can be posted or run later.
 */
package com.e.a;

/**
 * Shows the update prompt.
 */
class ShowUpdateRunnable implements Runnable {

	final UpdateHelper helper;

	ShowUpdateRunnable(UpdateHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.showPromptDialog();
	}
}
