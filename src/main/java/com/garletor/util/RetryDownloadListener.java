/*
 * OK handler for the confirmation opened by bind: it dismisses the view's current dialog, then
 * resumes at the task's downloaded size.
 */
package com.garletor.util;

import android.view.View;

class RetryDownloadListener implements View.OnClickListener {
	final DownloadStatusView owner;

	RetryDownloadListener(DownloadStatusView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		owner.downloader.resumeDownload(owner.task.getDownloadedSize());

	}
}
