/*
 * Applies download events, sent as message codes, to the helper's views on the main thread. Codes
 * 1 and 4 set the progress bar, from helper.percent or from arg1. Code 2 installs the APK, 3
 * toasts the String in obj, and 5 shows arg1 as a speed per second plus downloaded and total
 * sizes.
 */
package com.e.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torlelia.tuiguang.common.util.AppUtils;

/**
 * Shows the update download's progress on the main thread and installs the file when it is done.
 */
class UpdateHandler extends Handler {

	final UpdateHelper helper;

	UpdateHandler(UpdateHelper helper) {
		// Bound to the main looper whichever thread builds it, so worker threads can send to it
		// directly.
		super(Looper.getMainLooper());
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			helper.progressBar.setProgress(helper.percent);
			break;
		case 2:
			helper.installApk();
			break;
		case 3:
			AppUtils.showToast(UpdateHelper.context, (String) msg.obj, false);
			break;
		case 4:
			helper.progressBar.setProgress(msg.arg1);
			break;
		case 5:
			helper.speedText.setText(UpdateHelper.formatSize(msg.arg1) + "/s");
			helper.sizeText.setText(UpdateHelper.formatSize(helper.downloadedBytes) + "/"
					+ UpdateHelper.formatSize(helper.totalBytes));
			break;
		}
	}
}
