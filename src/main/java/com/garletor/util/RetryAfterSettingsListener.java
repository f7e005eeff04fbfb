/*
 * OK handler for the confirmation opened by the continue button: it resumes at the task's
 * downloaded size, then dismisses the view's current dialog.
 */
package com.garletor.util;

import android.view.View;

class RetryAfterSettingsListener implements View.OnClickListener {
	final DownloadStatusView.NetworkRetryClickListener owner;

	RetryAfterSettingsListener(DownloadStatusView.NetworkRetryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.outer.downloader.resumeDownload(owner.task.getDownloadedSize());
		owner.outer.dialog.dismiss();
	}
}
